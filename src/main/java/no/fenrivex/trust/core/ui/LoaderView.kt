/*
 * Frame layout holding an indeterminate progress spinner that fills it. The spinner can be tinted
 * from the trust_color XML attribute or later through setColor. crossfade first makes the view
 * visible so the fade can be seen, then fades it in or out over 200 ms. When the animation ends,
 * it sets the final visibility and runs the optional callback.
 */
package no.fenrivex.trust.core.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import no.fenrivex.trust.R
import no.fenrivex.trust.core.util.visible

class LoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyle)

    init {
        progressBar.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(progressBar)

        attrs?.let { attributeSet ->
            val typedArray = context.theme.obtainStyledAttributes(
                attributeSet,
                R.styleable.TrustLoaderView,
                0,
                0
            )
            if (typedArray.hasValue(R.styleable.TrustLoaderView_trust_color)) {
                setColor(typedArray.getColor(R.styleable.TrustLoaderView_trust_color, 0))
            }
            // Recycling returns the typed array to the framework, so it must come after every read
            // from it.
            typedArray.recycle()
        }
    }

    fun setColor(@ColorInt color: Int) {
        progressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun crossfade(hide: Boolean, onFinished: (() -> Unit)? = null) {
        visible(true)
        // The starting alpha is the opposite of the target, so hide=true animates from 1 to 0 and
        // hide=false animates from 0 to 1.
        alpha = if (hide) 1.0f else 0.0f
        animate()
            .alpha(if (hide) 0.0f else 1.0f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visible(!hide)
                    onFinished?.invoke()
                }
            })
    }
}
