/*
 * Navigation destination for the buyer picker, carrying the ad id and the Mode the screen opens
 * in.
 */
package com.talvimex.communication.convopicker.navigation

import com.talvimex.communication.convopicker.domain.Mode
import no.fenrivex.android.navigation.NavigationDestination

sealed interface PickBuyerScreens : NavigationDestination {
    data class PickBuyer(val adId: Long, val mode: Mode) : PickBuyerScreens
}
