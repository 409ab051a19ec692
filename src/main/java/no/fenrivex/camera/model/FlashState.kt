/*
 * The three flash modes the camera screen can be set to.
 */
package no.fenrivex.camera.model

enum class FlashState {
    Off, On, Automatic
}
