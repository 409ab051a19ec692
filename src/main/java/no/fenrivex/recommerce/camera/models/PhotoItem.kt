/*
 * Root sealed type for list items, each of which exposes an integer id.
 */
package no.fenrivex.recommerce.camera.models

sealed interface PhotoItem {
    val id: Int
}
