/*
 * Holds an uploaded image's location and its decoded pixel size.
 */
package no.fenrivex.android.ui.util.camera

data class PictureResult(val location: String?, val width: Int, val height: Int)
