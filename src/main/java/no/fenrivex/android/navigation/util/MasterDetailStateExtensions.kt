package no.fenrivex.android.navigation.util

import androidx.fragment.app.Fragment

import no.fenrivex.android.navigation.masterdetail.MasterDetailState
import no.fenrivex.android.navigation.masterdetail.MasterDetailViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Keeps the list state for the object page that is opened next, which shows the list beside it.
 */
fun Fragment.setMasterDetailState(state: MasterDetailState) {
    requireActivity().getViewModel<MasterDetailViewModel>().setState(state)
}
