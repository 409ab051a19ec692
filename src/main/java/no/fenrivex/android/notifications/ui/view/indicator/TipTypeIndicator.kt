/*
 * Compound view that shows a tinted accent image and an icon, inflated from a layout into itself
 * at construction.
 */
package no.fenrivex.android.notifications.ui.view.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import no.fenrivex.android.notifications.R

class TipTypeIndicator(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, so the lookup runs on first use, after init has inflated the layout that holds these
     * views.
     */
    private val accent: ImageView by lazy { findViewById(R.id.accent) }
    private val icon: ImageView by lazy { findViewById(R.id.icon) }

    private val accentDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.accent_indicator)

    init {
        inflate(context, R.layout.indicator_type_notification, this)
    }

    fun setAccent(@ColorRes accentColor: Int) {
        // Tints the single drawable loaded at construction with the resolved colour before showing
        // it. If that drawable is null, the accent view is set to no image.
        accentDrawable?.setTint(ContextCompat.getColor(context, accentColor))
        accent.setImageDrawable(accentDrawable)
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        icon.setImageResource(iconRes)
    }
}
