/*
 * Holds an optional image path plus an integer width and height.
 */
package no.fenrivex.camera.utils

data class PictureResult(
    val imagePath: String?,
    val width: Int,
    val height: Int
)
