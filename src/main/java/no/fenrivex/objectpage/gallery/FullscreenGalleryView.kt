/*
 * Shows a fullscreen image gallery made of an endlessly swipeable pager and, when there is more
 * than one image, a horizontal thumbnail strip. Both are driven by the presenter's shared state:
 * position, gallery data and the zoomed flag. onCreate finds the pager by id, wires both lists and
 * restores the saved position and chrome. Tapping an image toggles the chrome: ResizeAnimation
 * slides the strip away or back while the pager's bottom padding follows, and the status bar is
 * hidden or shown. onDestroy undoes the window changes.
 */
package no.fenrivex.objectpage.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.gallery.R
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.sharedlibs.ui.viewpager.FinnViewPager
import org.koin.mp.KoinPlatformTools

class FullscreenGalleryView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attributeSet, defStyleAttr), FinnGalleryCallback, ViewLifecycle {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: FullscreenGalleryPresenter by lazy {
        // Lazy, so the scope lookup runs on first access (in onCreate) rather than in the
        // constructor.
        context.getKoinScope()?.get<FullscreenGalleryPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val thumbnailRecyclerView: RecyclerView by ViewUtil.find(this, R.id.thumbnail_pager)
    /**
     * Assigned only in onCreate; setting galleryPosition or toggling chrome before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var infinitePager: InfiniteGalleryAdapter.InfiniteGalleryViewPagerWrapper

    /**
     * Initializers run in declaration order, so the activity must be resolved here before
     * windowInsetsController uses its window.
     */
    private val activity = PresenterContext.getActivity(context)
    private val windowInsetsController = WindowCompat.getInsetsController(
        activity.window,
        activity.window.decorView,
    )
    private val imageLoader: FinnImageLoader by lazy { FinnImageLoader(context) }

    /**
     * Used by thumbnail taps: it stores the new position, then smooth-scrolls the pager to it.
     */
    override var galleryPosition: Int
        get() = presenter.state.position
        set(value) {
            presenter.state.position = value
            infinitePager.setCurrentItem(presenter.state.position, true)
        }

    override fun onCreate() {
        // Draws edge to edge, so the listener below pads this view by the status bar height at the
        // top and the navigation bar height at the bottom; the insets are returned unconsumed so
        // children still receive them.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.updatePadding(top = barInsets.top, bottom = navInsets.bottom)
            insets
        }
        infinitePager = InfiniteGalleryAdapter.InfiniteGalleryViewPagerWrapper(
            findViewById<FinnViewPager>(R.id.pager)!!,
        )
        setupPagers()
        // Jumps without animation when restoring, then aligns the strip to the same index.
        infinitePager.setCurrentItem(presenter.state.position, false)
        thumbnailRecyclerView.scrollToPosition(presenter.state.position)
        // Restores the end state directly from the saved flag, with no animation.
        setChrome(showThumbs = !presenter.state.fullscreenZoomed)
        if (presenter.state.fullscreenZoomed) {
            hideSystemBars()
        }
    }

    override fun onDestroy() {
        showSystemBars()
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
    }


    private fun hideSystemBars() {
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
    }

    private fun showSystemBars() {
        windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
    }

