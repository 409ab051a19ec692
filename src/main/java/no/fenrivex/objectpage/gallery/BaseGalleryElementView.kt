/*
 * Shows one gallery image with a progress bar that appears only when loading is slow. A subclass
 * supplies the layout, which must contain imageView and progressBar ids. Callers call load or
 * loadHighResolution to start a request, and cancel when the view is dropped. Both load paths go
 * through one private load that sets up the delayed spinner and the completion callback.
 */
package no.fenrivex.objectpage.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.LayoutRes

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.gallery.R
import no.fenrivex.legacyimageview.imageview.FinnImageView

@SuppressLint("ViewConstructor")
abstract class BaseGalleryElementView(context: Context, @LayoutRes layoutId: Int) :
    FrameLayout(context) {
    @JvmField
    protected val imageView: FinnImageView
    private val progressBar: ProgressBar
    private val delayedAction: Runnable

    init {
        LayoutInflater.from(context).inflate(layoutId, this)
        imageView = findViewById(R.id.imageView)
        progressBar = findViewById(R.id.progressBar)
        // Runs 200 ms after a load starts and fades the still-visible spinner from alpha 0 to 0.5
        // over 3000 ms.
        delayedAction = Runnable {
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.animate().alpha(0.5f).setDuration(3000).start()
            }
        }
    }

    fun load(url: String) {
        load(UrlResolver(url, UrlResolver.AddUrlDim.WIDTH))
    }

    fun loadHighResolution(url: String) {
        val urlResolver = GalleryUrlResolver(url)
        load(urlResolver)
    }

    private fun load(urlResolver: UrlResolver) {
        progressBar.postDelayed(delayedAction, 200)
        // The spinner starts fully transparent, so a load that finishes within 200 ms never shows
        // it. Completion cancels the pending fade and hides the bar.
        progressBar.alpha = 0f
        imageView.loadAdImageNoPlaceholder(urlResolver) {
            progressBar.removeCallbacks(delayedAction)
            progressBar.visibility = GONE
        }
    }

    fun cancel() {
        // Removes the pending fade so it cannot run after the request is cancelled.
        progressBar.removeCallbacks(delayedAction)
        imageView.cancelLoad()
    }
}
