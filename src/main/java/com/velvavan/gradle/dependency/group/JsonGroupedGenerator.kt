/*
 * Serializes the grouped module report as indented JSON, passing every constructor option through
 * to the base class and supplying only buildContent.
 */
package com.velvavan.gradle.dependency.group

import com.velvavan.gradle.dependency.group.dto.LicenseGroupingInfo
import com.velvavan.gradle.dependency.group.dto.ModuleReport
import kotlinx.serialization.json.Json

open class JsonGroupedGenerator(
    defaultFileName: String = System.getProperty("plugin.dependency-license.filename") ?: "group-report.json",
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
     * Open so subclasses can change the settings; prettyPrint produces multi-line, indented
     * output.
     */
    protected open val json = Json{
        prettyPrint=true
    }

    override fun buildContent(report: ModuleReport): String {
        // The serializer is passed explicitly, so the whole ModuleReport, including imported
        // modules, is encoded in one call.
        return  json.encodeToString(
            ModuleReport.serializer(), report
        )
    }

}
