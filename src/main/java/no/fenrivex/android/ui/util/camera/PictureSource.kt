/*
 * Image origin reported to PictureEvent consumers.
 */
package no.fenrivex.android.ui.util.camera

enum class PictureSource {
    GALLERY, CAMERA
}
