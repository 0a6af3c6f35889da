/*
 * Serializable record naming one module; its url and version may be null.
 */
package com.velvavan.gradle.dependency.group.dto

import kotlinx.serialization.Serializable

@Serializable
data class ModuleInfo(
    val name: String,
    val url: String?,
    val version: String?,
)
