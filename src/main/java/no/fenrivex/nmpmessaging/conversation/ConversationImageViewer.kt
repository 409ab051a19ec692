/*
 * Shows one image full screen with pinch and double-tap zoom, under a top bar whose overflow menu
 * can share the image or save it to the gallery. The zoom factor and the x and y offsets are
 * remembered Compose state. Both gesture handlers read and write that state, and the image
 * modifier chain applies it on every frame. The share and save actions each start their own Glide
 * load and do their work in a CustomTarget callback once the file or bitmap arrives. The menu
 * closes as soon as a load is started, without waiting for it to finish.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.skydoves.landscapist.glide.GlideImage

import java.io.File
import java.io.IOException
import java.io.OutputStream

import kotlin.math.roundToInt

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.dna.R as DnaR
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.conversation.data.AttachmentFileProvider
import no.fenrivex.nmpmessaging.conversation.data.MimeTypeHelper

/**
 * Bounds for the zoom factor. A factor of 1 is the ContentScale.Fit size, so the user can never
 * zoom out below the fitted image, and a double tap jumps straight from one bound to the other.
 */
private const val MAX_ZOOM = 5f
private const val MIN_ZOOM = 1f

@Composable
fun ConversationImageViewer(
    path: String,
    mimeType: String,
    onDismiss: () -> Unit,
) = WarpScaffold(
    topBar = {
        ImageViewerTopBar(
            onDismiss = onDismiss,
            path = path,
            mimeType = mimeType,
            context = LocalContext.current,
        )
    },
    content = { padding ->
        val context = LocalContext.current
        val scale = remember { mutableFloatStateOf(MIN_ZOOM) }
        val offsetX = remember { mutableFloatStateOf(0f) }
        val offsetY = remember { mutableFloatStateOf(0f) }
        val displayMetrics = context.resources.displayMetrics
        val viewportWidth = displayMetrics.widthPixels
        val viewportHeight = displayMetrics.heightPixels

        val contentDescription = stringResource(R.string.attachment)
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The request override asks Glide for an image sized to the full display, not the
            // padded Box. That keeps the decoded bitmap near screen size even at 5x zoom.
            GlideImage(
                imageModel = path,
                modifier = Modifier
                    .offset {
                        // The offset comes before graphicsLayer in the chain, so the translation
                        // is in unscaled layout pixels. The scale is then applied around the
                        // layer's centre, which is the default transform origin.
                        IntOffset(
                            offsetX.floatValue.roundToInt(),
                            offsetY.floatValue.roundToInt(),
                        )
                    }
                    .graphicsLayer(
                        scaleX = scale.floatValue,
                        scaleY = scale.floatValue,
                    )
                    .pointerInput(Unit) {
                        // pinch to zoom, panning is limited horizontally to the zoomed width
                        detectTransformGestures { _, pan, zoom, _ ->
                            val oldScale = scale.floatValue
                            // The zoom gesture multiplies into the current factor and is clamped.
                            // At scale 3 with a 1080 px wide display, the scaled width is 3240, so
                            // each side overflows by 1080 and maxOffsetX is 1080*(3-1)/2 = 1080.
                            // At scale 1 the limit is 0, so an unzoomed image cannot be dragged
                            // sideways.
                            val newScale = (oldScale * zoom).coerceIn(MIN_ZOOM, MAX_ZOOM)
                            val maxOffsetX = viewportWidth * (newScale - MIN_ZOOM) / 2
                            scale.floatValue = newScale
                            // Pan is multiplied by the scale it was measured under to turn the
                            // gesture delta back into screen pixels, since this input sits after
                            // the graphicsLayer scaling.
                            offsetX.floatValue =
                                (offsetX.floatValue + pan.x * oldScale).coerceIn(-maxOffsetX, maxOffsetX)
                            // The vertical offset has no clamp, so the image can be dragged up or
                            // down without limit at any zoom.
                            offsetY.floatValue += pan.y * oldScale
                        }
                    }
                    .pointerInput(Unit) {
                        // double tap zooms in around the tapped point, or resets the zoom
                        detectTapGestures(
                            onDoubleTap = { tap ->
                                if (scale.floatValue > MIN_ZOOM) {
                                    // A double tap while zoomed in resets both the scale and the
                                    // offsets, so the image returns to its fitted, unshifted
                                    // position.
                                    scale.floatValue = MIN_ZOOM
                                    offsetX.floatValue = 0f
                                    offsetY.floatValue = 0f
                                } else {
                                    scale.floatValue = MAX_ZOOM
                                    // Zooming to 5x keeps the tapped point under the finger. On a
                                    // 1080 px wide display, a tap at x=270 gives offsetX =
                                    // (540-270)*4 = 1080. Scaling around the centre moves that
                                    // point to 540+(270-540)*5 = -810, and adding 1080 brings it
                                    // back to 270. The horizontal term uses the display width,
                                    // while the vertical term uses this composable's measured
                                    // height.
                                    offsetX.floatValue = (viewportWidth / 2f - tap.x) * (MAX_ZOOM - MIN_ZOOM)
                                    offsetY.floatValue = (size.height / 2f - tap.y) * (MAX_ZOOM - MIN_ZOOM)
                                }
                            },
                        )
                    }
                    .fillMaxSize(),
                requestOptions = {
                    RequestOptions().override(
                        viewportWidth,
                        viewportHeight,
                    )
                },
                contentScale = ContentScale.Fit,
                contentDescription = contentDescription,
                error = painterResource(id = DnaR.drawable.ic_no_image),
                previewPlaceholder = R.drawable.placeholder,
            )
        }
    },
)

