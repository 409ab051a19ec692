package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

/**
 * The sales process card: the ongoing processes and promotions, in order.
 */
data class SalesProcessUi(
    val items: List<SalesProcessItem>,
)
