/*
 * Writes the grouped report as a Markdown document made of a header, the project's license groups,
 * a section for imported modules and a footer. buildContent joins these pieces, and each formatter
 * below handles one level, from the list of groups down to a single dependency line, so a subclass
 * can restyle one level by overriding one method.
 */
package com.velvavan.gradle.dependency.group

import com.velvavan.gradle.dependency.group.dto.LicenseGroupingInfo
import com.velvavan.gradle.dependency.group.dto.ModuleInfo
import com.velvavan.gradle.dependency.group.dto.ModuleLicenseInfo
import com.velvavan.gradle.dependency.group.dto.ModuleReport

open class MDGroupedGenerator(
    defaultFileName: String = System.getProperty("plugin.dependency-license.filename") ?: "DEPENDENCIES.md",
    val header: String = defaultHeader,
    val footer: String = defaultFooter,
    onlyOneLicensePerModule: Boolean = true,
    joinCommonLicenses: Boolean = true,
    additionalLicenseRegexMap: Map<String, LicenseGroupingInfo> = mapOf(),
    useDefaultDuplicateMap: Boolean = true
) : GroupedGenerator(
    defaultFileName,
    onlyOneLicensePerModule,
    joinCommonLicenses,
    additionalLicenseRegexMap,
    useDefaultDuplicateMap
) {

    /**
     * Supplies the defaults for the header and footer parameters; the default footer is empty, so
     * only its trailing newline appears.
     */
    companion object{
         protected val defaultHeader =
            "\n" +
                    "# Project Licensing\n" +
                    "\n" +
                    "This project is licensed under the Apache License 2.0. See the `LICENSE.txt` file for details.\n" +
                    "\n" +
                    "## Project Dependencies and Licenses\n" +
                    ""

        protected val defaultFooter =
            ""
    }


    override fun buildContent(report: ModuleReport): String {
        // Each section is followed by a newline, so an empty footer or an empty imported-modules
        // list still leaves a blank line.
        return "\n" +
         header+"\n"+
              formatLicenseGroups(report.dependencies)+"\n"+
              formatAdditionalModules(report.importedModules)+"\n"+
              footer+"\n"+
              "        "
    }

    protected open fun formatAdditionalModules(modules: List<ModuleReport.Imported>): String {
        // With no imported modules, the whole section, including its heading, is left out.
        return if(modules.isEmpty())"" else{
            "## Modules:\n"+modules.joinToString("") {formatAdditionalModule(it)}
        }
    }

    protected open fun formatAdditionalModule(module: ModuleReport.Imported): String {
        // An imported module reuses the same group formatter under its own third-level heading.
        return "### ${module.moduleName}\n"+formatLicenseGroups(module.licences)
    }

    protected open fun formatLicenseGroups(groups: List<ModuleLicenseInfo.Group>):String{
        return groups.joinToString("") { formatLicenseGroup(it) }
    }

    protected open fun formatLicenseGroup(group: ModuleLicenseInfo.Group):String{
        // Example: license "MIT" with uri "u" and one module "a" (url "v", version "1.0") renders
        // "- #### MIT (u):" followed by "  - a (v) (version 1.0)".
        return "- #### ${group.license.name} (${group.license.uri}):\n" +
                        group.modules.joinToString("") { formatDependencyString(it) }
    }


    protected open fun formatDependencyString(module: ModuleInfo):String{
        // The two leading spaces nest each dependency under its license's list item.
        return "  - ${module.name} (${module.url}) (version ${module.version})\n"
    }


}
