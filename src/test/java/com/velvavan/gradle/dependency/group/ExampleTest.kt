/*
 * Resolves junit 4.13.2 and its transitive hamcrest-core from the local Maven repository through
 * the example build. It then checks that the JSON report groups hamcrest-core under BSD 3-Clause
 * and that the Markdown lists junit under EPL 1.0.
 */
package com.velvavan.gradle.dependency.group

import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertTrue

class ExampleTest {

    @Test
    fun `plugin run writes both reports with transitive dependencies`() {
        val dir = generateExampleReport(Files.createTempDirectory("example").toFile(), "junit:junit:4.13.2")
        // Whitespace is stripped so the JSON layout does not matter.
        assertTrue(dir.resolve("group-report.json").readText().replace(Regex("\\s+"), "")
            .contains("\"name\":\"BSD3-ClauseLicense\",\"uri\":\"https://spdx.org/licenses/BSD-3-Clause.html\"},\"modules\":[{\"name\":\"org.hamcrest:hamcrest-core\""))
        assertTrue(dir.resolve("DEPENDENCIES.md").readText().contains(
            "- #### Eclipse Public License 1.0 (https://spdx.org/licenses/EPL-1.0.html):\n  - junit:junit (http://junit.org) (version 4.13.2)\n"))
    }
}
