// Stand-in for landscapist-glide 1.x (com.github.skydoves:landscapist-glide): the 1.x GlideImage API that the
// app calls is not served by any registry here. Loads the image with Glide 4.14.2 (served) and draws it.
package com.skydoves.landscapist.glide

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.skydoves.landscapist.palette.BitmapPalette

/** The load state handed to the loading/success/failure slots. */
sealed class GlideImageState {
    object None : GlideImageState()
    object Loading : GlideImageState()
    data class Success(val drawable: Drawable?) : GlideImageState()
    data class Failure(val errorDrawable: Drawable?) : GlideImageState()
}

@Composable
fun GlideImage(
    imageModel: Any?,
    modifier: Modifier = Modifier,
    requestBuilder: @Composable () -> RequestBuilder<Drawable> = {
        Glide.with(LocalContext.current).asDrawable()
    },
    requestOptions: @Composable () -> RequestOptions = { RequestOptions() },
    requestListener: RequestListener<Drawable>? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    colorFilter: ColorFilter? = null,
    alpha: Float = DefaultAlpha,
    bitmapPalette: BitmapPalette? = null,
    placeHolder: Any? = null,
    placeholder: Any? = null, // the same as placeHolder: some callers spell it so
    error: Any? = null,
    previewPlaceholder: Int = 0,
    loading: @Composable (BoxScope.(imageState: GlideImageState.Loading) -> Unit)? = null,
    success: @Composable (BoxScope.(imageState: GlideImageState.Success) -> Unit)? = null,
    failure: @Composable (BoxScope.(imageState: GlideImageState.Failure) -> Unit)? = null,
) {
    if (LocalInspectionMode.current && previewPlaceholder != 0) {
        Image(
            painter = painterResource(previewPlaceholder),
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            colorFilter = colorFilter,
            alpha = alpha,
        )
        return
    }
    val builder = requestBuilder()
    val options = requestOptions()
    val context = LocalContext.current
    BoxWithConstraints(modifier = modifier, contentAlignment = alignment) {
        var state by remember(imageModel) { mutableStateOf<GlideImageState>(GlideImageState.None) }
        val width = if (constraints.maxWidth == Constraints.Infinity) Target.SIZE_ORIGINAL else constraints.maxWidth
        val height = if (constraints.maxHeight == Constraints.Infinity) Target.SIZE_ORIGINAL else constraints.maxHeight
        DisposableEffect(imageModel, width, height) {
            state = GlideImageState.Loading
            val target = object : CustomTarget<Drawable>(
                if (width > 0) width else Target.SIZE_ORIGINAL,
                if (height > 0) height else Target.SIZE_ORIGINAL,
            ) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    state = GlideImageState.Success(resource)
                    bitmapPalette?.generate(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    state = GlideImageState.Failure(errorDrawable)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    state = GlideImageState.None
                }
            }
            var request = builder.apply(options).load(imageModel)
            if (requestListener != null) request = request.addListener(requestListener)
            request.into(target)
            onDispose { Glide.with(context.applicationContext).clear(target) }
        }
        when (val current = state) {
            is GlideImageState.Success -> if (success != null) {
                success(current)
            } else {
                val painter = remember(current.drawable) { current.drawable?.asPainter() }
                painter?.let {
                    Image(
                        painter = it,
                        contentDescription = contentDescription,
                        modifier = Modifier.matchParentSize(),
                        alignment = alignment,
                        contentScale = contentScale,
                        colorFilter = colorFilter,
                        alpha = alpha,
                    )
                }
            }
            is GlideImageState.Failure -> if (failure != null) {
                failure(current)
            } else {
                painterOf(error)?.let { ImageOf(it, contentDescription, alignment, contentScale, colorFilter, alpha) }
            }
            else -> if (loading != null) {
                loading(GlideImageState.Loading)
            } else {
                painterOf(placeHolder ?: placeholder)?.let { ImageOf(it, contentDescription, alignment, contentScale, colorFilter, alpha) }
            }
        }
    }
}

@Composable
private fun BoxScope.ImageOf(
    painter: Painter,
    contentDescription: String?,
    alignment: Alignment,
    contentScale: ContentScale,
    colorFilter: ColorFilter?,
    alpha: Float,
) {
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = Modifier.matchParentSize(),
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
        alpha = alpha,
    )
}

/** placeHolder/error may be a Painter, a drawable resource id, an ImageBitmap, an ImageVector or a Drawable. */
@Composable
private fun painterOf(source: Any?): Painter? = when (source) {
    is Painter -> source
    is Int -> painterResource(source)
    is ImageBitmap -> BitmapPainter(source)
    is ImageVector -> rememberVectorPainter(source)
    is Drawable -> remember(source) { source.asPainter() }
    else -> null
}

private fun Drawable.asPainter(): Painter =
    BitmapPainter(
        toBitmap(
            width = intrinsicWidth.takeIf { it > 0 } ?: 1,
            height = intrinsicHeight.takeIf { it > 0 } ?: 1,
        ).asImageBitmap()
    )
