package com.oblera.nmp.foundation.search.actions.itemlayer

/**
 * A layer without items, used before the first result arrives. Items can't be added to it.
 */
class EmptyLayer : Layer() {
    override fun onEnabled() = Unit

    override fun onDisabled() = Unit

    override fun get(pos: Int): Any = throw IndexOutOfBoundsException("EmptyLayer has no item at $pos")

    override fun size() = 0

    override fun append(items: List<Any>) {
        throw UnsupportedOperationException("EmptyLayer holds no items")
    }

    override fun delete(pos: Int) {
        throw IndexOutOfBoundsException("EmptyLayer has no item at $pos")
    }

    override fun move(from: Int, to: Int) {
        throw IndexOutOfBoundsException("EmptyLayer has no item at $from")
    }
}
