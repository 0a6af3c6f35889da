/*
 * Renders one hand-built ProjectData through both grouped generators into the plugin's default
 * output folder of a test project. It checks what the reports contain and which file name the JSON
 * generator picks.
 */
package com.velvavan.gradle.dependency.group

import com.github.jk1.license.ConfigurationData
import com.github.jk1.license.ImportedModuleBundle
import com.github.jk1.license.ImportedModuleData
import com.github.jk1.license.ModuleData
import com.github.jk1.license.ProjectData
import org.gradle.testfixtures.ProjectBuilder
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class GroupedGeneratorTest {

    private val project = ProjectBuilder.builder().build().also {
        it.pluginManager.apply("com.github.jk1.dependency-license-report")
    }
    /**
     * The resolved module has no pom data, so it lands under Unknown with a null url. The imported
     * bundle's MIT license joins the default MIT group.
     */
    private val data = ProjectData(project, setOf(ConfigurationData("runtime", setOf(ModuleData("g", "lib", "1")))),
        listOf(ImportedModuleBundle("bundle", listOf(ImportedModuleData("imported", "2", null, "MIT", null)))))
    private val outputDir = project.layout.buildDirectory.dir("reports/dependency-license").get().asFile.apply { mkdirs() }

    @Test
    fun `render writes dependencies and imported modules`() {
        JsonGroupedGenerator().render(data)
        MDGroupedGenerator().render(data)
        assertTrue(outputDir.resolve("group-report.json").readText().contains("\"moduleName\": \"bundle\""))
        // Resolved groups come first, followed by a Modules section with one heading per bundle.
        assertTrue(outputDir.resolve("DEPENDENCIES.md").readText().contains(
            "- #### Unknown (null):\n  - g:lib (null) (version 1)\n\n## Modules:\n### bundle\n" +
                "- #### MIT License (https://spdx.org/licenses/MIT.html):\n  - imported (null) (version 2)\n"))
    }

    @Test
    fun `project property names the report, else the constructor`() {
        JsonGroupedGenerator("given.json").render(data)
        // The property is set only after the first render, so the first report takes the
        // constructor name and the second takes the property.
        project.extensions.extraProperties.set("plugin.dependency-license.filename", "custom.json")
        JsonGroupedGenerator("given.json").render(data)
        assertEquals(listOf("custom.json", "given.json"), outputDir.list()!!.sorted())
    }
}
