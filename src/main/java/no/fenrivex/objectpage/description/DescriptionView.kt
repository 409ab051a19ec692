/*
 * A text view with selectable text that shows a description after createDescriptionSpannable
 * converts it into a spannable.
 */
package no.fenrivex.objectpage.description

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import no.fenrivex.androidutils.ui.createDescriptionSpannable
import no.fenrivex.legacytext.text.FinnTextView

class DescriptionView
    (context: Context, attr: AttributeSet):FinnTextView(context, attr) {

    init {
        setTextIsSelectable(true)
    }

    fun setDescription(description: String) {
        // LinkMovementMethod lets any clickable spans in the spannable respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
        text = createDescriptionSpannable(description)
    }
}
