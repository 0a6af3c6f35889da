package com.velvavan.gradle.dependency.group

import com.github.jk1.license.LicenseReportExtension
import com.github.jk1.license.task.ReportTask
import org.gradle.testfixtures.ProjectBuilder
import java.io.File
import kotlin.system.exitProcess

/**
 * Plays Gradle's part for a build that lists both renderers; returns the folder of the reports.
 */
fun generateExampleReport(folder: File, vararg coordinates: String): File {
    val project = ProjectBuilder.builder().withProjectDir(folder.absoluteFile).build()
    project.pluginManager.apply("java")
    project.pluginManager.apply("com.github.jk1.dependency-license-report")
    project.repositories.mavenLocal()
    coordinates.forEach { project.dependencies.add("implementation", it) }
    val config = project.extensions.getByType(LicenseReportExtension::class.java)
    config.renderers = arrayOf(JsonGroupedGenerator(), MDGroupedGenerator())
    (project.tasks.getByName("generateLicenseReport") as ReportTask).generateReport()
    return File(config.absoluteOutputDir)
}

/** Arguments: a folder, then dependency coordinates. Gradle leaves a non-daemon thread, so this ends the JVM. */
fun main(args: Array<String>) {
    println("Reports written to " + generateExampleReport(File(args[0]), *args.drop(1).toTypedArray()))
    exitProcess(0)
}
