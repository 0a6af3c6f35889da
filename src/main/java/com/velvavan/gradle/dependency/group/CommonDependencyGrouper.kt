/*
 * Groups license data that the jk1 license report plugin gathers, from resolved modules or
 * imported bundles, into license groups for a report. Both entry points first turn modules into
 * module/license pairs, with license filling in a missing name. group then keys every pair by
 * getGrouping and sorts the groups and their modules. getGrouping reads licenseGroupings, which is
 * built once at construction, so the constructor arguments fix how licenses are joined.
 */
package com.velvavan.gradle.dependency.group

import com.velvavan.gradle.dependency.group.dto.LicenseGroupingInfo
import com.velvavan.gradle.dependency.group.dto.LicenseInfo
import com.velvavan.gradle.dependency.group.dto.ModuleInfo
import com.velvavan.gradle.dependency.group.dto.ModuleLicenseInfo
import com.github.jk1.license.ImportedModuleData
import com.github.jk1.license.ModuleData
import com.github.jk1.license.render.LicenseDataCollector

/**
 * With joinCommonLicenses, a license whose name or uri one of an entry's patterns matches is reported as
 * that entry's groupedInfo; entries are tried by order.
 */
open class CommonDependencyGrouper(
    val onlyOneLicensePerModule: Boolean = true,
    val joinCommonLicenses: Boolean = true,
    additionalLicenseRegexMap: Map<String, LicenseGroupingInfo> = mapOf(),
    useDefaultDuplicateMap: Boolean = true
) : DependencyGrouper {

    /**
     * Plus lets an additional entry replace a default of the same key. Sorting by order fixes
     * which entry getGrouping tries first. Each pattern is compiled once and ignores case, so
     * "apache 2.0" matches "Apache.*2\\.0".
     */
    protected open val licenseGroupings: List<Pair<LicenseGroupingInfo, List<Regex>>> =
        ((if (useDefaultDuplicateMap) defaultLicenseMap else mapOf()) + additionalLicenseRegexMap).values
            .sortedBy { it.order }
            .map { info -> info to info.pattern.map { Regex(it, RegexOption.IGNORE_CASE) } }

    /**
     * A module yields several pairs when onlyOneLicensePerModule is off; they are flattened so
     * group sees one list.
     */
    override fun getLicensesForModules(modules: Collection<ModuleData>): List<ModuleLicenseInfo.Group> {
        return group(modules.flatMap { getModuleLicenses(it) })
    }

    /**
     * Each imported module carries one license and keeps its name as given, with no group prefix.
     */
    override fun getLicensesForImportedModules(modules: Collection<ImportedModuleData>): List<ModuleLicenseInfo.Group> {
        return group(modules.map {
            ModuleLicenseInfo(ModuleInfo(it.name, it.projectUrl, it.version), license(it.license, it.licenseUrl))
        })
    }

    /**
     * When onlyOneLicensePerModule is off, every collected license becomes its own pair, and all
     * of them share one ModuleInfo with the first module url. A module with no license still
     * yields one Unknown pair, so it stays in the report.
     */
    protected open fun getModuleLicenses(module: ModuleData): List<ModuleLicenseInfo> {
        val name = "${module.group}:${module.name}"
        if (onlyOneLicensePerModule) {
            val (url, licenseName, licenseUrl) = LicenseDataCollector.singleModuleLicenseInfo(module)
            return listOf(ModuleLicenseInfo(ModuleInfo(name, url, module.version), license(licenseName, licenseUrl)))
        }
        val info = LicenseDataCollector.multiModuleLicenseInfo(module)
        val moduleInfo = ModuleInfo(name, info.moduleUrls.firstOrNull(), module.version)
        val licenses = info.licenses.map { license(it.name, it.url) }.ifEmpty { listOf(license(null, null)) }
        return licenses.map { ModuleLicenseInfo(moduleInfo, it) }
    }

    /**
     * A null name becomes Unknown; a null uri stays null, and getGrouping then skips it.
     */
    protected open fun license(name: String?, uri: String?): LicenseInfo {
        return LicenseInfo(name ?: "Unknown", uri)
    }

    /**
     * Patterns may match anywhere in the name or uri, not only the whole text. For example, "GNU
     * Lesser General Public License" matches no LGPL-2.1 pattern by its name, but a uri ending in
     * lgpl-2.1 matches "LGPL.*2\\.1". With no match, or with joining off, the license becomes its
     * own grouping with no patterns.
     */
    protected open fun getGrouping(license: LicenseInfo): LicenseGroupingInfo {
        val matched = if (!joinCommonLicenses) null else licenseGroupings.firstOrNull { (_, patterns) ->
            patterns.any { it.containsMatchIn(license.name) || (license.uri != null && it.containsMatchIn(license.uri)) }
        }
        return matched?.first ?: LicenseGroupingInfo(license, listOf())
    }

    /**
     * Groups sort by order, then name, then uri. distinct drops repeats, as when one module lists
     * "Apache 2.0" and "ASL 2.0" and both map to the Apache group.
     */
    protected open fun group(licenses: List<ModuleLicenseInfo>): List<ModuleLicenseInfo.Group> {
        return licenses.groupBy({ getGrouping(it.license) }, { it.module }).entries
            .sortedWith(compareBy({ it.key.order }, { it.key.groupedInfo.name }, { it.key.groupedInfo.uri }))
            .map { (grouping, modules) ->
                ModuleLicenseInfo.Group(grouping.groupedInfo, modules.distinct().sortedWith(compareBy({ it.name }, { it.version })))
            }
    }

    companion object {
        /**
         * The licenses most Maven artifacts carry, by SPDX id, in report order: id, name, then patterns.
         * An additional map entry of the same key replaces one.
         */
        val defaultLicenseMap: Map<String, LicenseGroupingInfo> = listOf(
            listOf("Apache-2.0", "Apache License 2.0", "Apache.*2\\.0", "\\bASL.?2\\.0"),
            listOf("MIT", "MIT License", "\\bMIT\\b(?!-0)"),
            listOf("BSD-2-Clause", "BSD 2-Clause License", "BSD.*2.Clause", "2.Clause.*BSD", "Simplified BSD"),
            listOf("BSD-3-Clause", "BSD 3-Clause License", "BSD.*3.Clause", "3.Clause.*BSD", "(New|Revised|Modified) BSD"),
            listOf("EPL-1.0", "Eclipse Public License 1.0", "Eclipse Public License.*1\\.0", "\\bEPL.?(v.?)?1\\.0", "epl-v10"),
            listOf("EPL-2.0", "Eclipse Public License 2.0", "Eclipse Public License.*2\\.0", "\\bEPL.?(v.?)?2\\.0", "epl-v20"),
            listOf("LGPL-2.1", "GNU Lesser General Public License 2.1", "LGPL.*2\\.1", "Lesser General Public License.*2\\.1"),
            listOf("LGPL-3.0", "GNU Lesser General Public License 3.0", "LGPL.*3", "Lesser General Public License.*3"),
            listOf("GPL-2.0-with-classpath-exception", "GNU General Public License 2.0 with Classpath Exception",
                "\\bGPL.*(Classpath|CPE)", "GNU General Public License.*Classpath", "gplv2\\+ce"),
            listOf("CDDL-1.1", "Common Development and Distribution License 1.1", "CDDL.*1\\.1",
                "Common Development and Distribution License.*1\\.1"),
            listOf("MPL-2.0", "Mozilla Public License 2.0", "Mozilla Public License.*2\\.0", "\\bMPL.?(v.?)?2\\.0"),
        ).withIndex().associate { (order, entry) ->
            entry[0] to LicenseGroupingInfo(LicenseInfo(entry[1], "https://spdx.org/licenses/${entry[0]}.html"), entry.drop(2), order)
        }
    }
}
