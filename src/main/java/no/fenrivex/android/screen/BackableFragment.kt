package no.fenrivex.android.screen

/**
 * A fragment that may handle back itself before the host navigates back.
 */
interface BackableFragment {
    /**
     * Returns true when the fragment handled back, so the host does not navigate.
     */
    fun onBackPressedListener(): Boolean = false
}
