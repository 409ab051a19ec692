package no.fenrivex.ui.components.swipetoaction

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import no.fenrivex.ui.components.R

/** A list whose rows can be swiped away to delete them. */
interface SwipeToDeleteAdapter {
    fun canDeleteItem(position: Int): Boolean

    fun itemDeleted(position: Int)

    fun getContext(): Context? = null
}

/**
 * Lets the rows of [adapter] that it allows be swiped to the left to delete them, over a red
 * background with a bin. While a row is swiped, pull to refresh of [swipeRefresh] is off.
 */
class SwipeToDeleteCallback @JvmOverloads constructor(
    private val adapter: SwipeToDeleteAdapter,
    private val swipeRefresh: SwipeRefreshLayout? = null,
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val paint = Paint()

    /** True while a row is being swiped. */
    var swipeInProgress = false
        private set

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.bindingAdapterPosition
        return if (position != RecyclerView.NO_POSITION && adapter.canDeleteItem(position)) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else {
            0
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        swipeInProgress = actionState == ItemTouchHelper.ACTION_STATE_SWIPE
        swipeRefresh?.isEnabled = actionState != ItemTouchHelper.ACTION_STATE_SWIPE
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        swipeInProgress = false
        swipeRefresh?.isEnabled = true
        val position = viewHolder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) adapter.itemDeleted(position)
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        val item = viewHolder.itemView
        if (dX < 0) {
            val context = recyclerView.context
            paint.color = ContextCompat.getColor(context, R.color.legacy_support_warp_background_negative)
            canvas.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), paint)
            ContextCompat.getDrawable(context, R.drawable.ic_swipe_delete)?.let { icon ->
                val margin = (item.height - icon.intrinsicHeight) / 2
                val top = item.top + margin
                val right = item.right - margin
                icon.setBounds(right - icon.intrinsicWidth, top, right, top + icon.intrinsicHeight)
                if (right - icon.intrinsicWidth > item.right + dX) icon.draw(canvas)
            }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
