/*
 * Serializable record that pairs a LicenseInfo with a list of pattern strings and an order value,
 * which defaults to Int.MAX_VALUE when omitted.
 */
package com.velvavan.gradle.dependency.group.dto

import kotlinx.serialization.Serializable

@Serializable
data class LicenseGroupingInfo(val groupedInfo: LicenseInfo, val pattern: List<String>, val order: Int = Int.MAX_VALUE)
