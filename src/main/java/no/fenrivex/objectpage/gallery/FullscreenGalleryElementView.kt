package no.fenrivex.objectpage.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import no.fenrivex.gallery.R

/**
 * One image of the fullscreen gallery, loaded in high resolution. A tap reports the view and the
 * point that was tapped.
 */
@SuppressLint("ViewConstructor")
class FullscreenGalleryElementView(context: Context) : BaseGalleryElementView(context, R.layout.objectpage_gallery_item) {

    @SuppressLint("ClickableViewAccessibility")
    fun setup(element: GalleryData, indexIndicator: String, onViewTap: (View, Float, Float) -> Unit) {
        imageView.contentDescription = listOfNotNull(element.description, indexIndicator).joinToString(" - ")
        imageView.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                onViewTap(view, event.x, event.y)
                view.performClick()
            }
            true
        }
        loadHighResolution(element.url)
    }
}
