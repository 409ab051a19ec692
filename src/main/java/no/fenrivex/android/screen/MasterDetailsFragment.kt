package no.fenrivex.android.screen

import androidx.fragment.app.Fragment

/**
 * A fragment that can be shown as the master pane beside a detail screen. There a click on an
 * item is handed to onMasterDetailItemClickedListener instead of opening it.
 */
abstract class MasterDetailsFragment<T> : Fragment() {
    abstract var onMasterDetailItemClickedListener: ((T) -> Unit?)?
}
