package no.fenrivex.android.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import arrow.core.Either

import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import io.reactivex.Completable
import io.reactivex.Single

import java.io.File

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads images through Glide. A [UrlResolver] model gets the CDN url for the size Glide asks for.
 */
open class FinnImageLoader(private val context: Context) {

    /**
     * A scroll listener that preloads the images of the next rows of a RecyclerView.
     *
     * @param imageUrlProvider the images of an adapter position
     * @param sizeProvider the size (width, height) to load an image at; null skips it
     */
    fun getPreloader(
        imageUrlProvider: (Int) -> List<UrlResolver>,
        sizeProvider: (UrlResolver, Int, Int) -> IntArray?,
    ): RecyclerViewPreloader {
        val modelProvider = object : ListPreloader.PreloadModelProvider<UrlResolver> {
            override fun getPreloadItems(position: Int): List<UrlResolver> = imageUrlProvider(position)

            override fun getPreloadRequestBuilder(item: UrlResolver): RequestBuilder<*> =
                Glide.with(context).load(item)
        }
        val preloadSizeProvider = ListPreloader.PreloadSizeProvider<UrlResolver> { item, adapterPosition, perItemPosition ->
            sizeProvider(item, adapterPosition, perItemPosition)
        }
        return RecyclerViewPreloader(
            ListPreloader(Glide.with(context), modelProvider, preloadSizeProvider, MAX_PRELOAD),
        )
    }

    /**
     * Shows the image in imageView. Completes when it is shown, fails when it cannot be loaded;
     * disposing cancels the load.
     */
    fun loadBitmap(
        urlResolver: UrlResolver,
        imageView: ImageView,
        fadeIn: Boolean = false,
        blur: Boolean = false,
        placeHolder: Drawable? = null,
        makeRounded: Boolean = false,
        loadSkipMemCache: Boolean = false,
        fitCenter: Boolean = false,
    ): Completable = Completable.create { emitter ->
        var request = Glide.with(imageView).load(urlResolver)
            .placeholder(placeHolder)
            .skipMemoryCache(loadSkipMemCache)
        val transformations = mutableListOf<Transformation<Bitmap>>()
        if (fitCenter) transformations += FitCenter()
        if (makeRounded) transformations += CircleCrop()
        if (blur) transformations += BlurTransformation(BLUR_RADIUS)
        if (transformations.isNotEmpty()) request = request.transform(*transformations.toTypedArray())
        if (fadeIn) request = request.transition(DrawableTransitionOptions.withCrossFade())
        request = request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                emitter.tryOnError(e ?: IllegalStateException("Could not load ${urlResolver.url}"))
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                emitter.onComplete()
                return false
            }
        })
        val target = request.into(imageView)
        // a finished load stays shown: one from memory finishes within into(), before this is set, and would be cleared at once
        emitter.setCancellable { if (target.request?.isComplete != true) Glide.with(imageView.context.applicationContext).clear(target) }
    }

    /**
     * The image at url, sized to fit width x height. Runs the load on the subscribing thread.
     */
    fun loadBitmap(url: String, width: Int, height: Int): Single<Bitmap> = Single.fromCallable {
        Glide.with(context).asBitmap()
            .load(UrlResolver(url, UrlResolver.AddUrlDim.WIDTH))
            .submit(width, height)
            .get()
    }

    /**
     * The image at url in its original size, fetched again rather than taken from any cache.
     */
    fun loadBitmapSkipCache(url: String): Single<Bitmap> = Single.fromCallable {
        Glide.with(context).asBitmap()
            .load(UrlResolver(url, UrlResolver.AddUrlDim.NONE))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit()
            .get()
    }

    /**
     * Downloads the image at url, sized for width x height, into Glide's disk cache and returns its
     * file.
     */
    suspend fun downloadImageFile(url: String, width: Int, height: Int): Either<Throwable, File> =
        withContext(Dispatchers.IO) {
            Either.catch {
                Glide.with(context)
                    .downloadOnly()
                    .load(UrlResolver(url, UrlResolver.AddUrlDim.WIDTH))
                    .submit(width, height)
                    .get()
            }
        }

    private companion object {
        const val MAX_PRELOAD = 10
        const val BLUR_RADIUS = 25
    }
}
