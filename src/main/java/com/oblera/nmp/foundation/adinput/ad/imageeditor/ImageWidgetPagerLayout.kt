/*
 * Shows an ad's images as pages of a ViewPager, where each page is an AdInputImageItemView built
 * and bound by the inner adapter. The shown page index is shared with the presenter's state, which
 * both reads and writes it. Reorder, delete and caption callbacks only record a pending target
 * position and possibly an ImageTransferItem. The next assignment to items uses them to pick the
 * page, then clears the positions. A transfer item hands the visible page's bitmaps to the page
 * rebuilt at the destination index, and is dropped once that page is bound.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter

import no.fenrivex.android.util.OnPageChangeListener
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class ImageWidgetPagerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ImageActionListener {

    /**
     * Resolved from the context's Koin scope, falling back to the root scope; the init block
     * touches it, so it is resolved during construction.
     */
    private val presenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val pagerAdapter: ImagePagerAdapter
    private val viewPager: ViewPager
    /**
     * Pending state written by the action callbacks and consumed by the items setter, which resets
     * the two positions after every call.
     */
    private var imageTransferItem: ImageTransferItem? = null
    private var removedPosition: Int? = null
    private var changedToPosition: Int? = null

    init {
        inflate(context, R.layout.adinput_image_widget_pager, this)
        pagerAdapter = ImagePagerAdapter()
        viewPager = findViewById(R.id.image_widget_viewpager)
        viewPager.adapter = pagerAdapter
        // Restores the page index kept in presenter state.
        viewPager.currentItem = presenter.state.currentImagePage
        viewPager.offscreenPageLimit = 2
        // Throws if the presenter has no view; when its recycler view leaves the window, pager
        // pages drop their bitmaps and stop loading.
        presenter.view!!.recyclerView.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                for (index in 0..viewPager.childCount) {
                    val childView = viewPager.getChildAt(index)
                    if (childView is AdInputImageItemView) {
                        childView.clearItemBitmaps()
                        childView.cancelImageLoading()
                    }
                }
            }

            override fun onViewAttachedToWindow(v: View) {
            }
        })
        // Keeps presenter state in step with user swipes, so the setter and a rebuilt layout start
        // from the shown page.
        viewPager.addOnPageChangeListener(OnPageChangeListener({
            presenter.state.currentImagePage = it
        }))
    }

    /**
     * Bitmaps are null when the current page has no view yet.
     */
    private fun createTransferItemFromCurrent(toPosition: Int) = ImageTransferItem(
        from = viewPager.currentItem,
        to = toPosition
    ).apply {
        blurredBitmap = pagerAdapter.currentView?.getBlurredBitmap()
        imageBitmap = pagerAdapter.currentView?.getImageBitmap()
    }

    /**
     * The destination is always recorded, but bitmaps are carried only when the moved page is the
     * visible one.
     */
    override fun onImagePositionChangeRequested(from: Int, to: Int) {
        changedToPosition = to
        if (from == viewPager.currentItem) {
            imageTransferItem = createTransferItemFromCurrent(to)
        }
    }

    override fun onImageDeleteRequested(position: Int) {
        removedPosition = position
    }

    /**
     * Writing the caption into the item keeps updateCaptionForCurrentView from restoring the old
     * text, and the transfer item lets the rebuilt page reuse its bitmaps.
     */
    override fun onImageCaptionChanged(position: Int, caption: String) {
        pagerAdapter.updateCaptionData(position, caption)
        imageTransferItem = createTransferItemFromCurrent(position)
    }

    /**
     * Page choice, applied in this order with later rules winning: growth from a non-empty list
     * jumps to the last item (3 to 4 items gives page 3), shrinking goes to the deleted index, and
     * a recorded move overrides both. The size compared is the incoming list's, before empty paths
     * are dropped.
     */
    var items: List<ImageItem>
        set(items) {
            val previousSize = pagerAdapter.count

            val isChanged = previousSize != items.size

            if (isChanged && previousSize > 0 && items.size > previousSize) {
                presenter.state.currentImagePage = items.size - 1
            }

            if (isChanged && items.size < previousSize && removedPosition != null) {
                presenter.state.currentImagePage = removedPosition!!
            }

            if (changedToPosition != null) {
                presenter.state.currentImagePage = changedToPosition!!
            }
            pagerAdapter.setItems(items)
            // Skips scrolling when the chosen index is past the end, e.g. page 3 after a 4-item
            // list shrinks to 3.
            if (presenter.state.currentImagePage < pagerAdapter.count) {
                viewPager.setCurrentItem(presenter.state.currentImagePage, true)
            }
            removedPosition = null
            changedToPosition = null
        }
        get() = pagerAdapter.imageItems

    inner class ImagePagerAdapter() : PagerAdapter() {
        val imageItems = mutableListOf<ImageItem>()

        override fun getCount(): Int = imageItems.size

        /**
         * Each page object is the view itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        /**
         * Matches by data class equality, so the first equal item wins and a changed caption makes
         * the view unmatched; the tag is refreshed to the found index so currentView can locate
         * it.
         */
        override fun getItemPosition(viewObject: Any): Int {
            for (i in 0 until imageItems.size) {
                val itemData = (viewObject as AdInputImageItemView).itemData
                if (imageItems[i] == itemData) {
                    viewObject.tag = i
                    // The item moved to the requested position is reported as gone so its page gets recreated
                    if (changedToPosition != null && changedToPosition == i) {
                        // ViewPager destroys and re-instantiates pages reported as POSITION_NONE.
                        return POSITION_NONE
                    }
                    return i
                }
            }
            return POSITION_NONE
        }

        /**
         * The tag holds the page index, used by currentView and to match a pending transfer item.
         */
        override fun instantiateItem(viewPager: ViewGroup, position: Int): Any {
            val itemView = AdInputImageItemView(context).apply {
                setImageActionListener(this@ImageWidgetPagerLayout)
                tag = position
            }

            updateImageItemLayout(itemView, position)
            viewPager.addView(itemView)
            return itemView
        }

        /**
         * Releases bitmaps, loading and focus listeners before the view leaves the container.
         */
        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            if (view is AdInputImageItemView) {
                view.clearItemBitmaps()
                view.cancelImageLoading()
                view.clearFocusListeners()
            }
            container.removeView(view as View)
        }

        /**
         * super makes ViewPager re-query getItemPosition for its pages; surviving pages then get
         * their index and total refreshed.
         */
        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            updateCaptionForCurrentView()
            for (index in 0 until viewPager.childCount) {
                val childView = viewPager.getChildAt(index)
                if (childView != null && childView is AdInputImageItemView) {
                    val itemPosition = pagerAdapter.getItemPosition(childView)
                    if (itemPosition != POSITION_NONE) {
                        childView.updatePosition(itemPosition, count)
                    }
                }
            }
        }

        /**
         * The transfer item goes only to the view whose tag equals its destination.
         */
        fun updateImageItemLayout(itemView: AdInputImageItemView, position: Int) {
            itemView.updateImage(
                item = this@ImageWidgetPagerLayout.items[position],
                transferItem = if (imageTransferItem?.to == itemView.tag) imageTransferItem else null
            )
            itemView.updatePosition(position, count)
            // Moves this page to index 0 through the editor and records the move so the setter
            // shows index 0.
            itemView.setAsMainClickListener {
                presenter.editor?.let {
                    val newPosition = pagerAdapter.getItemPosition(itemView)
                    if (newPosition != POSITION_NONE) {
                        it.reorderImages(newPosition, 0)
                        onImagePositionChangeRequested(newPosition, 0)
                    }
                }
            }
            itemView.setDeleteClickListener {
                val newPosition = pagerAdapter.getItemPosition(itemView)
                if (newPosition != POSITION_NONE) {
                    // The layout is passed as the dialog's listener.
                    presenter.dialogController.showDialog(
                        context,
                        initialState = ImageDeleteDialogState(position = newPosition, listener = this@ImageWidgetPagerLayout)
                    )
                }
            }

            // Consumed once its destination page is bound, so later pages at that index start from
            // their own image.
            if (imageTransferItem?.to == position) {
                imageTransferItem = null
            }
        }

        /**
         * Mutates the stored ImageItem in place, as description is a var; an out-of-range position
         * throws.
         */
        fun updateCaptionData(position: Int, caption: String) {
            imageItems[position].description = caption
        }
        /**
         * Only a non-null caption that differs from the shown text is applied.
         */
        fun updateCaptionForCurrentView() {
            val currentPosition = viewPager.currentItem
            currentView?.let { currentView ->
                val caption = imageItems[currentPosition].description
                if (currentView.getCurrentCaption().toString() != caption && caption != null) {
                    currentView.setCaption(caption)
                }
            }
        }

        /**
         * An equal list is ignored; items with an empty path are left out, so count can be smaller
         * than the given list.
         */
        fun setItems(items: List<ImageItem>) {
            if (items != this.imageItems) {
                val prevSize = imageItems.size
                val previousItem = currentView?.itemData
                imageItems.clear()
                for (item in items) {
                    if (item.path.isNotEmpty()) {
                        imageItems.add(item)
                    }
                }
                notifyDataSetChanged()
                // Posted so the check runs after the pager has settled; the position view pulses
                // when the same item stays active or the count changed from a non-empty list.
                post {
                    currentView?.let { currentView ->
                        val isActiveItemSame = previousItem != null && imageItems[viewPager.currentItem] == previousItem
                        val isImageAddedOrDeleted = prevSize > 0 && prevSize != imageItems.size
                        if (isActiveItemSame || isImageAddedOrDeleted) {
                            currentView.pulseAnimatePositionView()
                        }
                    }
                }
            }
        }

        /**
         * Null while the current index has no instantiated page.
         */
        val currentView: AdInputImageItemView?
            get() = viewPager.findViewWithTag<View>(viewPager.currentItem) as? AdInputImageItemView
    }
}
