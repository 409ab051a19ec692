/*
 * Creates a view for a mosaic Component with an inflater bound to the layout's context and appends
 * it to the layout, skipping components that are not in use.
 */
package com.oblera.nmp.realestate.itempage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.mosaic.Component

@StabilityInferred(parameters = 0)
class ObjectMosaicComponentFactory(var presenter: RealestateItemPagePresenter, var layout: ViewGroup) {

    val inflater: LayoutInflater = LayoutInflater.from(layout.context)

    fun buildView(root: Component) {
        if(root.isInUse) {
            layout.addView(root.createView(inflater, layout, presenter))
        }
    }
}
