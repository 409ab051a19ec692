package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ui

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmList

/**
 * A list inside a sales option, drawn like any other TJM list.
 */
@Composable
fun SalesOptionList(list: TjmItemModel.TjmList) {
    TjmList(list = list)
}
