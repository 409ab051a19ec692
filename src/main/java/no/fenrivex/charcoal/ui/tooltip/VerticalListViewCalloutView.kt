package no.fenrivex.charcoal.ui.tooltip

import android.view.View

/**
 * A row of a vertical list that a tooltip can point at.
 */
interface VerticalListViewCalloutView {
    val cellBody: View
}
