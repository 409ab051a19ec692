/*
 * Shows one swipeable page per image item in a ViewPager, each page an AdInputImageItemView, and
 * keeps the shown page in sync with the presenter's state.currentImagePage. Callers push a new
 * list through `items`, whose setter chooses the target page from list growth, a pending delete
 * position or a pending reorder target, then hands the list to the inner adapter. Page views call
 * back through ImageActionListener to record those pending positions and to carry the visible
 * page's bitmaps to a moved page through an ImageTransferItem. Those callbacks must come before
 * the next `items` assignment, which consumes and clears the pending values.
 */
package no.fenrivex.adinput.ad.imageeditor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.android.util.OnPageChangeListener
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * A view pager display for images with caption support for each page.
 */
internal class ImageWidgetPagerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ImageActionListener {

    /**
     * Looked up lazily in the context's Koin scope, falling back to the root scope of the default
     * Koin context; init reads it first, so a failed lookup shows up when the view is constructed.
     */
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val viewPager: ViewPager

    var items: List<ImageItem>
        get() = pagerAdapter.imageItems
        set(items) {
            // If an image is added to the end of items lets update to that
            val initItemCount = pagerAdapter.count
            // Growth only moves the page when the old list was non-empty: going from 3 to 4 items
            // selects page 3, the newest, while going from 0 to 1 leaves the page unchanged.
            val hasExpanded = initItemCount != items.size
            if (hasExpanded && initItemCount > 0 && items.size > initItemCount) {
                presenter.state.currentImagePage = items.size - 1
            }

            // If an image is removed update the current position
            removedPosition?.let {
                // A pending delete only applies when the list actually shrank; the deleted index
                // becomes current, so the item that slid into that slot is shown.
                if (hasExpanded && items.size < initItemCount) {
                    presenter.state.currentImagePage = it
                }
            }

            // If an image has changed position then we need to reflect this
            changedToPosition?.let {
                // Applied last, so a reorder target overrides both the growth and delete choices
                // above.
                presenter.state.currentImagePage = it
            }
            pagerAdapter.setItems(items)
            // setItems drops items with an empty path, so the adapter count can be smaller than
            // the list given here; after deleting the last of 3 pages, position 2 is out of range
            // and the pager is left where it is.
            if (presenter.state.currentImagePage < pagerAdapter.count) {
                viewPager.setCurrentItem(presenter.state.currentImagePage, true)
            }
            // Pending positions are cleared so each one affects only a single update.
            removedPosition = null
            changedToPosition = null
        }

    /**
     * Declared before init, and Kotlin runs initializers in declaration order, so the adapter
     * exists when init assigns it to the pager.
     */
    private val pagerAdapter: ImagePagerAdapter = ImagePagerAdapter()

