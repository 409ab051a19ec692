package no.fenrivex.ui.components.media

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import no.fenrivex.ui.components.R

/**
 * A button to an ad's video or virtual viewing, with an icon before its text that tells which.
 */
class MediaLinkButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    fun setVideoIcon() = setIcon(R.drawable.ic_media_video)

    fun setVirtualViewingIcon() = setIcon(R.drawable.ic_media_virtual_viewing)

    private fun setIcon(drawable: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, drawable), null, null, null)
    }
}
