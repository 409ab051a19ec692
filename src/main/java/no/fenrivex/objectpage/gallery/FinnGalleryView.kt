/*
 * Shows an endlessly swiping image pager with an "x of y" counter and an optional horizontal
 * thumbnail strip below it. setup stores the gallery list, then builds the pager and the thumbnail
 * strip. Each selected page and each thumbnail tap writes the position to
 * callback.galleryPosition, and that value is read back as the start position. The pager's page
 * listener is kept in a field so that attaching and detaching the view can add and remove it.
 * Layout attributes decide whether action buttons and thumbnails show; thumbnails default to
 * shown.
 */
package no.fenrivex.objectpage.gallery

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import kotlin.math.roundToInt

import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.find
import no.fenrivex.gallery.R
import no.fenrivex.objectpage.gallery.InfiniteGalleryAdapter.InfiniteGalleryViewPagerWrapper
import no.fenrivex.dna.R as DnaR

/**
 * Contains gallery and image counter
 */
@Suppress("ktlint:standard:class-signature")
open class FinnGalleryView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Holds the shared position. setupPager reads it for the start page, and page changes and
     * thumbnail taps write it.
     */
    open var callback: FinnGalleryCallback? = null
    var videoUri: Uri? = null
    var floorPlan: List<GalleryData>? = null
    var virtualViewingUri: Uri? = null
    var trackClickInImageCarousel: (() -> Unit)? = null
    val virtualViewingActionButton: GalleryActionButton by find(R.id.gallery_action_button_virtual_viewing)
    val playVideoActionButton: GalleryActionButton by find(R.id.gallery_action_button_video)
    val floorPlanActionButton: GalleryActionButton by find(R.id.gallery_action_floor_plan)
    private val imageLoader by lazy { FinnImageLoader(context) }
    private val imageXOfYCounter: TextView by find(R.id.cell_object_gallery_image_x_of_y_indicator)
    val inifitePager: InfiniteGalleryViewPagerWrapper by lazy {
        val pager: ViewPager = findViewById(R.id.cell_object_gallery_pager)
        InfiniteGalleryViewPagerWrapper(pager)
    }
    private val thumbnailRecyclerView: RecyclerView by find(R.id.cell_object_gallery_thumbnail_pager)
    /**
     * Makes the carousel tracking callback fire at most once per view.
     */
    private var hasSwipedGallery = false
    private var pagerOnPageChangeListener: ViewPager.SimpleOnPageChangeListener? = null

    var galleryData: List<GalleryData> = emptyList()

    val shouldShowActionButtons: Boolean

    init {
        this.layoutParams = LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val root = LayoutInflater.from(context)
            .inflate(R.layout.cell_object_gallery, this)
        root.findViewById<View>(R.id.cell_object_gallery_pager)
        val attrsIds = R.styleable.FinnGalleryView
        val finnGalleryView = context.obtainStyledAttributes(attrs, attrsIds, 0, 0)
        // Action buttons default to hidden and thumbnails to shown when the attributes are absent.
        shouldShowActionButtons = finnGalleryView.getBoolean(R.styleable.FinnGalleryView_show_action_buttons, false)
        val shouldShowThumbnailGallery = finnGalleryView.getBoolean(R.styleable.FinnGalleryView_show_thumbnails, true)
        setThumbnailGalleryEnabled(shouldShowThumbnailGallery)
        finnGalleryView.recycle()
    }

    /**
     * The listener is removed on detach and added again on attach. It only exists after setupPager
     * has run.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pagerOnPageChangeListener?.let {
            inifitePager.removeOnPageChangeListener(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pagerOnPageChangeListener?.let {
            inifitePager.addOnPageChangeListener(it)
        }
    }

    /**
     * The pager is set up before the thumbnails, so the thumbnail strip can scroll to the position
     * the pager started from.
     */
    fun setup(galleryData: List<GalleryData>) {
        this.galleryData = galleryData
        setupPager()
        setupThumbnailPager()
    }

    fun setThumbnailGalleryEnabled(isEnabled: Boolean) {
        thumbnailRecyclerView.isVisible = isEnabled
    }

    private fun setupThumbnailPager() {
        val data = galleryData

        // A gallery with zero or one image gets no thumbnail strip.
        if (data.size <= 1) {
            setThumbnailGalleryEnabled(false)
            return
        }

        // A tapped thumbnail scrolls the main pager with animation and records the position.
        val thumbnailAdapter = ThumbnailGalleryAdapter(context, data, false) { position ->
            inifitePager.setCurrentItem(position, true)
            callback?.galleryPosition = position
        }
        val thumbnailItemDecoration = context.resources.getDimensionPixelSize(DnaR.dimen.padding_xsmall)
        val thumbnailUrl: (Int) -> List<UrlResolver> = { pos ->
            listOf(UrlResolver(data[pos].url, UrlResolver.AddUrlDim.WIDTH))
        }
        // Thumbnails are sized from the strip's measured height minus the padding, at a width of
        // 1.33 times that height. For example, a height of 100 and padding of 8 give 92, so the
        // size is 122 by 92.
        val thumbnailSize: (UrlResolver, Int, Int) -> IntArray = { _, _, _ ->
            val height = thumbnailRecyclerView.measuredHeight - thumbnailItemDecoration
            intArrayOf((height * 1.33f).roundToInt(), height)
        }
        val preLoader = imageLoader.getPreloader(thumbnailUrl, thumbnailSize)

        thumbnailRecyclerView.run {
            adapter = thumbnailAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                HorizontalItemPaddingDecoration(
                    thumbnailItemDecoration
                )
            )
            addOnScrollListener(preLoader)
        }

        // Brings the strip to the thumbnail of the current gallery position.
        callback?.let { thumbnailRecyclerView.scrollToPosition(it.galleryPosition) }
    }

    private fun setupPager() {
        val adapter = createGalleryAdapter()
        val realCount = adapter.realCount
        val initialPosition = callback?.galleryPosition

        // With no images, the whole gallery view is hidden and no adapter or listener is set.
        if (realCount == 0) {
            this.visibility = GONE
            return
        }

        // The counter is shown only when there is more than one image.
        imageXOfYCounter.isVisible = adapter.realCount > 1
        inifitePager.adapter = adapter
        inifitePager.setOffscreenPageLimit(2)
        inifitePager.setCurrentItem(initialPosition ?: 0, false)

        // Builds the counter text from the 1-based image number, the total and an optional
        // description followed by a space. It fires the tracking callback once, on first reaching
        // the second image or the last one. With 5 images, that is real position 1 or position 4.
        val onPageSelected: (Int) -> Unit = { realPosition ->
            callback?.galleryPosition = realPosition
            val description = adapter.getElement(realPosition).description
            val descriptionPrefix = if (description.isNullOrEmpty()) "" else "$description "
            val imageNumber = realPosition + 1
            imageXOfYCounter.text = imageXOfYCounter.context.getString(
                R.string.cell_object_gallery_view_indicator,
                imageNumber,
                realCount,
                descriptionPrefix
            )

            if (
                (!hasSwipedGallery && realPosition == 1) || (!hasSwipedGallery && imageNumber == realCount)
            ) {
                trackClickInImageCarousel?.invoke()
                hasSwipedGallery = true
            }
        }

        // Runs once straight away, so the counter is filled in before any swipe happens.
        onPageSelected(inifitePager.getCurrentItem())
        pagerOnPageChangeListener = inifitePager.addOnPageSelectedRealPositionListener(onPageSelected)
    }

    private fun createGalleryAdapter(): InfiniteGalleryAdapter {
        return object : InfiniteGalleryAdapter(galleryData) {
            override fun instantiateItemRealPos(container: ViewGroup, position: Int): Any {
                val view = ObjectPageGalleryElementView(container.context)
                val element = getElement(position)
                val url = element.url
                val description = element.description
                // The last argument tells the element whether it is the only image. A tap opens
                // the fullscreen gallery at this element's real position.
                view.setup(url, description, realCount == 1) {
                    callback?.openFullscreenGallery(this.galleryData, position)
                }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // The element's image load is cancelled before the element is removed. A
                // NullPointerException during removal is reported rather than allowed to crash the
                // view.
                val view = obj as ObjectPageGalleryElementView
                view.cancel()
                try {
                    container.removeView(view)
                } catch (e: NullPointerException) {
                    AssertUtils.sendException(e)
                }
            }
        }
    }
}
