/*
 * Which camera, front or back, the preview and capture use.
 */
package no.fenrivex.camera.model

enum class LensFacing {
    Front, Back
}
