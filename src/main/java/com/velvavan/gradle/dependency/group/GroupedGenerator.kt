/*
 * Renders license report data into one output file: render chooses the file name, places the file
 * in the license report's absolute output directory, groups dependencies through the grouper and
 * hands the grouped report to the subclass's buildContent, whose text overwrites the file.
 * Subclasses pick the format, and getReport and createFile may be overridden to change grouping or
 * file location.
 */
package com.velvavan.gradle.dependency.group

import com.velvavan.gradle.dependency.group.dto.LicenseGroupingInfo
import com.velvavan.gradle.dependency.group.dto.ModuleReport
import com.github.jk1.license.LicenseReportExtension
import com.github.jk1.license.ProjectData
import com.github.jk1.license.render.ReportRenderer
import java.io.File

abstract class GroupedGenerator(
    val defaultFileName: String = System.getProperty("plugin.dependency-license.filename") ?: "group-report.json",
    onlyOneLicensePerModule :Boolean=true,
    joinCommonLicenses :Boolean=true,
    additionalLicenseRegexMap :Map<String, LicenseGroupingInfo> = mapOf(),
    useDefaultDuplicateMap :Boolean= true
) : ReportRenderer {

    /**
     * Built once per instance from the constructor flags, and used by getReport for both the
     * project's own dependencies and every imported module.
     */
    protected open val grouper:DependencyGrouper = CommonDependencyGrouper(
        onlyOneLicensePerModule,
        joinCommonLicenses,
        additionalLicenseRegexMap,
        useDefaultDuplicateMap
    )

    override fun render(data: ProjectData) {
        val fileName = kotlin.runCatching{
            // A project property overrides the file name; a failed lookup or a non-String value
            // becomes null through runCatching, so defaultFileName is used.
            data.project.findProperty("plugin.dependency-license.filename") as String?
        }.getOrNull() ?: defaultFileName
        // This lookup is not wrapped, so render throws if the licenseReport property is absent or
        // not a LicenseReportExtension.
        val licenseProjectConfig = data.project.property("licenseReport") as LicenseReportExtension
        val output = createFile(licenseProjectConfig,fileName)
        val report = getReport(data)
        val content = buildContent(report)
        output.writeText(content)
    }

    protected abstract fun buildContent(report: ModuleReport):String

    protected open fun getReport(data: ProjectData): ModuleReport {
        val dependencies = grouper.getLicensesForModules( data.allDependencies)
        val importedModules = data.importedModules.map {
            ModuleReport.Imported(it.name, grouper.getLicensesForImportedModules(it.modules))
        }
        return ModuleReport(
            dependencies = dependencies,
            importedModules = importedModules,
        )
    }


    protected open fun createFile(licenseProjectConfig: LicenseReportExtension, fileName: String): File {
        return File(licenseProjectConfig.absoluteOutputDir, fileName)
    }

}
