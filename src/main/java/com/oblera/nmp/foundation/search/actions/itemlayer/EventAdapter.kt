/*
 * Becomes the given layer's listener and passes each insert, delete and move to the matching
 * callback, without the layer argument.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

class EventAdapter(layer: Layer, val insertedCallback: (from: Int, count: Int) -> Unit, val deleteCallback: (pos: Int) -> Unit, val movedCallback: (from: Int, to: Int) -> Unit): Layer.Listener {
    init {
        layer.listener = this
    }

    override fun onInserted(child: Layer, from: Int, count: Int) {
        insertedCallback(from, count)
    }

    override fun onDeleted(child: Layer, pos: Int) {
        deleteCallback(pos)
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        movedCallback(from, to)
    }
}
