package no.fenrivex.transactiontorget

import android.content.Context
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

/**
 * Opens the public profile of the user with this id; does nothing when the id is not known.
 */
fun String?.showProfile(context: Context) {
    val userId = this ?: return
    getNavigator(context).set(context, GlobalScreens.UserProfile(userId))
}
