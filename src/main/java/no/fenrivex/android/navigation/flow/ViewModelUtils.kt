/*
 * Extension helpers that collect the screens of every history and log before clearing a screen's
 * ViewModelStore.
 */
package no.fenrivex.android.navigation.flow

import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.navigation.finnflow.Screen

fun Histories.allScreens() : Set<Screen<*, *, *>> = histories
    .toMap()
    .values
    .flatMap {
        history ->
        history.history
    }
    .toSet()

fun Screen<*, *, *>.clearViewModel() {
    NmpLog.d(this, "Clear viewmodel ${this}")
    this.viewModelStore.clear()
}
