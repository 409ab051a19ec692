/*
 * A compound button that inflates its own layout, reads an icon and a label from XML attributes,
 * and shows them in an image and a text view. The label also serves as the image's content
 * description.
 */
package no.fenrivex.objectpage.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.gallery.R

class GalleryActionButton(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val imageView: ImageView by ViewUtil.find(this, R.id.image_view_gallery_action_button)
    private val textView: TextView by ViewUtil.find(this, R.id.text_view_gallery_action_button)

    init {
        View.inflate(context, R.layout.gallery_action_button, this)

        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.GalleryActionButton)
        val iconDrawable =
            attributes.getDrawable(R.styleable.GalleryActionButton_icon)
        val labelText = attributes.getText(R.styleable.GalleryActionButton_label)
        // Both values have been read by this point, so the typed array is released here and must
        // not be used afterwards.
        attributes.recycle()

        imageView.setImageDrawable(iconDrawable)
        imageView.contentDescription = labelText
        textView.text = labelText

        // makes the button clickable
        setOnClickListener {
        }
    }
}
