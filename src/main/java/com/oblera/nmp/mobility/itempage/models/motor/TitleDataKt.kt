/*
 * Maps each RibbonType to the RibbonStyle it is shown with. The when has no else branch, so it
 * must name every RibbonType.
 */
@file:JvmName("TitleDataKt")

package com.oblera.nmp.mobility.itempage.models.motor

import no.fenrivex.status.RibbonStyle

fun RibbonType.toDisplayStyle(): RibbonStyle =
    when (this) {
        RibbonType.NEW_PRICE -> RibbonStyle.SUCCESS
        RibbonType.DISPOSED -> RibbonStyle.WARNING
        RibbonType.TRANSPARENT -> RibbonStyle.TRANSPARENT
    }
