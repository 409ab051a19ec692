/*
 * Maps the item model's background and border color choices to theme colors, read from `WarpTheme`
 * inside composition.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.theme.WarpTheme

object TjmColorProvider {

    @Composable
    fun provideBackgroundColor(color: TjmItemModel.BackgroundColor?): Color? = when (color) {
        TjmItemModel.BackgroundColor.InfoSubtle -> WarpTheme.colors.background.infoSubtle
        TjmItemModel.BackgroundColor.Selected -> WarpTheme.colors.background.selected
        else -> null
    }

    @Composable
    fun provideBorderColor(color: TjmItemModel.BorderColor?): Color =
        when (color) {
            TjmItemModel.BorderColor.PrimarySubtle -> WarpTheme.colors.border.primarySubtle
            else -> WarpTheme.colors.border.default
        }
}
