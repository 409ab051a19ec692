/*
 * Layout modes handed to banner loaders when BannerPool prepares or loads them.
 */
package no.fenrivex.adout.banners.ui

enum class BannerStyle {
    LIST,
    GRID;

    companion object
}
