/*
 * Adds a component's view to the layout only when the component reports it is in use, inflating
 * with the layout's context and the presenter.
 */
package no.fenrivex.objectpage

import android.view.LayoutInflater
import android.view.ViewGroup

import no.fenrivex.mosaic.Component

class ObjectMosaicComponentFactory(
    var presenter: ObjectPagePresenter,
    var layout: ViewGroup
) {
    val inflater: LayoutInflater = LayoutInflater.from(layout.context)

    fun buildView(root: Component) {
        if (root.isInUse) {
            layout.addView(root.createView(inflater, layout, presenter))
        }
    }
}
