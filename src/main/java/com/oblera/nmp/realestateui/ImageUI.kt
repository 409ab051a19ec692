/*
 * Holds an image URL with optional description, height and width, marked immutable for Compose.
 */
package com.oblera.nmp.realestateui

import androidx.compose.runtime.Immutable

@Immutable
public data class ImageUI(
    val url: String,
    val description: String?,
    val height: Int?,
    val width: Int?,
)
