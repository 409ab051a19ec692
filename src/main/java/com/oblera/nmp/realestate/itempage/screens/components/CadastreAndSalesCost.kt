/*
 * Shows the cadastre entries followed by the sales cost text in one expandable section. Whether
 * the section is open is local remembered state that starts false and is flipped by the
 * Expandable's toggle callback, so the caller cannot open or close it.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.screens.model.SalesCostUI
import com.oblera.nmp.warp.theme.WarpDimensions
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.realestate.cadastre.Cadastre
import no.fenrivex.realestate.cadastre.CadastreData
import no.fenrivex.realestate.keyinfo.SalesCost
import theme.FinnTheme

/**
 * The cadastre entries and what the sales costs include, in one section that starts collapsed.
 */
@Composable
fun CadastreAndSalesCostWithExpandable(
    modifier: Modifier = Modifier,
    cadastre: ImmutableList<CadastreData>,
    salesCost: SalesCostUI?,
) {
    // remember keeps the flag across recompositions, but it resets to collapsed when the section
    // leaves composition.
    var expanded by remember { mutableStateOf(false) }
    FinnTheme {
        Expandable(
            expanded = expanded,
            onToggleExpand = { expanded = !expanded },
            modifier = modifier.fillMaxWidth(),
        ) {
            Column(modifier = Modifier.padding(horizontal = WarpDimensions.space2)) {
                // There is one Cadastre per entry, in list order, each with space2 above it. An
                // empty list draws none.
                cadastre.forEach { data ->
                    Cadastre(modifier = Modifier.padding(top = WarpDimensions.space2), data = data)
                }
                // Sales cost shows only when salesCost and its value are both present and the text
                // is not empty. For example, a null SalesCostUI or an empty value leaves only the
                // cadastre rows.
                salesCost?.value?.takeIf { it.isNotEmpty() }?.let {
                    SalesCost(modifier = Modifier.padding(top = WarpDimensions.space2), salesCostText = it)
                }
            }
        }
    }
}
