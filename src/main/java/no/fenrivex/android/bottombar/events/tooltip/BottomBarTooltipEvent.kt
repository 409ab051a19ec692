package no.fenrivex.android.bottombar.events.tooltip

import androidx.annotation.StringRes

import com.oblera.nmp.TooltipType

import no.fenrivex.android.navigation.finnflow.TabKey

/**
 * A tooltip to show above a tab of the bottom bar, once per tooltip type.
 */
data class BottomBarTooltipEvent(
    val tab: TabKey,
    @StringRes val text: Int,
    val type: TooltipType,
)