    private fun setupPagers() {
        infinitePager.adapter = createGalleryAdapter()

        // Keeps two pages on each side of the current one alive.
        infinitePager.setOffscreenPageLimit(2)

        // Pager swipes write the position back to state; the strip is only scrolled when it was
        // set up, that is with more than one image.
        infinitePager.addOnPageSelectedRealPositionListener { realPosition ->
            presenter.state.position = realPosition
            if (presenter.state.galleryData.size > 1) {
                thumbnailRecyclerView.scrollToPosition(realPosition)
            }
        }

        // With zero or one image the strip gets no adapter or layout manager and is hidden.
        if (presenter.state.galleryData.size > 1) {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val dim = context.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_xsmall)
            val itemDecoration = HorizontalItemPaddingDecoration(dim)

            thumbnailRecyclerView.adapter = ThumbnailGalleryAdapter(
                context,
                presenter.state.galleryData,
                fullscreen = true,
                onItemClick = { position -> galleryPosition = position },
            )
            // Preloads thumbnails as the strip scrolls. Example: strip height 120 px and dim 8 px
            // give target height 112 and width 112 × 1.33 = 148.96, rounded to 149.
            thumbnailRecyclerView.addOnScrollListener(
                imageLoader.getPreloader(
                    imageUrlProvider = { index ->
                        listOf(UrlResolver(presenter.state.galleryData[index].url, UrlResolver.AddUrlDim.WIDTH))
                    },
                    sizeProvider = { _, _, _ ->
                        // width at roughly 4:3 of the thumbnail row height
                        val targetHeight = thumbnailRecyclerView.measuredHeight - dim
                        intArrayOf((targetHeight * 1.33f).roundToInt(), targetHeight)
                    },
                ),
            )
            thumbnailRecyclerView.layoutManager = layoutManager
            thumbnailRecyclerView.addItemDecoration(itemDecoration)
        } else {
            thumbnailRecyclerView.isVisible = false
        }
    }

    private fun createGalleryAdapter(): InfiniteGalleryAdapter =
        object : InfiniteGalleryAdapter(presenter.state.galleryData) {
            override fun instantiateItemRealPos(
                container: ViewGroup,
                position: Int,
            ): Any {
                // Each page shows a "position + 1 of realCount" label, so position 0 of 5 is
                // formatted with 1 and 5; tapping the image toggles the chrome.
                val itemView = FullscreenGalleryElementView(container.context)
                itemView.setup(
                    getElement(position),
                    context.getString(
                        R.string.cell_object_gallery_view_index_indicator,
                        position + 1,
                        realCount,
                    ),
                ) { _, _, _ ->
                    toggleChrome()
                }
                container.addView(itemView)
                return itemView
            }

            // Items that are not FullscreenGalleryElementView are ignored; matching ones are
            // cancelled before being removed from the container.
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                val itemView = item as? FullscreenGalleryElementView
                itemView?.let {
                    itemView.cancel()
                    container.removeView(itemView)
                }
            }
        }

    fun toggleChrome() {
        // The flag is flipped first because the animation and the bar visibility below both read
        // the new value. clearAnimation stops a running animation, and the new one always starts
        // from the fully shown or fully hidden end.
        presenter.state.fullscreenZoomed = !presenter.state.fullscreenZoomed
        thumbnailRecyclerView.clearAnimation()
        thumbnailRecyclerView.startAnimation(
            ResizeAnimation(showThumbs = !presenter.state.fullscreenZoomed),
        )
        if (presenter.state.fullscreenZoomed) {
            hideSystemBars()
        } else {
            showSystemBars()
        }
    }

    /**
     * Sets the same end state ResizeAnimation reaches at interpolatedTime 1: the strip on screen
     * with the pager padded by its height, or the strip pushed down by its height with no padding.
     */
    private fun setChrome(showThumbs: Boolean) {
        val thumbsHeight = context.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_height)
        if (showThumbs) {
            thumbnailRecyclerView.translationY = 0f
            infinitePager.setPadding(0, 0, 0, thumbsHeight)
        } else {
            thumbnailRecyclerView.translationY = thumbsHeight.toFloat()
            infinitePager.setPadding(0, 0, 0, 0)
        }
    }

    override fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
        // no-op in the fullscreen view
    }

    /**
     * Instead of a transform, it sets the strip's translation and the pager's padding on each 200
     * ms frame. With a 200 px height at time 0.25, showing gives padding 50 and translation 150;
     * hiding gives padding 150 and translation 50.
     */
    inner class ResizeAnimation(private val showThumbs: Boolean) :
        Animation() {
        private val expandedHeight = context.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_height).toFloat()

        init {
            duration = 200
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (showThumbs) {
                val pagerPadding = (expandedHeight * interpolatedTime).toInt()

                thumbnailRecyclerView.translationY =
                    expandedHeight - (expandedHeight * interpolatedTime)
                infinitePager.setPadding(0, 0, 0, pagerPadding)
            } else {
                val pagerPadding = (expandedHeight - expandedHeight * interpolatedTime).toInt()

                thumbnailRecyclerView.translationY = (expandedHeight * interpolatedTime)
                infinitePager.setPadding(0, 0, 0, pagerPadding)
            }
        }
    }
}
