package com.oblera.nmp.foundation.search.actions.itemlayer

/**
 * Displays a single item in position zero, followed by the items of the [child] shifted by one.
 * All mutations are forwarded to the child layer, except for moves involving the first element,
 * which are ignored, and deletion of the first element, which disables the header.
 */
class HeaderLayer(
    val item: Any,
    val child: Layer
) : Layer(), Layer.Listener {
    /**
     * Child mutations come back through the callbacks below, shifted by offset.
     */
    init {
        child.listener = this
    }

    /**
     * While the header shows, every child index sits one higher; for example, outer position 3 is
     * child position 2.
     */
    private val offset: Int
        get() = if (enabled) 1 else 0

    override fun get(pos: Int): Any =
        if (enabled && pos == 0) item else child[pos - offset]

    override fun size(): Int =
        child.size() + offset

    override fun append(items: List<Any>) {
        child.append(items)
    }

    override fun delete(pos: Int) {
        if (enabled && pos == 0)
            enabled = false
        else
            child.delete(pos - offset)
    }

    override fun move(from: Int, to: Int) {
        // While enabled, a move touching position zero is dropped, so the header stays at the top.
        if (!enabled || (from != 0 && to != 0))
            child.move(from - offset, to - offset)
    }

    override fun onEnabled() {
        listener?.onInserted(this, 0, 1)
    }

    override fun onDisabled() {
        listener?.onDeleted(this, 0)
    }

    override fun onInserted(child: Layer, from: Int, count: Int) {
        listener?.onInserted(this, from + offset, count)
    }

    override fun onDeleted(child: Layer, pos: Int) {
        listener?.onDeleted(this, pos + offset)
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        listener?.onMoved(this, from + offset, to + offset)
    }
}
