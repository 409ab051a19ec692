/*
 * A gallery item view that sets a click handler, accessibility text and an image load on its
 * inherited image view, all through one setup call.
 */
package no.fenrivex.objectpage.gallery

import android.content.Context
import no.fenrivex.androidutils.ui.setOnSingleClickListener
import no.fenrivex.gallery.R

class ObjectPageGalleryElementView(context: Context) : BaseGalleryElementView(context, R.layout.objectpage_gallery_item) {

    fun setup(url: String, description: String?, isSingleImage: Boolean, onClickListener: (() -> Unit)?) {
        imageView.setOnSingleClickListener(onClickListener)
        imageView.contentDescription = buildContentDescription(description, isSingleImage)
        load(url)
    }

    /**
     * For a description "Sofa" in a multi-image gallery this gives "Sofa - <ad image text>. <view
     * more text>"; with no description the "Sofa - " prefix is dropped.
     */
    private fun buildContentDescription(imageDescription: String?, isSingleImage: Boolean): String {
        var retVal = context.getString(R.string.accessibility_ad_image)
        if (!isSingleImage) {
            retVal += ". " + context.getString(R.string.accessibility_click_to_view_more)
        }
        if (imageDescription != null) {
            retVal = "$imageDescription - $retVal"
        }
        return retVal
    }
}
