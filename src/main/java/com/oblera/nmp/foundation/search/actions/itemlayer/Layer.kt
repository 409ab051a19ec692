package com.oblera.nmp.foundation.search.actions.itemlayer

/** Represents a layer of items. The purpose of an `Layer`
 * is to provide an easy way to combine different layers of the
 * original source of data.
 *
 * If the data set changes, the consumer needs to know how. To do that, the consumer
 * would add a `Listener` to the `Layer`.
 */
abstract class Layer {
    /**
     * A layer has a single listener, normally the layer that wraps it.
     */
    var listener: Listener? = null

    /** Dictates whether or not to pass on added changes or not. If the `Layer` is disabled, the consumer won't pass on any changes, even though it might be tracking them internally.
     * - SeeAlso: `onEnabled()`
     * - SeeAlso: `onDisabled()`
     */
    var enabled = true
        set(value) {
            // Setting the same value does nothing, so onEnabled and onDisabled fire only on a real
            // change.
            if (value == field) return
            // The value is stored before the callback, so the callbacks already see the new state.
            field = value
            if (value) {
                onEnabled()
            } else {
                onDisabled()
            }
        }

    /** The name the search action helpers use for [enabled]. */
    var isEnabled: Boolean
        get() = enabled
        @JvmName("setIsEnabled")
        set(value) {
            enabled = value
        }

    abstract fun onEnabled()

    abstract fun onDisabled()

    abstract operator fun get(pos: Int): Any

    abstract fun size(): Int

    /** The number of items, as [size]. */
    val size: Int
        get() = size()

    abstract fun append(items: List<Any>)

    abstract fun delete(pos: Int)

    abstract fun move(from: Int, to: Int)

    /**
     * A snapshot of the current items, read through size() and get.
     */
    fun flatten(): List<Any> = List(size()) { this[it] }

    interface Listener {
        fun onInserted(child: Layer, from: Int, count: Int)

        fun onDeleted(child: Layer, pos: Int)

        fun onMoved(child: Layer, from: Int, to: Int)
    }
}