    init {
        View.inflate(context, R.layout.adinput_image_widget_pager, this)
        viewPager = findViewById(R.id.image_widget_viewpager) as ViewPager
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = presenter.state.currentImagePage
        viewPager.offscreenPageLimit = 2 // Number of pages on the side to retain bitmaps for
        // When the presenter's recycler view leaves the window, every pager child drops its
        // bitmaps and stops loading, without waiting for destroyItem.
        presenter.view!!.recyclerView.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    val pageCount = viewPager.childCount
                    if (pageCount >= 0) {
                        for (i in 0..pageCount) {
                            val page = viewPager.getChildAt(i)
                            if (page is AdInputImageItemView) {
                                page.clearItemBitmaps()
                                page.cancelImageLoading()
                            }
                        }
                    }
                }
            })

        // Handle changes
        viewPager.addOnPageChangeListener(OnPageChangeListener({ position ->
            presenter.state.currentImagePage = position
        }))
    }

    /**
     * Bitmaps taken from the visible page for reuse by the page at `to`; updateImageItemLayout
     * consumes it.
     */
    private var imageTransferItem: ImageTransferItem? = null
    private var changedToPosition: Int? = null
    private var removedPosition: Int? = null

    private inner class ImagePagerAdapter : PagerAdapter() {

        val imageItems: MutableList<ImageItem> = ArrayList()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = AdInputImageItemView(context)
            imageView.setImageActionListener(this@ImageWidgetPagerLayout)
            // The tag holds the page index; currentView finds the visible page by it, and
            // getItemPosition rewrites it after the list changes.
            imageView.tag = position
            updateImageItemLayout(imageView, position)
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            if (view is AdInputImageItemView) {
                view.clearItemBitmaps()
                view.cancelImageLoading()
                view.clearFocusListeners()
            }
            container.removeView(view as View)
        }

        override fun getCount(): Int {
            return imageItems.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * Finds the page's new index by matching its itemData. The reorder target returns
         * POSITION_NONE, so the pager recreates it and instantiateItem can apply the transfer.
         * Pages whose item is gone also return POSITION_NONE and are destroyed.
         */
        override fun getItemPosition(viewObject: Any): Int {
            val imageItemsCount = imageItems.size
            for (i in 0 until imageItemsCount) {
                if (imageItems[i] == (viewObject as AdInputImageItemView).itemData) {
                    (viewObject as View).tag = i
                    if (changedToPosition == i) {
                        return PagerAdapter.POSITION_NONE
                    }
                    return i
                }
            }
            return PagerAdapter.POSITION_NONE
        }

        // Protected with backing data check in setter
        fun setItems(items: List<ImageItem>) {
            // An equal list skips the rebuild, the notify and the pulse animation.
            if (items != imageItems) {
                val lastImageCount = imageItems.size
                val lastCurrent = currentView
                val lastActiveItem = lastCurrent?.itemData
                imageItems.clear()
                for (item in items) {
                    if (item.path.isNotEmpty()) {
                        imageItems.add(item)
                    }
                }
                notifyDataSetChanged()

                // Animate the position view if the image count is not zero AND it has changed
                post {
                    // Posted so it runs after notifyDataSetChanged has settled the pager. The
                    // pulse plays when the previously shown item sits at the current index, or
                    // when a non-empty count changed. Going from 2 to 3 items pulses, but 0 to 1
                    // does not.
                    currentView?.let {
                        val isSameItemDifferentPosition =
                            lastActiveItem != null && imageItems[viewPager.currentItem] == lastActiveItem
                        val hasChangedPositions = lastImageCount > 0 && lastImageCount != imageItems.size
                        if (isSameItemDifferentPosition || hasChangedPositions) {
                            it.pulseAnimatePositionView()
                        }
                    }
                }
            }
        }

        fun updateCaptionData(position: Int, caption: String) {
            // Updates the ImageItem held in the adapter's list in place; no page is rebuilt here.
            imageItems[position].description = caption
        }

        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            // After the base notify, the visible caption is refreshed and every surviving child
            // receives its new index and the new count, so kept pages update without being
            // recreated.
            updateCaptionForCurrentView()

            val pageCount = viewPager.childCount
            for (i in 0 until pageCount) {
                val page = viewPager.getChildAt(i)
                if (page is AdInputImageItemView) {
                    val newPageIndex = getItemPosition(page)
                    if (newPageIndex != PagerAdapter.POSITION_NONE) {
                        page.updatePosition(newPageIndex, count)
                    }
                }
            }
        }

        /**
         * Null when no child carries the current index as its tag, for example before that page is
         * instantiated.
         */
        val currentView: AdInputImageItemView?
            get() = viewPager.findViewWithTag<View>(viewPager.currentItem) as? AdInputImageItemView

        private fun updateImageItemLayout(imageView: AdInputImageItemView, position: Int) {
            // The transfer is used only when its target equals this view's tag, which was just set
            // to `position`.
            val transfer = if (imageTransferItem?.to == imageView.tag) imageTransferItem else null
            imageView.updateImage(imageItems[position], transfer)
            imageView.updatePosition(position, count)
            imageView.setAsMainClickListener {
                // The index is resolved at click time, not taken from creation time, because pages
                // may have moved. The item goes to index 0 through the editor, and 0 is recorded
                // as the pending target, so the next `items` update jumps to the front.
                presenter.editor?.run {
                    val index = getItemPosition(imageView)
                    if (index != PagerAdapter.POSITION_NONE) {
                        // If this image is changed for any reason the pager will be notified and updated
                        reorderImages(index, 0)
                        this@ImageWidgetPagerLayout.onImagePositionChangeRequested(index, 0)
                    }
                }
            }
            // The delete index is also resolved at click time; the dialog state receives this
            // layout as its listener.
            imageView.setDeleteClickListener {
                val index = getItemPosition(imageView)
                if (index != PagerAdapter.POSITION_NONE) {
                    presenter.dialogController.showDialog(
                        context,
                        ImageDeleteDialogState(index, this@ImageWidgetPagerLayout)
                    )
                }
            }

            // Clear the transfer item for this position
            if (imageTransferItem != null && imageTransferItem!!.to == position) {
                // Cleared once consumed so its bitmaps are not applied to a later page.
                imageTransferItem = null
            }
        }

        private fun updateCaptionForCurrentView() {
            // If the view that is visible has the correct caption then don't update
            val updatePosition = viewPager.currentItem
            val updateTag = currentView
            if (updateTag != null) {
                val captionData = imageItems[updatePosition].description
                // Null captions and unchanged text are skipped.
                if (updateTag.currentCaption != captionData && captionData != null) {
                    updateTag.setCaption(captionData)
                }
            }
        }
    }

    override fun onImagePositionChangeRequested(from: Int, to: Int) {
        // The transfer is made only when the moved page is the visible one, since its bitmaps are
        // read from currentView.
        changedToPosition = to
        if (from == viewPager.currentItem) {
            imageTransferItem = createTransferItemFromCurrent(to)
        }
    }

    override fun onImageDeleteRequested(position: Int) {
        removedPosition = position
    }

    override fun onImageCaptionChanged(position: Int, caption: String) {
        pagerAdapter.updateCaptionData(position, caption)
        // A transfer from the current page to the same position lets a rebuilt page at that index
        // reuse the bitmaps already loaded.
        imageTransferItem = createTransferItemFromCurrent(position)
    }

    private fun createTransferItemFromCurrent(toPosition: Int): ImageTransferItem {
        // Both bitmaps stay null when no visible page view is found.
        val transfer = ImageTransferItem(viewPager.currentItem, toPosition)
        val currentView = pagerAdapter.currentView
        transfer.blurredBitmap = currentView?.blurredBitmap
        transfer.imageBitmap = currentView?.imageBitmap
        return transfer
    }
}
