/*
 * Builds wide notification images and stores them in the app cache. createBlurredBitmap centres
 * the picture, capped to a given height, on a blurred and darkened band cut from the picture's
 * middle, in a canvas 2.6 times as wide as it is tall. writeBitmapToFile saves the result as PNG
 * to a path from getBlurredImageFile, and getExternalContentFileUri turns that file into a content
 * URI. Failures in the two bitmap steps are returned as Either.Left and logged instead of thrown.
 */
package no.fenrivex.android.notifications.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import androidx.core.content.FileProvider
import arrow.core.Either
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.oblera.nmp.android.log.NmpLog
import java.io.File
import jp.wasabeef.glide.transformations.internal.FastBlur
import kotlin.math.roundToInt

private const val IMAGES_COVER_RATIO = 2.6f

/**
 * Example: a 1000x500 bitmap with height 300 is scaled to 600x300. A 1000x385 band starting at y
 * 57 is blurred and stretched over a 780x300 result and darkened, then the 600x300 picture is
 * drawn from x 90 to 690. The source bitmap is handed back to the pool, so callers must not use it
 * afterwards.
 */
fun createBlurredBitmap(bitmap: Bitmap, pool: BitmapPool, height: Int): Either<Throwable, Bitmap> {
    return Either.catch {
        val imageAspect = bitmap.width * 1.0f / bitmap.height
        var targetHeight = height
        val inputBitmap = if (bitmap.height > height) {
            Bitmap.createScaledBitmap(bitmap, (imageAspect * height).roundToInt(), height, true)
        } else {
            targetHeight = bitmap.height
            bitmap
        }

        val coverWidth = minOf((bitmap.width / IMAGES_COVER_RATIO).roundToInt(), bitmap.height)
        val coverBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.height - coverWidth) / 2, bitmap.width, coverWidth)

        val coverBlur = createBitmapWithBackgroundBlur(coverBitmap, pool)

        val targetBitmap = pool.get((targetHeight * IMAGES_COVER_RATIO).roundToInt(), targetHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(targetBitmap)

        val backgroundPaint = Paint(Paint.FILTER_BITMAP_FLAG)
        // Fills any transparent pixels of the blurred band with white.
        backgroundPaint.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.DST_OVER)
        canvas.drawBitmap(coverBlur, null, Rect(0, 0, targetBitmap.width, targetBitmap.height), backgroundPaint)
        val itemHeight = targetBitmap.height
        val itemWidth = (inputBitmap.width * 1f / inputBitmap.height * itemHeight).roundToInt()

        // Dims the blurred background before the sharp picture is drawn on top.
        canvas.drawARGB(0x30, 0, 0, 0)
        val spaceWidth = targetBitmap.width - itemWidth

        canvas.drawBitmap(
            inputBitmap,
            null,
            Rect(spaceWidth / 2, 0, targetBitmap.width - spaceWidth / 2, itemHeight),
            backgroundPaint
        )
        pool.put(coverBlur)
        pool.put(bitmap)
        targetBitmap
    }.apply {
        if (isLeft()) {
            NmpLog.e("NotificationImageUtil", "Failed to create blurred image: ${(this as Either.Left).value}")
        }
    }
}

private fun createBitmapWithBackgroundBlur(
    toTransform: Bitmap,
    bitmapPool: BitmapPool,
    sampling: Int = 1,
    radius: Int = 10
): Bitmap {
    val width = toTransform.width
    val height = toTransform.height

    val bitmap = bitmapPool[width / sampling, height / sampling, Bitmap.Config.ARGB_8888]

    val canvas = Canvas(bitmap)
    // Scaling by 1/sampling fits the whole source into the smaller pool bitmap before it is
    // blurred with the given radius.
    canvas.scale(1.0f / sampling, 1.0f / sampling)
    val paint = Paint()
    paint.flags = Paint.FILTER_BITMAP_FLAG
    canvas.drawBitmap(toTransform, 0f, 0f, paint)

    return FastBlur.blur(bitmap, radius, true)
}

fun getBlurredImageFile(context: Context, filename: String): File {
    val dir = File(context.cacheDir, "notification-images").apply {
        if(!exists()) {
            mkdirs()
        }
    }
    return File(dir, "$filename.png")
}

fun File.getExternalContentFileUri(context: Context): Uri {
    return FileProvider.getUriForFile(
        context,
        context.packageName + ".fileprovider",
        this
    )
}

fun writeBitmapToFile(bitmap: Bitmap, file: File): Either<Throwable, File> {
    return Either.catch {
        file.outputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            // The bitmap is recycled once written, so it cannot be drawn again. PNG is lossless,
            // so the quality value of 90 has no effect.
            bitmap.recycle()
        }
        file
    }.apply {
        if (isLeft()) {
            NmpLog.e("NotificationImageUtil", "Failed to write bitmap to a file: ${(this as Either.Left).value}")
        }
    }
}
