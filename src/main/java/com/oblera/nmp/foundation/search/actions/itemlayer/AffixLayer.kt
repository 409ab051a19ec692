/*
 * Shows one extra item at index pos of a child layer's list, but only while enabled and once the
 * child holds at least pos items. Outside reads, deletes and moves skip the affix slot to reach
 * child indices. Child events are sent on to this layer's listener with shifted indices, plus the
 * extra moves or deletes that keep the affix at pos.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

class AffixLayer(var pos: Int, val item: Any, val child: Layer) : Layer(), Layer.Listener {
    /**
     * With pos equal to the child size, the affix is the last item.
     */
    val visible get() = enabled && child.size() >= pos
    /**
     * onDeleted swaps this out for a while so size() matches each event it sends, then restores
     * this default.
     */
    private var sizeAdjuster: (Int) -> Int = { it + if (visible) 1 else 0 }

    init {
        child.listener = this
    }

    override fun get(pos: Int) = when {
        pos < this.pos || !enabled -> child.get(pos)
        pos > this.pos -> child.get(pos - 1)
        else -> item
    }

    override fun size() = sizeAdjuster(child.size())

    override fun append(items: List<Any>) {
        child.append(items)
    }

    override fun delete(pos: Int) {
        when {
            pos < this.pos || !enabled -> child.delete(pos)
            pos > this.pos -> child.delete(pos - 1)
            else -> enabled = false
        }
    }

    override fun move(from: Int, to: Int) {
        when {
            (from < pos && to < pos) || !enabled -> child.move(from, to)
            from == pos || to == pos -> Unit
            else -> child.move(from - if (from < pos) 0 else 1, to - if (to < pos) 0 else 1)
        }
    }

    override fun onEnabled() {
        if (visible)
            listener?.onInserted(this, pos, 1)
    }

    override fun onDisabled() {
        if (child.size() >= pos)
            listener?.onDeleted(this, pos)
    }

    override fun onInserted(child: Layer, from: Int, count: Int) {
        if (!enabled) {
            // trivial case
            return listener?.onInserted(this, from, count) ?: Unit
        }

        // before and after tell whether the affix was shown before this insertion and is now. If
        // it only now appears, it is counted in the same insert: e.g. pos 2, child of 1 gets 2
        // items at 1, giving one insert at 1 of 3.
        val before = child.size() - count >= pos
        val after = child.size() >= pos
        val splitHelper = if (!before && after) 1 else 0
        when {
            from < pos -> {
                listener?.onInserted(this, from, splitHelper + count)
                if (before && after)
                    // The affix was pushed to pos + count, so move it back.
                    listener?.onMoved(this, pos + count, pos)
            }
            else -> listener?.onInserted(this, from + 1, count)
        }
    }

    override fun onDeleted(child: Layer, pos: Int) {
        if (!enabled) {
            // trivial case
            return listener?.onDeleted(this, pos) ?: Unit
        }

        // merge means the affix drops out. E.g. pos 3, child goes from 3 to 2 by deleting index 0:
        // delete 0 is sent while size() reads 3, then delete 2 with size() 2.
        val before = child.size() + 1 >= this.pos
        val after = child.size() >= this.pos
        val merge = before && !after
        when {
            pos < this.pos -> {
                sizeAdjuster = { it + if (before) 1 else 0 }
                listener?.onDeleted(this, pos)
                if (merge) {
                    sizeAdjuster = { it }
                    listener?.onDeleted(this, this.pos - 1)
                } else if (after) {
                    // The affix slid to pos - 1, and swapping it with its neighbour puts it back.
                    listener?.onMoved(this, this.pos - 1, this.pos)
                }
            }
            else -> listener?.onDeleted(this, pos + 1)
        }
        sizeAdjuster = { it + if (visible) 1 else 0 }
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        when {
            !enabled -> listener?.onMoved(this, from, to)
            from < pos && to < pos -> listener?.onMoved(this, from, to)
            from >= pos && to >= pos -> listener?.onMoved(this, from + 1, to + 1)
            from < pos -> {
                listener?.onMoved(this, from, to + 1)
                listener?.onMoved(this, this.pos - 1, this.pos)
            }
            else -> {
                listener?.onMoved(this, from + 1, to)
                listener?.onMoved(this, this.pos, this.pos + 1)
            }
        }
    }
}
