/*
 * Serializable license record with a required name and a uri that may be null.
 */
package com.velvavan.gradle.dependency.group.dto

import kotlinx.serialization.Serializable

@Serializable
data class LicenseInfo(val name: String, val uri: String?)
