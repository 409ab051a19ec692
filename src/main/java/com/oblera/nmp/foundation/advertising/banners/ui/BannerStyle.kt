/*
 * Whether banners are laid out for a list or a grid.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

enum class BannerStyle {
    LIST,
    GRID;

    companion object
}
