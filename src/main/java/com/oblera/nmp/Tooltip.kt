/*
 * Shows a text popup attached to a view, with an arrow-shaped background pointing at the anchor or
 * at a given point. The init block inflates the content, builds the PopupWindow and
 * ArrowRectDrawable, and makes clicks or generic motion dismiss it. show() measures the content,
 * places the popup below or above the anchor, and adds a layout listener that keeps the position
 * and arrow offset matched to later size changes.
 */
package com.oblera.nmp

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.Convert

import org.koin.core.component.KoinComponent

open class Tooltip(
    text: CharSequence,
    val anchor: View,
    isOutsideTouchable: Boolean = true
) : KoinComponent {
    var contentView: View
    var popup: PopupWindow
    var drawable: ArrowRectDrawable
    /**
     * Kept so that calling show() again removes the old listener before adding a new one, so
     * listeners do not pile up.
     */
    private var layoutListener: View.OnLayoutChangeListener? = null

    @JvmOverloads
    fun show(pointInView: Point? = null, pointingDown: Boolean = false): Tooltip {
        // Measuring with zero specs (UNSPECIFIED) gives the content's natural size, which the
        // offset math below needs before the popup is shown.
        contentView.measure(0, 0)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val arrowHeight = contentView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.tooltip_arrow_height)

        // With no point, the popup is centered on the anchor: an anchor width of 200 and a content
        // width of 120 give an x offset of 40.
        val xOffsetCenter = pointInView?.x?.minus((contentView.measuredWidth / 2))
            ?: (((anchor.width - contentView.measuredWidth) / 2))

        // Flips above when the space below the anchor is smaller than the content: a root of 1000,
        // an anchor bottom at 900 and a content height of 150 leave only 100 px.
        val yOffset = if (pointingDown ||
            anchor.rootView.height - (location[1] + anchor.height) < contentView.measuredHeight
        ) {
            // Pointing down requested or not enough height below the anchor, so pointing down above the anchor
            drawable.pointingDown = true
            contentView.setPadding(0, 0, 0, arrowHeight)
            popup.animationStyle = no.fenrivex.dna.R.style.TooltipAnimation_PointingDown

            // showAsDropDown offsets start at the anchor's bottom edge, so subtracting the anchor
            // and content heights lifts the popup above the anchor.
            pointInView?.y?.minus(anchor.height + contentView.measuredHeight)
                ?: (arrowHeight - (anchor.height + contentView.measuredHeight))
        } else {
            // Pointing up below the anchor
            popup.animationStyle = no.fenrivex.dna.R.style.TooltipAnimation

            // Pulls the popup up by the arrow height above the anchor's bottom edge.
            pointInView?.y?.minus(anchor.height) ?: -arrowHeight
        }

        popup.showAsDropDown(anchor, xOffsetCenter, yOffset)

        layoutListener?.let { contentView.removeOnLayoutChangeListener(it) }
        layoutListener = View.OnLayoutChangeListener { v, left, top, right, bottom, _, _, oldRight, oldBottom ->
            if (right != oldRight || bottom != oldBottom) {
                val xOffsetUpdate = pointInView?.x?.minus((contentView.measuredWidth / 2))
                    ?: (((anchor.width - right) / 2))
                val yOffsetUpdate = if (drawable.pointingDown) {
                    pointInView?.y?.minus(anchor.height + bottom)
                        ?: (arrowHeight - (anchor.height + bottom))
                } else {
                    pointInView?.y?.minus(anchor.height) ?: -arrowHeight
                }
                // When contentView layout changes, update popup
                popup.update(anchor, xOffsetUpdate, yOffsetUpdate, -1, -1)
            }
            // The arrow offset is the anchor center (or the point) minus the content center on
            // screen: 300 − 260 gives +40.
            val viewLocation = IntArray(2)
            v.getLocationOnScreen(viewLocation)
            // contentView center on screen
            val finalRight = viewLocation[0] + (right - left) / 2
            anchor.getLocationOnScreen(location)
            // Anchor (view) center on screen, x coordinate
            val xAnchorCenter = location[0] + anchor.measuredWidth / 2
            drawable.arrowXOffset = pointInView?.let { -(finalRight - it.x - location[0]) }
                ?: (xAnchorCenter - finalRight)
        }
        contentView.addOnLayoutChangeListener(layoutListener)
        return this
    }

    fun hide() {
        // Calling dismiss only while showing makes hide() safe to repeat.
        if (popup.isShowing) {
            popup.dismiss()
        }
    }

    fun setOnDismissListener(onDismissListener: (() -> Unit)?): Tooltip {
        // Passing null clears any earlier listener.
        popup.setOnDismissListener(onDismissListener?.let { PopupWindow.OnDismissListener { onDismissListener() } })
        return this
    }

    init {
        val res = anchor.resources
        val layoutInflater = LayoutInflater.from(anchor.context)
        // With no parent, the popup's WRAP_CONTENT sizing governs the layout.
        contentView = layoutInflater.inflate(R.layout.finn_tooltip, null)

        contentView.findViewById<TextView>(R.id.tooltip_textview).text = text
        popup = PopupWindow(
            contentView,
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        // Throws if the anchor has no context.
        val context = anchor.context!!
        val borderColor = context.getColorCompat(
            no.fenrivex.dna.R.color.legacy_support_warp_callout_background
        )
        val selfColor = context.getColorCompat(
            no.fenrivex.dna.R.color.legacy_support_warp_callout_background
        )
        drawable = ArrowRectDrawable(
            borderColor,
            selfColor,
            res.getDimension(no.fenrivex.dna.R.dimen.box_stroke_width),
            res.getDimension(no.fenrivex.charcoal.R.dimen.button_corner_radius),
            res.getDimension(no.fenrivex.dna.R.dimen.tooltip_arrow_width),
            res.getDimension(no.fenrivex.dna.R.dimen.tooltip_arrow_height)
        )

        // show() later changes pointingDown and arrowXOffset on this same drawable.
        popup.setBackgroundDrawable(drawable)
        popup.elevation = Convert.dpToPixels(anchor.context, 6).toFloat()
        popup.isFocusable = false
        popup.isTouchable = true
        // Any tap on the tooltip dismisses it.
        contentView.setOnClickListener { popup.dismiss() }
        popup.isOutsideTouchable = isOutsideTouchable

        contentView.setOnGenericMotionListener { view, _ ->
            // Treat the motion event as a click, then dismiss
            view.performClick()
            popup.dismiss()
            // Returning true consumes the event.
            true
        }
    }
}
