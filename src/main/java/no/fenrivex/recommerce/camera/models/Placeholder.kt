/*
 * Sealed branch of PhotoItem for placeholder entries, which keep the integer id.
 */
package no.fenrivex.recommerce.camera.models

sealed interface Placeholder : PhotoItem {
    override val id: Int
}
