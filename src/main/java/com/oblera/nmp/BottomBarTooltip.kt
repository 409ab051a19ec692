package com.oblera.nmp

import android.view.View

import no.fenrivex.android.bottombar.BottomBar
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipEvent
import no.fenrivex.android.navigation.finnflow.getTabId

/**
 * Shows the tooltip above its tab, unless this tooltip type has been seen before.
 */
fun BottomBar.showTooltip(event: BottomBarTooltipEvent, tooltipStorage: TooltipStorage) {
    if (tooltipStorage.hasSeenTooltip(event.type)) return
    val anchor = findViewById<View>(event.tab.getTabId()) ?: return
    tooltipStorage.setHasSeenTooltip(event.type)
    Tooltip(context.getString(event.text), anchor).show(pointingDown = true)
}
