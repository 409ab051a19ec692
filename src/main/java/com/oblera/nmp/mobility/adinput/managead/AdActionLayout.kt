/*
 * Row view for one action. Each constructor inflates the same layout into the view and makes the
 * row fill the parent's width with a height that wraps its content. setIcons and setAction rebind
 * the same three child views each time a recycled row is reused.
 */
package com.oblera.nmp.mobility.adinput.managead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.androidutils.ui.ViewUtil

class AdActionLayout : ConstraintLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.adinput_ad_management_action, this)
        // Set here because the view is created in code by the adapter, so no parent assigns layout
        // params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.adinput_ad_management_action, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.adinput_ad_management_action, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Read through a delegate. The views are used only after construction, once the layout has
     * been inflated.
     */
    private val iconView: ImageView by ViewUtil.find<ImageView>(this, R.id.icon)

    private val titleView: TextView by ViewUtil.find<TextView>(this, R.id.title)

    private val detailIconView: ImageView by ViewUtil.find<ImageView>(this, R.id.detail_icon)

    fun setIcons(@DrawableRes iconRes: Int?, @DrawableRes detailIconRes: Int?) {
        setIcon(iconView, iconRes)
        setIcon(detailIconView, detailIconRes)
    }

    fun setAction(label: String, action: () -> Unit) {
        titleView.text = label
        // Replaces any earlier listener, so a recycled row never runs a previous action.
        setOnClickListener { action() }
    }

    @VisibleForTesting
    fun setIcon(imageView: ImageView, @DrawableRes drawableRes: Int?) {
        drawableRes?.let { imageView.setImageResource(it) }
        // INVISIBLE keeps the icon's space, so titles stay aligned when a row has no icon.
        imageView.visibility = if (drawableRes != null) View.VISIBLE else View.INVISIBLE
    }
}
