package no.fenrivex.android.screen

import android.view.View

import no.fenrivex.android.navigation.finnflow.ViewLifecycle

/**
 * A list screen that can also be shown as the master pane beside an object page. There a click
 * on an item is handed to onMasterDetailItemClickedListener (with the item's id) instead of
 * opening it.
 */
abstract class MasterDetailsScreenFragment<S : Any, V : View> : ScreenFragment<S, V>() where V : ViewLifecycle {
    abstract var onMasterDetailItemClickedListener: ((String) -> Unit)?
}
