/*
 * Adds a component's view to the layout, built with one shared inflater and the presenter, only
 * when the component is in use.
 */
package com.oblera.nmp.job.itempage

import android.view.LayoutInflater
import android.view.ViewGroup

import no.fenrivex.mosaic.Component

class ObjectMosaicComponentFactory(var presenter: JobItemPagePresenter, var layout: ViewGroup) {
    val inflater: LayoutInflater = LayoutInflater.from(layout.context)

    fun buildView(root: Component) {
        if (root.isInUse) {
            layout.addView(root.createView(inflater, layout, presenter))
        }
    }
}
