/*
 * Renders one row of the ad management action list. It inflates its own layout into itself, takes
 * the full width and its content's height, and shows an optional leading icon, a title and an
 * optional trailing detail icon. Callers fill it in through setIcons and setAction, and the click
 * listener sits on the whole row rather than on the title.
 */
package no.fenrivex.recommerce.adinput.managead.action

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.androidutils.ui.ViewUtil

@StabilityInferred(parameters = 0)
class AdActionLayout : ConstraintLayout {

    private val iconView: ImageView by ViewUtil.find(this, R.id.icon)
    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val detailIconView: ImageView by ViewUtil.find(this, R.id.detail_icon)

    /**
     * All three constructors inflate the same layout and apply the same size, so a row built in
     * code looks the same as one built from XML.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.adinput_ad_management_action, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.adinput_ad_management_action, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.adinput_ad_management_action, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setIcons(@DrawableRes iconRes: Int?, @DrawableRes detailIconRes: Int?) {
        setIcon(iconView, iconRes)
        setIcon(detailIconView, detailIconRes)
    }

    fun setAction(label: String, action: () -> Unit) {
        titleView.text = label
        // Each call replaces the previous listener, so only the action from the latest call runs.
        setOnClickListener { action.invoke() }
    }

    private fun setIcon(imageView: ImageView, @DrawableRes drawableRes: Int?) {
        if (drawableRes != null) {
            imageView.setImageResource(drawableRes)
        }
        // A null resource leaves the old image in place but hides it with INVISIBLE. INVISIBLE
        // keeps the view's space in the layout, so views constrained to it stay where they are.
        imageView.visibility = if (drawableRes != null) View.VISIBLE else View.INVISIBLE
    }

}
