/*
 * Adds one item after a child layer's items while enabled. The footer is always last, so child
 * events pass through with the same indices. Only enabling or disabling sends an event for the
 * footer itself, at child.size().
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

class FooterLayer(val item: Any, val child: Layer) : Layer(), Layer.Listener {
    val offset get() = if (enabled) 1 else 0

    init {
        child.listener = this
    }

    override fun get(pos: Int) = when {
        enabled && pos == child.size() -> item
        else -> child.get(pos)
    }

    override fun size() = child.size() + offset

    override fun append(items: List<Any>) {
        child.append(items)
    }

    override fun delete(pos: Int) {
        // Deleting the footer turns it off and leaves the child untouched.
        if (enabled && pos == child.size()) {
            enabled = false
        } else {
            child.delete(pos)
        }
    }

    override fun move(from: Int, to: Int) {
        when {
            // Moves to or from the footer slot are ignored.
            !enabled || from != child.size() && to != child.size() -> child.move(from, to)
            else -> Unit
        }
    }

    override fun onEnabled() {
        listener?.onInserted(this, child.size(), 1)
    }

    override fun onDisabled() {
        listener?.onDeleted(this, child.size())
    }

    override fun onInserted(child: Layer, from: Int, count: Int) {
        listener?.onInserted(this, from, count)
    }

    override fun onDeleted(child: Layer, pos: Int) {
        listener?.onDeleted(this, pos)
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        listener?.onMoved(this, from, to)
    }
}
