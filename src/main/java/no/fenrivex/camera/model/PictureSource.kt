package no.fenrivex.camera.model

/**
 * Where an uploaded picture came from; IMPORT is a picture handed in from outside the app.
 */
enum class PictureSource {
    GALLERY, CAMERA, IMPORT
}
