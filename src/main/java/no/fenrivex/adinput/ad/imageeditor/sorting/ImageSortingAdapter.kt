/*
 * Backs the list where users reorder images by dragging and remove them by swiping. Each holder
 * shows one ImageItem's image and description and watches its own touches. A long press, or
 * vertical movement inside a move event, marks the holder as dragging, shows its drag indicator
 * and passes the holder to dragListener. moveItem, insertItem and itemDeleted all change the
 * shared items list. Only insertItem and itemDeleted redraw the list, and deletions are also
 * reported to the presenter.
 */
package no.fenrivex.adinput.ad.imageeditor.sorting

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import kotlin.math.abs

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.ui.components.swipetoaction.SwipeToDeleteAdapter

@StabilityInferred(parameters = 0)
internal class ImageSortingAdapter(
    val presenter: ImageSortingPresenter,
    val dragListener: OnStartDragListener,
) : RecyclerView.Adapter<ImageSortingAdapter.ImageItemHolder>(),
    SwipeToDeleteAdapter {

    /**
     * The default from Collections.emptyList() is immutable, so a mutable list must be assigned
     * before moveItem, insertItem or itemDeleted run, or they throw UnsupportedOperationException.
     */
    var items: MutableList<ImageItem> = Collections.emptyList()

    init {
        // Stable ids let RecyclerView match existing views to items across the full redraws from
        // notifyDataSetChanged, using getItemId.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adinput_image_sorting_item, parent, false)
        return ImageItemHolder(view)
    }

    override fun onBindViewHolder(holder: ImageItemHolder, position: Int) {
        holder.populate(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of the path, so two items with the same path, or with paths whose
        // hashes collide, get the same id.
        return items[position].path.hashCode().toLong()
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Swap exchanges only the two given positions: moveItem(0, 2) on [A, B, C] gives [C, B,
        // A]. It gives a shift only when called one adjacent step at a time. No notify call is
        // made here.
        Collections.swap(items, fromPosition, toPosition)
    }

    fun insertItem(item: ImageItem, position: Int) {
        // Negative positions are ignored, and positions at or past the end append. For example,
        // with three items, position 5 adds the item at index 3.
        when {
            position < 0 -> return
            position in 0 until items.size -> {
                items.add(position, item)
                notifyDataSetChanged()
            }

            else -> {
                items.add(item)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Inner, so each holder can reach the adapter's dragListener.
     */
    inner class ImageItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var item: ImageItem? = null
        private val imageView: FinnImageView = itemView.findViewById(R.id.image_sorting_item_image)
        private val descriptionView: TextView =
            itemView.findViewById(R.id.image_sorting_item_description)
        private val dragIndicatorView: View =
            itemView.findViewById(R.id.image_sorting_item_drag_indicator)
        private val container: ViewGroup =
            itemView.findViewById(R.id.image_sorting_item_swipe_container)

        /**
         * Set by activateDragging and cleared by clearDragState. While it is true,
         * handleNonDragAction does nothing.
         */
        private var dragActivated = false

        init {
            applyDragListeners(itemView)
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun applyDragListeners(itemView: View) {
            itemView.setOnLongClickListener {
                activateDragging()
                dragListener.onStartDrag(this)
                true
            }
            // Returning false leaves the event unconsumed, so the long-click listener above can
            // still fire.
            itemView.setOnTouchListener { _, event ->
                if (!maybeActivateDrag(event)) {
                    handleNonDragAction(event)
                }
                false
            }
        }

        /**
         * Starts a drag when a move event shows vertical movement of more than one pixel
         * across its history.
         */
        private fun maybeActivateDrag(ev: MotionEvent): Boolean {
            // Needs at least two historical samples. It compares the oldest and newest historical
            // Y inside this one event, not the original touch-down point. For example, samples at
            // 100 and 101.5 differ by 1.5, which is more than 1, so a drag starts.
            if (ev.action == MotionEvent.ACTION_MOVE && ev.historySize > 1) {
                val downY = ev.getHistoricalY(0)
                val currentY = ev.getHistoricalY((ev.historySize - 1))
                if (abs(currentY - downY) > 1f) {
                    dragListener.onStartDrag(this)
                    activateDragging()
                    return true
                }
            }
            return false
        }

        fun populate(item: ImageItem) {
            this.item = item
            // Holders are reused for other items, so drag state left over from a previous item is
            // reset on every bind.
            clearDragState()
            imageView.loadAdImageWithPlaceholder(item.path)
            // A null or empty description shows the placeholder string and disables the text view.
            // Otherwise the text is shown with the view enabled.
            if (item.description.isNullOrEmpty()) {
                descriptionView.setText(R.string.ad_editor_image_sorting_no_description)
                descriptionView.isEnabled = false
            } else {
                descriptionView.text = item.description
                descriptionView.isEnabled = true
            }
        }

        private fun activateDragging() {
            dragIndicatorView.visibility = View.VISIBLE
            dragActivated = true
        }

        fun clearDragState() {
            dragIndicatorView.visibility = View.GONE
            dragActivated = false
        }

        /**
         * Only a cancel event or a null event clears the drag state. Up events leave it as it is.
         */
        private fun handleNonDragAction(event: MotionEvent?) {
            if (dragActivated) {
                return
            }
            if (event == null || event.action == MotionEvent.ACTION_CANCEL) {
                clearDragState()
            }
        }
    }

    override fun itemDeleted(position: Int) {
        // removeAt returns the removed item, which the presenter receives together with the
        // position it held.
        presenter.imageSwipedToDelete(items.removeAt(position), position)
        notifyDataSetChanged()
    }

    override fun getContext(): Context {
        return presenter.context
    }

    /**
     * Every position can be swiped away.
     */
    override fun canDeleteItem(position: Int): Boolean = true

}
