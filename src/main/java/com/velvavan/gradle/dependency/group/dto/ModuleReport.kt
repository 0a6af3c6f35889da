/*
 * A serializable report that pairs the dependency license groups with a license-group list for
 * each imported module.
 */
package com.velvavan.gradle.dependency.group.dto

import kotlinx.serialization.Serializable

@Serializable
data class ModuleReport(
    val dependencies: List<ModuleLicenseInfo.Group>,
    val importedModules: List<Imported>,
) {
    /**
     * Carries a module name together with its license groups.
     */
    @Serializable
    data class Imported(
        val moduleName: String,
        val licences: List<ModuleLicenseInfo.Group>,
    )
}
