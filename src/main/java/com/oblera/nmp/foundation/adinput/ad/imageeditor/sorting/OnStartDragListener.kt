package com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting

import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the adapter start a drag, for example from a handle, without holding the view.
 */
interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
