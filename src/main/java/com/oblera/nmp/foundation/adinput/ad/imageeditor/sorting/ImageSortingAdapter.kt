/*
 * Backs a RecyclerView of images that the user can reorder by dragging and remove by swiping. The
 * adapter owns the items list: rows are bound from it, swipe deletions remove entries and report
 * each item with its old position to ImageSortingPresenter, and insertItem puts items back. Each
 * row holder watches for long clicks and vertical touch movement, shows a drag indicator and
 * passes itself to OnStartDragListener.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import java.util.Collections
import kotlin.math.abs
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.ui.components.swipetoaction.SwipeToDeleteAdapter

internal class ImageSortingAdapter(
    val presenter: ImageSortingPresenter,
    val dragListener: OnStartDragListener
) : RecyclerView.Adapter<ImageSortingAdapter.ImageItemHolder>(), SwipeToDeleteAdapter {

    /**
     * Until a caller assigns a mutable list, this is the shared empty list, which rejects add and
     * remove.
     */
    var items: MutableList<ImageItem> = Collections.emptyList()

    init {
        // Stable ids come from getItemId, which hashes each image's path, so a row keeps its id
        // while it is dragged to new positions.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adinput_image_sorting_item, parent, false)
        return ImageItemHolder(view)
    }

    override fun onBindViewHolder(holder: ImageSortingAdapter.ImageItemHolder, position: Int) {
        holder.populate(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return items[position].path.hashCode().toLong()
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Swaps the two entries in place, so a drag step from index 2 to 3 exchanges those
        // neighbours.
        Collections.swap(items, fromPosition, toPosition)
    }

    fun insertItem(item: ImageItem, position: Int) {
        if (position < 0) {
            return
        }

        // Any position at or past the end appends, so position 5 in a 3-item list adds at index 3.
        if (position < 0 || position >= items.size) {
            items.add(item)
            notifyDataSetChanged()
        } else {
            items.add(position, item)
            notifyDataSetChanged()
        }
    }

    override fun itemDeleted(position: Int) {
        // The item is removed before the presenter call, so the presenter gets the removed item
        // with its old index and keeps that index for a later cancelDelete.
        val deletedImage = items.removeAt(position)
        presenter.imageSwipedToDelete(deletedImage, position)
        notifyDataSetChanged()
    }

    override fun getContext(): Context {
        return presenter.context
    }

    override fun canDeleteItem(position: Int): Boolean {
        return true
    }

    inner class ImageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: FinnImageView = itemView.findViewById(R.id.image_sorting_item_image)
        private val descriptionView: TextView = itemView.findViewById(R.id.image_sorting_item_description)
        private val dragIndicatorView: View = itemView.findViewById(R.id.image_sorting_item_drag_indicator)
        private val container: ViewGroup = itemView.findViewById(R.id.image_sorting_item_swipe_container)

        private var dragActivated = false
        private var item: ImageItem? = null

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

            // Returning false leaves the touch unconsumed, so the long-click listener above still
            // receives the press.
            itemView.setOnTouchListener { _, event ->
                if (!maybeActivateDrag(event)) {
                    handleNonDragAction(event)
                }

                false
            }
        }

        // Starts a drag as soon as the touch has moved vertically
        private fun maybeActivateDrag(ev: MotionEvent): Boolean {
            when (ev.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Needs at least two historical samples in one move event, and compares the
                    // first and last Y. Samples of 100 and 101.5 give a delta of 1.5, which passes
                    // the 1f threshold and starts the drag.
                    if (ev.historySize > 1) {
                        val historicalStartY = ev.getHistoricalY(0)
                        val historicalEndY = ev.getHistoricalY(ev.historySize - 1)
                        val verticalDelta = abs(historicalEndY - historicalStartY)
                        val significantYChange = verticalDelta > 1f

                        if (significantYChange) {
                            dragListener.onStartDrag(this)
                            activateDragging()
                            return true
                        }
                    }
                }
            }
            return false
        }

        fun populate(item: ImageItem) {
            this.item = item

            // Holders are reused for other items, so any drag indicator left from an earlier
            // binding is hidden first.
            clearDragState()
            imageView.loadAdImageWithPlaceholder(item.path)
            // A null or empty description shows placeholder text and disables the view.
            if (item.description.isNullOrEmpty()) {
                descriptionView.setText(R.string.ad_editor_image_sorting_no_description)
                descriptionView.isEnabled = false
            } else {
                descriptionView.text = item.description
                descriptionView.isEnabled = true
            }
        }

        fun activateDragging() {
            dragIndicatorView.visibility = View.VISIBLE
            dragActivated = true
        }

        fun clearDragState() {
            dragIndicatorView.visibility = View.GONE
            dragActivated = false
        }

        private fun handleNonDragAction(event: MotionEvent?) {
            val eventType = event?.action
            // Goes on only when no drag is active and the event is a cancel or is missing; every
            // other action returns here.
            if (dragActivated || eventType != null && eventType != MotionEvent.ACTION_CANCEL) {
                return
            }

            clearDragState()
        }
    }

}
