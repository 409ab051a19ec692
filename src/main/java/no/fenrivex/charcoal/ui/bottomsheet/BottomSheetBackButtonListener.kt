package no.fenrivex.charcoal.ui.bottomsheet

/**
 * A sheet's content that handles the back button itself; true when it consumed the press.
 */
interface BottomSheetBackButtonListener {
    fun onBackPressed(): Boolean
}
