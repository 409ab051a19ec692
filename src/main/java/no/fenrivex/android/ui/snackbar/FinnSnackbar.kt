/*
 * Builds and configures a bottom bar on Material's transient bottom bar base. A companion factory
 * inflates the layout, picks a host ancestor and applies colors, elevation, margin and slide
 * animation, then sets the message text and a status icon. The setters return the same instance,
 * so callers can chain an action button afterwards. The nested content callback scales the content
 * vertically on show and hide, and calls the optional dismiss hook when hiding begins.
 */
package no.fenrivex.android.ui.snackbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.styles.R

/**
 * A standalone View (not Compose) Snackbar.
 * This implementation is very similar to the [com.google.android.material.snackbar.Snackbar] but
 * has an icon to signify an error or a successful operation. See [makeConfirmationSnackbar],
 * [makeErrorSnackbar] for more usage info.
 */
class FinnSnackbar private constructor(
    parent: ViewGroup,
    content: View,
    contentViewCallback: FinnContentViewCallback
) : BaseTransientBottomBar<FinnSnackbar>(parent, content, contentViewCallback) {

    /**
     * The text view is looked up on each call; this replaces the whole message, and null leaves it
     * empty.
     */
    fun setText(text: CharSequence?): FinnSnackbar = apply {
        val textView = view.findViewById<TextView>(R.id.snackbar_text)
        textView.text = text
    }

    /**
     * Resolves the string with the snackbar's context and delegates to the String overload, so
     * both share the same click and dismiss behavior.
     */
    fun setAction(@StringRes resId: Int, listener: View.OnClickListener) = apply {
        val text = context.resources.getString(resId)
        setAction(text, listener)
    }

    fun setAction(text: String, listener: View.OnClickListener) = apply {
        val button = view.findViewById<Button>(R.id.snackbar_action)
        button.text = text
        button.isVisible = true
        // The caller's listener runs first, then the bar is dismissed with the action event, so
        // dismiss callbacks see DISMISS_EVENT_ACTION rather than a timeout or swipe.
        button.setOnClickListener { view ->
            listener.onClick(view)
            // Now dismiss the Snackbar
            dispatchDismiss(BaseCallback.DISMISS_EVENT_ACTION)
        }
    }

    fun setIcon(@DrawableRes resId: Int) = apply {
        with(view.findViewById<TextView>(R.id.snackbar_text)) {
            // A null drawable skips the bounds step and clears the leading icon below.
            val iconDrawable = this@FinnSnackbar.context.getDrawableCompat(resId)?.also { iconDrawable ->
                val iconSize = Convert.dpToPixels(this@FinnSnackbar.context, ICON_SIZE_DIP)
                // setCompoundDrawables draws with the bounds already on the drawable, so the
                // square size must be set before attaching.
                iconDrawable.setBounds(0, 0, iconSize, iconSize)
            }
            this.setCompoundDrawables(iconDrawable, null, null, null)
        }
    }

    /**
     * Animates the content's own scale while the base class moves the bar; it holds the inflated
     * content view and the optional hook run on hide.
     */
    class FinnContentViewCallback(
        @JvmField val content: View,
        @JvmField val dismissCallback: (() -> Unit)?
    ) : ContentViewCallback {

        override fun animateContentIn(delay: Int, duration: Int) {
            // Reset to zero first so the scale always grows from collapsed, even if an earlier
            // animation left it partly scaled.
            content.scaleY = 0f
            ViewCompat.animate(content)
                .scaleY(1f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            content.scaleY = 1f
            ViewCompat.animate(content)
                .scaleY(0f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())

            // Runs right after the out animation is scheduled, not when it ends, so the hook fires
            // at the start of hiding.
            dismissCallback?.invoke()
        }
    }

    companion object {
        /**
         * Resolves the message with the parent's resources and delegates to the String overload.
         */
        fun makeConfirmationSnackbar(
            parent: ViewGroup,
            @StringRes messageResId: Int,
            duration: Int
        ) = makeConfirmationSnackbar(parent, parent.context.resources.getString(messageResId), duration)

        /**
         * Uses the positive background color and success icon, with no dismiss hook.
         */
        fun makeConfirmationSnackbar(
            parent: ViewGroup,
            message: String,
            duration: Int
        ) = make(
            parent = parent,
            duration = duration,
            message = message,
            bgColorId = parent.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_positive_subtle),
            defaultIconResId = R.drawable.ic_alert_success,
            dismissCallback = null
        )

        /**
         * Make a [FinnSnackbar] with a custom [dismissCallback].
         */
        fun makeConfirmationSnackbarWithCallback(
            parent: ViewGroup,
            message: String,
            duration: Int,
            dismissCallback: (() -> Unit)?
        ) = make(
            parent = parent,
            duration = duration,
            message = message,
            bgColorId = parent.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_positive_subtle),
            defaultIconResId = R.drawable.ic_alert_success,
            dismissCallback = dismissCallback
        )

        /**
         * Same pattern as the confirmation overloads, but uses the negative color and error icon.
         */
        fun makeErrorSnackbar(
            parent: ViewGroup,
            @StringRes messageResId: Int,
            duration: Int
        ) = makeErrorSnackbar(parent, parent.context.resources.getString(messageResId), duration)

        fun makeErrorSnackbar(
            parent: ViewGroup,
            message: String,
            duration: Int
        ) = make(
            parent,
            duration,
            message,
            parent.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_negative_subtle),
            R.drawable.ic_alert_error,
            null
        )

        /**
         * bgColorId carries a resolved color value, not a resource id, because every caller passes
         * it through getColorCompat first.
         */
        private fun make(
            parent: ViewGroup,
            duration: Int,
            message: String,
            @ColorInt bgColorId: Int,
            @DrawableRes defaultIconResId: Int,
            dismissCallback: (() -> Unit)?
        ): FinnSnackbar {
            // Inflated without attaching, so the base class adds it to the chosen host; passing
            // parent still gives it layout params.
            val snackbarContentView =
                LayoutInflater.from(parent.context).inflate(R.layout.finn_snackbar, parent, false)

            val contentViewCallback = FinnContentViewCallback(snackbarContentView, dismissCallback)
            // The bottom margin is copied from the given parent, whose layout params must be
            // MarginLayoutParams or the cast throws.
            return FinnSnackbar(
                findSuitableParent(parent),
                snackbarContentView,
                contentViewCallback
            ).also {
                (it.view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    (parent.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

                // ViewCompat elevation is in pixels, so this sets 10 px whatever the screen
                // density.
                ViewCompat.setElevation(it.view, 1F * 10)
                it.view.setBackgroundColor(bgColorId)

                with(it.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)) {
                    setTextColor(parent.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_link))
                }

                with(it.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)) {
                    setTextColor(parent.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_default))
                }

                it.setDuration(duration)
                // The content callback (and with it dismissCallback) runs only in slide mode; the theme's snackbar style fades.
                it.setAnimationMode(ANIMATION_MODE_SLIDE)
                it.setText(message)
                // Goes through setIcon, so a later setIcon call on the returned bar replaces this
                // default.
                it.setIcon(defaultIconResId)
            }
        }

        // Walks up the hierarchy to a CoordinatorLayout or the content FrameLayout, falling back to the outermost FrameLayout
        private fun findSuitableParent(view: View): ViewGroup {
            // Example: a view inside FrameLayout B, which sits inside FrameLayout C, with no
            // content id on either, ends with fallback C, because each FrameLayout met further up
            // overwrites it.
            var curr: View? = view
            var fallback: ViewGroup? = null
            do {
                // A CoordinatorLayout wins at once, even when a content FrameLayout lies further
                // up.
                if (curr is CoordinatorLayout) {
                    return curr
                }
                if (curr is FrameLayout) {
                    if (curr.id == android.R.id.content) {
                        return curr
                    } else {
                        fallback = curr
                    }
                }
                curr = if (curr != null) curr.parent as? View else null
            } while (curr != null)
            // Throws if the walk meets no CoordinatorLayout and no FrameLayout at all.
            return fallback!!
        }

        private const val ICON_SIZE_DIP = 16
    }
}
