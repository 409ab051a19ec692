/*
 * A no-argument callback that does nothing, for places where an action is required.
 */
package no.fenrivex.android.favorites.favoritefolder

internal object FavoritesFolderPreviewAction : () -> Unit {
    override fun invoke() {}
}
