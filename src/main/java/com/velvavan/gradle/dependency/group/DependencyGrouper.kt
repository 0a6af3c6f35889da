/*
 * States how modules from the license plugin, resolved or imported, become license groups that
 * each hold one license and its modules.
 */
package com.velvavan.gradle.dependency.group

import com.velvavan.gradle.dependency.group.dto.ModuleLicenseInfo
import com.github.jk1.license.ImportedModuleData
import com.github.jk1.license.ModuleData

interface DependencyGrouper {
    fun getLicensesForModules(modules: Collection<ModuleData>): List<ModuleLicenseInfo.Group>

    fun getLicensesForImportedModules(modules: Collection<ImportedModuleData>): List<ModuleLicenseInfo.Group>
}
