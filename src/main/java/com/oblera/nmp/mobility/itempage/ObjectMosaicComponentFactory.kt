/*
 * Adds a mosaic component's view to the layout, built with one shared inflater and the presenter,
 * only when the component reports being in use.
 */
package com.oblera.nmp.mobility.itempage

import android.view.LayoutInflater
import android.view.ViewGroup

import no.fenrivex.mosaic.Component

class ObjectMosaicComponentFactory(var presenter: MobilityItemPagePresenter, var layout: ViewGroup) {

    val inflater: LayoutInflater = LayoutInflater.from(layout.context)

    fun buildView(root: Component) {
        if (root.isInUse()) {
            layout.addView(
                root.createView(inflater, layout, presenter)
            )
        }
    }
}
