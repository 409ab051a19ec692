package no.fenrivex.adinput.ad.editor.widget.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import no.fenrivex.androidutils.ActivityUtils

/**
 * A link in an ad editor widget that opens its url in the browser. Without both a label and a url
 * it is hidden.
 */
class AdInputLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun styleTextView(@ColorInt color: Int) {
        setTextColor(color)
    }

    fun setExternalLink(label: String?, url: String?) {
        if (label.isNullOrBlank() || url.isNullOrBlank()) {
            visibility = GONE
            setOnClickListener(null)
            return
        }
        text = label
        visibility = VISIBLE
        setOnClickListener {
            ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
