/*
 * Checks, using imported modules and hand-built module data, how licenses are joined, replaced,
 * kept apart and ordered, and how many licenses each module is listed under.
 */
package com.velvavan.gradle.dependency.group

import com.velvavan.gradle.dependency.group.dto.LicenseGroupingInfo
import com.velvavan.gradle.dependency.group.dto.LicenseInfo
import com.github.jk1.license.ImportedModuleData
import com.github.jk1.license.License
import com.github.jk1.license.ModuleData
import com.github.jk1.license.PomData
import kotlin.test.Test
import kotlin.test.assertEquals

class CommonDependencyGrouperTest {

    /**
     * Each string becomes imported module m<index> at version 1, with the license name before '|'
     * and the uri after it, or null if there is none. Each group prints as its name followed by
     * its module list.
     */
    private fun imported(grouper: CommonDependencyGrouper, vararg licenses: String) =
        grouper.getLicensesForImportedModules(licenses.mapIndexed { i, it ->
            ImportedModuleData("m$i", "1", null, it.substringBefore('|'), it.substringAfter('|', "").ifEmpty { null })
        }).joinToString { "${it.license.name} ${it.modules.map { m -> m.name }}" }

    @Test
    fun `joins spellings of one license, keeps distinct ones apart and orders groups`() {
        // m8 "GPL2 w/ CPE" joins through "\\bGPL.*(Classpath|CPE)", m4 joins only through its uri,
        // and Custom matches nothing and stays apart.
        assertEquals("Apache License 2.0 [m1, m5], BSD 2-Clause License [m2], BSD 3-Clause License [m6], " +
            "Eclipse Public License 1.0 [m3], Eclipse Public License 2.0 [m7], GNU Lesser General Public License 2.1 [m4], " +
            "GNU General Public License 2.0 with Classpath Exception [m8], Custom [m0]",
            imported(CommonDependencyGrouper(), "Custom", "The Apache Software License, Version 2.0", "BSD 2-Clause",
                "Eclipse Public License - v 1.0", "GNU Lesser General Public License|https://www.gnu.org/licenses/lgpl-2.1",
                "Apache-2.0", "New BSD License", "EPL 2.0", "GPL2 w/ CPE"))
    }

    @Test
    fun `additional entries replace defaults and nothing joins when switched off`() {
        val expat = mapOf("MIT" to LicenseGroupingInfo(LicenseInfo("Expat", null), listOf("MIT")))
        fun names(join: Boolean = true, defaults: Boolean = true) = imported(
            CommonDependencyGrouper(true, join, expat, defaults), "The MIT License", "Apache 2.0")
        assertEquals("Apache License 2.0 [m1], Expat [m0]", names())
        // With defaults off, only the Expat pattern remains, so "Apache 2.0" keeps its own name.
        assertEquals("Apache 2.0 [m1], Expat [m0]", names(defaults = false))
        // With joining off, every name stays as given, even though the map still holds its
        // entries.
        assertEquals("Apache 2.0 [m1], The MIT License [m0]", names(join = false))
    }

    @Test
    fun `modules stand under one or all licenses, or Unknown`() {
        val pom = PomData("two", null, null, null, setOf(License("MIT", null), License("Apache 2.0", null)))
        // The second module has no pom data, so it falls under Unknown.
        val modules = listOf(ModuleData("g", "two", "1", false, setOf(), setOf(), setOf(pom)), ModuleData("g", "none", "1"))
        fun names(onlyOne: Boolean) = CommonDependencyGrouper(onlyOneLicensePerModule = onlyOne)
            .getLicensesForModules(modules).joinToString { "${it.license.name} ${it.modules.map { m -> m.name }}" }
        assertEquals("MIT License [g:two], Unknown [g:none]", names(true))
        // When every license is kept, g:two is listed under both groups.
        assertEquals("Apache License 2.0 [g:two], MIT License [g:two], Unknown [g:none]", names(false))
    }
}
