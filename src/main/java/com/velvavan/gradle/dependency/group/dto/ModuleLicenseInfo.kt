/*
 * Serializable pairing of one module with its license information.
 */
package com.velvavan.gradle.dependency.group.dto

import kotlinx.serialization.Serializable

@Serializable
data class ModuleLicenseInfo(
    val module: ModuleInfo,
    val license: LicenseInfo
) {
    /**
     * Group holds a list of modules under a single license.
     */
    @Serializable
    data class Group(
        val license: LicenseInfo,
        val modules: List<ModuleInfo>
    )
}
