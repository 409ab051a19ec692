/*
 * Shows an image loaded from a url through an image loader, a local resource, or a fallback
 * drawable when no url is given, and can size itself from an aspect ratio. The pending request
 * lives in urlResolver or resource. cancelLoad clears both and disposes the running load. The
 * detach and attach callbacks save that request and replay it, so a view that leaves and rejoins
 * the window shows the same image again. Every url load goes through loadImage, which skips a
 * repeated resolver, clears the fallback state, registers the view with a shared leak tracker and
 * subscribes to the loader.
 */
package no.fenrivex.legacyimageview.imageview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

import kotlin.math.roundToInt

import no.fenrivex.android.FinnOrientation
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.outofmemory.CurrentScreenMemoryLeakTracker
import no.fenrivex.legacyimageview.R

import org.koin.core.error.ClosedScopeException

open class FinnImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    /**
     * The loader is built on first use, so views that only show resources or fallbacks never
     * create one.
     */
    private val finnImageLoaderLazy = lazy { FinnImageLoader(context) }

    private val finnImageLoader: FinnImageLoader
        get() = finnImageLoaderLazy.value

    private val placeholderProvider = PlaceholderProvider(context)

    /**
     * If specified defines the radius of corners of the ImageView
     */
    var cornerRadius: Int = 0
        set(value) {
            // A nonzero radius clips drawing to a rounded rectangle, while zero returns to the
            // background's outline without clipping. showBorder reads this value when it builds
            // the border, so set the radius before showing a border.
            field = value
            if (value != 0) {
                outlineProvider = RoundedOutline(value.toFloat())
                clipToOutline = true
            } else {
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = false
            }
        }

    class RoundedOutline(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The view's current size is read on each outline query, so the rounded rectangle
            // follows resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    private var disposable: Disposable? = null
    private var urlResolver: UrlResolver? = null
    /**
     * Resource id last passed to setImageResource, where 0 means none; onAttachedToWindow replays
     * it when no url is pending.
     */
    private var resource: Int = 0
    private var onFinish: (() -> Unit)? = null
    private val fallbackScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    /**
     * Scale type to restore when the fallback is cleared; it starts as the scale type the view had
     * at construction.
     */
    private var imageScaleType: ImageView.ScaleType = scaleType

    private var fadein: Boolean = true
    private var aspectRatioLandscape = 1f
    private var aspectRatioPortrait = 1f
    private var aspectBy = AspectBy.NONE
    private var blur: Boolean = false
    private var backgroundSolid: Boolean = false
    private var bordered: Boolean = false
    private var fallback: Int = no.fenrivex.dna.R.drawable.ic_no_image

    // A load is in progress while its disposable is still alive.
    private val isLoading: Boolean
        get() = disposable != null && !disposable!!.isDisposed

    enum class AspectBy {
        WIDTH, HEIGHT, FILL, NONE
    }

    class PlaceholderProvider(private val context: Context) {
        /**
         * One drawable is reused and recolored on every call, so all placeholders of this view are
         * the same instance.
         */
        private val drawable: ColorDrawable = ColorDrawable()

        fun get(): Drawable {
            val color = no.fenrivex.dna.R.color.legacy_support_warp_background_default

            drawable.color = ContextCompat.getColor(context, color)

            return drawable
        }
    }

    init {
        // In the layout editor, a view with no drawable shows the fallback so it stays visible.
        if (isInEditMode && drawable == null) {
            loadFallbackImage()
        }

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.FinnImageView)
            fadein = a.getBoolean(R.styleable.FinnImageView_fadein, true)
            blur = a.getBoolean(R.styleable.FinnImageView_blur, false)
            backgroundSolid = a.getBoolean(R.styleable.FinnImageView_backgroundsolid, false)
            aspectRatioLandscape = a.getFloat(R.styleable.FinnImageView_aspect_ratio_landscape, 1f)
            aspectRatioPortrait = a.getFloat(R.styleable.FinnImageView_aspect_ratio_portrait, 1f)
            // Only 1 and 2 map to WIDTH and HEIGHT, and any other value, including the default 0,
            // gives NONE. FILL can therefore only be set from code.
            aspectBy = when (a.getInt(R.styleable.FinnImageView_view_aspect_by, 0)) {
                1 -> AspectBy.WIDTH
                2 -> AspectBy.HEIGHT
                else -> AspectBy.NONE
            }
            // Assigned through the setter so the outline is configured, and before the border
            // check so the border gets the same corners.
            cornerRadius = a.getDimensionPixelSize(R.styleable.FinnImageView_rounded_radius, 0)
            bordered = a.getBoolean(R.styleable.FinnImageView_bordered, false)
            fallback = a.getResourceId(R.styleable.FinnImageView_fallback, no.fenrivex.dna.R.drawable.ic_no_image)
            a.recycle()
        }

        if (bordered) {
            showBorder()
        }
    }

    /**
     * Changes the mode without requesting a layout; the new mode applies at the next measure.
     */
    fun setAspectBy(aspectBy: AspectBy) {
        this.aspectBy = aspectBy
    }

    /**
     * Uses the same aspect ratio in both orientations and requests a new layout if anything changed.
     */
    fun setAspectRatio(aspectRatio: Float, aspectBy: AspectBy) {
        // The comparison uses the old values before they are overwritten. The layout pass itself
        // runs later, so it sees the new ones.
        if (this.aspectBy != aspectBy || aspectRatioLandscape != aspectRatio || aspectRatioPortrait != aspectRatio) {
            super.requestLayout()
        }
        this.aspectBy = aspectBy
        aspectRatioLandscape = aspectRatio
        aspectRatioPortrait = aspectRatio
    }

    override fun onAttachedToWindow() {
        if (!isInEditMode) {
            val currentUrlResolver = urlResolver
            val currentResource = resource

            // cancelLoad will set urlResolver and resource to null/0,
            // so they are captured first and used to reload the view.

            if (!isLoading) {
                // cancelLoad empties urlResolver, so the following loadImage passes its duplicate
                // check instead of returning early on the same resolver. The onFinish kept from
                // the earlier load is passed again.
                cancelLoad()

                if (currentUrlResolver != null) {
                    loadImage(currentUrlResolver, false, onFinish)
                } else if (currentResource != 0) {
                    setImageResource(currentResource)
                }
            }
        }

        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Save pending, if any, load request.
        val currentUrlResolver = urlResolver
        val currentResource = resource

        // Disposing here stops the subscription from touching a detached view. The two fields are
        // then put back so the next attach can restart the load.
        cancelLoad()

        // Restore pending handle.
        urlResolver = currentUrlResolver
        resource = currentResource

        super.onDetachedFromWindow()
    }

    /**
     * Loads the image, or clears the view if there is no url.
     */
    @JvmOverloads
    fun loadImageNoFallback(stringUrl: String?, dim: UrlResolver.AddUrlDim = UrlResolver.AddUrlDim.NONE) {
        val resolver = if (stringUrl != null) UrlResolver(stringUrl, dim) else null
        loadImageNoFallback(resolver)
    }

    fun loadImageNoFallback(resolver: UrlResolver?) {
        // A null resolver or an empty url clears the image through setImageResource(0), which also
        // cancels any running load.
        if (resolver == null || resolver.url.isEmpty()) {
            setImageResource(0)
        } else {
            loadImage(resolver, false, null)
        }
    }

    /**
     * Show placeholder
     */
    @JvmOverloads
    fun loadAdImageWithPlaceholder(imageUrl: String?, dim: UrlResolver.AddUrlDim = UrlResolver.AddUrlDim.WIDTH) {
        val resolver = if (imageUrl != null) UrlResolver(imageUrl, dim) else null
        loadAdImage(resolver, true)
    }

    /**
     * Show generic image if the image is null
     */
    @JvmOverloads
    fun loadAdImageNoPlaceholder(imageUrl: String?, dim: UrlResolver.AddUrlDim = UrlResolver.AddUrlDim.WIDTH, onFinish: (() -> Unit)? = null) {
        val resolver = if (imageUrl != null) UrlResolver(imageUrl, dim) else null
        loadAdImage(resolver, false, onFinish)
    }

    fun loadAdImageNoPlaceholder(urlResolver: UrlResolver, onFinish: (() -> Unit)? = null) {
        loadAdImage(urlResolver, false, onFinish)
    }

    private fun loadAdImage(resolver: UrlResolver?, showPlaceHolder: Boolean, onFinish: (() -> Unit)? = null) {
        if (resolver == null || resolver.url.isEmpty()) {
            // With no url, the fallback is shown and onFinish runs at once on the calling thread,
            // instead of after a load.
            loadFallbackImage()
            onFinish?.invoke()
        } else {
            loadImage(resolver, showPlaceHolder, onFinish = onFinish)
        }
    }

    private fun loadImage(resolver: UrlResolver, showPlaceholder: Boolean = false, onFinish: (() -> Unit)? = null) {

        // The check uses ==, so asking again for the resolver already loading or loaded does
        // nothing, and that second call's onFinish never runs.
        if (resolver == urlResolver) {
            return
        }

        // This must come before urlResolver is assigned, because it calls setImageResource(0),
        // which runs cancelLoad and would otherwise wipe the new resolver.
        clearFallbackImage()

        urlResolver = resolver
        this.onFinish = onFinish

        run {
            // Track this view against the current screen to help find memory leaks.
            val context = context
            var currentContext = "Unknown"
            try {
                // The screen name is only a label for the tracker. A closed scope silently keeps
                // "Unknown", and any other failure is reported without stopping the load.
                currentContext = getNavigator(context).currentScreenName(context)
            } catch (e: ClosedScopeException) {
                // No navigator scope available, keep "Unknown".
            } catch (e: Exception) {
                AssertUtils.sendException(e)
            }

            imageMemoryTracker.add(this, currentContext)
        }

        val placeholder: Drawable? = if (showPlaceholder) {
            placeholderProvider.get()
        } else {
            null
        }

        // The placeholder is passed only when requested, while fade-in and blur come from the XML
        // attributes.
        val bitmap = finnImageLoader.loadBitmap(resolver, this, fadein, blur, placeholder)
            .subscribeOn(AndroidSchedulers.mainThread())

        // Keeping the disposable lets isLoading, cancelLoad and the detach callback act on this
        // load.
        this.disposable = bitmap
            .subscribe(Action {
                visibility = View.VISIBLE
                onFinish?.invoke()
            }) { throwable ->
                NmpLog.e(this@FinnImageView, throwable)
                // setImageResource(0) also clears urlResolver through cancelLoad, so a later call
                // with the same resolver retries instead of being skipped.
                setImageResource(0)
                onFinish?.invoke()
            }
    }

    private fun loadFallbackImage() {
        setBackgroundColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_background_subtle))
        // Going through setImageResource cancels any load and records the fallback in resource, so
        // a re-attach shows the fallback again.
        setImageResource(fallback)
        visibility = View.VISIBLE
        // The current scale type is saved only when it differs from the fallback one, so repeated
        // fallbacks don't overwrite the saved type with FIT_CENTER.
        if (scaleType !== fallbackScaleType) {
            imageScaleType = scaleType
        }
        scaleType = fallbackScaleType
    }

    private fun clearFallbackImage() {
        setBackgroundColor(Color.TRANSPARENT)
        setImageResource(0)

        // Restore image scale type
        if (scaleType === fallbackScaleType) {
            // The saved type is restored only while the fallback scale type is in effect, which
            // leaves any type set by the caller in place.
            scaleType = imageScaleType
        }
    }

    override fun setImageResource(resId: Int) {
        // A direct resource replaces any url load, so the running load is disposed first.
        cancelLoad()
        super.setImageResource(resId)
        resource = resId
        visibility = View.VISIBLE
    }

    fun hideBorder() {
        // Hiding tints the foreground transparent, and showBorder resets the tint to null.
        foregroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
    }

    fun showBorder() {
        val border = GradientDrawable()
        border.shape = GradientDrawable.RECTANGLE
        border.setStroke(context.resources.getDimensionPixelSize(R.dimen.thumbnail_border), ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_border_default))
        border.cornerRadius = cornerRadius.toFloat()
        foreground = border
        foregroundTintList = null
    }

    fun cancelLoad() {
        resource = 0
        urlResolver = null
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = null
    }

    /**
     * @return value from backgroundSolid.
     */
    override fun hasOverlappingRendering(): Boolean {
        // Returning false tells the framework the content does not overlap, so alpha can be
        // applied without an offscreen layer.
        return backgroundSolid
    }

    /**
     * Only the NONE branch calls super, while the other branches set the size directly.
     */
    @SuppressLint("MissingSuperCall")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The layout editor always uses the landscape ratio.
        val aspectRatio: Float = if (!isInEditMode) {
            if (FinnOrientation.isLandscape(resources)) {
                aspectRatioLandscape
            } else {
                aspectRatioPortrait
            }
        } else {
            aspectRatioLandscape
        }

        // Only the sizes of the specs are used, and the measure modes are ignored.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        when (aspectBy) {
            // Width follows height: a height of 200 with ratio 1.5 gives a width of 300.
            AspectBy.HEIGHT -> setMeasuredDimension((heightSize * aspectRatio).roundToInt(), heightSize)
            AspectBy.FILL -> {
                val drawable = drawable
                if (drawable != null) {
                    val w = drawable.intrinsicWidth
                    val h = drawable.intrinsicHeight
                    // Height keeps the drawable's proportions. A width of 320 with a 400 by 300
                    // drawable gives 240, rounded up.
                    val measuredHeight = widthSize.toFloat() * h / w
                    setMeasuredDimension(widthSize, Math.ceil(measuredHeight.toDouble()).toInt())
                } else {
                    // Without a drawable, FILL measures the same way as WIDTH.
                    setMeasuredDimension(widthSize, (widthSize / aspectRatio).roundToInt())
                }
            }
            AspectBy.WIDTH -> {
                // Height follows width: a width of 300 with ratio 1.5 gives a height of 200.
                setMeasuredDimension(widthSize, (widthSize / aspectRatio).roundToInt())
            }
            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }


    companion object {
        /**
         * Tracks all [FinnImageView]s against the current screen.
         */
        var imageMemoryTracker = CurrentScreenMemoryLeakTracker.newInstance<FinnImageView>("FinnImageView.ImageViews")
    }
}