/**
 * Builds the app bar: the back arrow calls the caller's onDismiss, and the overflow icon toggles a
 * local flag that shows or hides the action menu.
 */
@Composable
private fun ImageViewerTopBar(
    onDismiss: () -> Unit,
    path: String,
    mimeType: String,
    context: Context,
) {
    WarpTopAppBar(
        title = stringResource(R.string.image_viewer_title),
        navigationIcon = {
            IconButton(onClick = { onDismiss() }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        actions = {
            val showMenu = remember { mutableStateOf(false) }
            IconButton(onClick = { showMenu.value = !showMenu.value }) {
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = null,
                )
                // The menu is placed inside the overflow button's content so the dropdown anchors
                // to that button. Its own onDismiss only clears the local flag and leaves the
                // viewer open.
                ImageViewerMenu(
                    expanded = showMenu.value,
                    path = path,
                    mimeType = mimeType,
                    context = context,
                    onDismiss = { showMenu.value = false },
                )
            }
        },
    )
}

/**
 * Lists the image actions. Each item starts its action, then calls onDismiss so the menu closes at
 * once, while the Glide load is still running.
 */
@Composable
internal fun ImageViewerMenu(
    expanded: Boolean,
    path: String,
    mimeType: String,
    context: Context,
    onDismiss: () -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { onDismiss() },
    ) {
        DropdownMenuItem(
            text = {
                WarpText(stringResource(R.string.image_viewer_share))
            },
            onClick = {
                shareImage(path, mimeType, context)
                onDismiss()
            },
        )

        // The save item is shown only from Android Q on, because saveImageToGallery is marked as
        // requiring Q and writes through MediaStore's RELATIVE_PATH column.
        val isMoreThanAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        if (isMoreThanAndroidQ) {
            DropdownMenuItem(
                text = {
                    WarpText(stringResource(R.string.image_viewer_save_to_gallery))
                },
                onClick = {
                    saveImageToGallery(path, context)
                    onDismiss()
                },
            )
        }
    }
}

/**
 * Glide's asFile load hands back a local file for the url. The callback copies it under a fixed
 * name in the app cache, wraps it in a FileProvider content URI and opens the system share chooser
 * with the given MIME type.
 */
private fun shareImage(
    url: String,
    mimeType: String,
    context: Context,
) {
    Glide
        .with(context)
        .asFile()
        .load(url)
        .into(
            object : CustomTarget<File>() {
                override fun onResourceReady(
                    resource: File,
                    transition: Transition<in File>?,
                ) {
                    val extension = MimeTypeHelper.getExtensionByMimeType(mimeType)
                    // The cache file name is always the same apart from the extension chosen from
                    // the MIME type. Each share therefore overwrites the copy left by the last
                    // share of the same type.
                    val sharedFile = File(context.cacheDir, "shared_image$extension")
                    // If the copy throws, runCatching falls back to the file Glide returned, so
                    // the URI is built from that file instead.
                    val uri =
                        FileProvider.getUriForFile(
                            context,
                            AttachmentFileProvider.getFileProviderAuthority(context),
                            // fall back to the original file if the copy fails
                            runCatching { resource.copyTo(sharedFile, overwrite = true) }.getOrDefault(resource),
                        )

                    val intent =
                        Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_STREAM, uri)
                            setType(mimeType)
                        }

                    // A null chooser title lets the system show its default heading. The share
                    // starts from whatever context was passed in.
                    context.startActivity(Intent.createChooser(intent, null))
                }

                // Nothing is held beyond the ready callback, so there is nothing to release when
                // Glide clears the load.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // no op
                }
            },
        )
}

/**
 * Decodes the url to a bitmap with Glide. It then inserts a new MediaStore image row under
 * Pictures, writes the bitmap into it as a full-quality JPEG and shows a toast when the write
 * succeeds.
 */
@RequiresApi(Build.VERSION_CODES.Q)
private fun saveImageToGallery(
    url: String,
    context: Context,
) {
    Glide
        .with(context)
        .asBitmap()
        .load(url)
        .into(
            object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    // Create a unique filename
                    val filename = "finn_${System.currentTimeMillis()}.jpg"

                    // The display name carries the current time in milliseconds, so saves made in
                    // different milliseconds get different names. RELATIVE_PATH puts the file in
                    // the shared Pictures folder.
                    val contentValues =
                        ContentValues().apply {
                            put(
                                MediaStore.MediaColumns.DISPLAY_NAME,
                                filename,
                            )
                            put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_PICTURES,
                            )
                        }

                    try {
                        val imageUri: Uri? =
                            context.contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues,
                            )

                        // saved is true only when three steps all succeed: the insert returns a
                        // URI, an output stream opens and compress returns true. A null at any
                        // step makes the chain null, so the comparison gives false and no toast is
                        // shown.
                        val saved = imageUri?.let { uri ->
                            context.contentResolver
                                .openOutputStream(uri)
                                ?.use { outputStream: OutputStream ->
                                    bitmap.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        100,
                                        outputStream,
                                    )
                                }
                        } == true

                        // let the user know the image was saved
                        if (saved) {
                            Toast
                                .makeText(
                                    context,
                                    R.string.image_viewer_save_to_gallery_success,
                                    Toast.LENGTH_SHORT,
                                ).show()
                        }
                    } catch (exception: IOException) {
                        // Only IOException is caught here; it is reported through AssertUtils, and
                        // the user sees no message.
                        AssertUtils.sendException(exception)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // no op
                }
            },
        )
}
