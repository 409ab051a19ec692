/*
 * Shows each SelectableItem as a tappable, single-line text chip in a wrapping flex layout, and
 * flips the item's selected flag when its chip is tapped. setItems replaces all chips, addItems
 * appends chips, and setOnItemSelectedAction sets the callback that every chip's click handler
 * calls after a toggle. For the MeasureLayout contract, the layout estimates its own height from
 * the flex line count, the first chip's natural height and the chip margins. A caller can get that
 * height right away or after the next layout, because the flex line count is only current once a
 * layout pass has run.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.google.android.flexbox.FlexboxLayout
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem

import no.fenrivex.dna.R
import no.fenrivex.expandcollapselist.expandcollapse.MeasureLayout

@SuppressLint("ViewConstructor")
internal class SelectableItemFlexboxLayout : FlexboxLayout, MeasureLayout {

    /**
     * Held in a field rather than captured per chip, so a later setOnItemSelectedAction also
     * applies to chips created earlier.
     */
    private var selectAction: ((SelectableItem) -> Unit)? = null

    /**
     * Added once to the height estimate, beside the per-line chip height.
     */
    private val verticalPadding: Int
        get() = paddingTop + paddingBottom

    @SuppressLint("RestrictedApi")
    constructor(context: Context) : super(context)

    @SuppressLint("RestrictedApi")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun measureWithCompleteAction(waitForLayout: Boolean, listener: (Int) -> Unit) {
        // The one-shot listener removes itself before reporting, so later layouts don't call the
        // listener again.
        if (waitForLayout) {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    removeOnLayoutChangeListener(this)
                    listener(measureFlexboxLayoutHeight())
                }
            })
        } else {
            listener(measureFlexboxLayoutHeight())
        }
    }

    override fun getCustomMeasuredHeight(): Int {
        return measureFlexboxLayoutHeight()
    }

    fun setOnItemSelectedAction(action: (SelectableItem) -> Unit) {
        selectAction = action
    }

    fun setItems(items: List<SelectableItem>) {
        removeAllViews()
        addItems(items)
    }

    fun addItems(items: List<SelectableItem>) {
        items.forEach { item ->
            createItemView(item).also { view ->
                view.setOnClickListener {
                    // The item object itself is changed, so the caller's list sees the new state;
                    // the view's selected flag is then set to match so its background and text
                    // color state lists follow it.
                    item.selected = !item.selected
                    view.isSelected = item.selected
                    // The callback gets the item after its flag was flipped.
                    selectAction?.invoke(item)
                }
                addView(view)
            }
        }
    }

    fun measureFlexboxLayoutHeight(): Int {
        val linesCount = flexLines.size
        val firstItem = getChildAt(0)
        val verticalMargin = getTextViewVerticalMargin(context)
        val elementVMargins = verticalMargin * 2
        // Every line is assumed to be as tall as the first chip, e.g. 3 lines, 40px chip, 8px
        // margin, 12px total padding: 3 * (40 + 16) + 12 = 180.
        return linesCount * (measureViewHeight(firstItem) + elementVMargins) + verticalPadding
    }

    fun measureViewHeight(view: View): Int {
        with(view) {
            // UNSPECIFIED specs let the chip report its natural height, without any limit from
            // this layout's own size.
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            return measuredHeight
        }
    }

    fun getTextViewVerticalMargin(context: Context): Int {
        return context.resources.getDimension(R.dimen.margin_small).toInt()
    }

    fun createItemView(item: SelectableItem): TextView {
        val textView = AppCompatTextView(context).apply {
            setBackgroundResource(com.oblera.nmp.foundation.adinput.R.drawable.bg_selectable_item)
            TextViewCompat.setTextAppearance(this, R.style.FinnType_Body_Strong)
            setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    com.oblera.nmp.foundation.adinput.R.color.selectable_item_text_color
                )
            )
            text = item.label
            setSingleLine(true)
            isSelected = item.selected
            // The tag carries the item's value, so the chip can be matched to its value without
            // the item.
            tag = item.value
            val paddingVertical = resources.getDimension(R.dimen.padding_small).toInt()
            val paddingHorizontal = resources.getDimension(R.dimen.padding_medium).toInt()
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        }
        textView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                // Uses the same margin as the height estimate, so the estimate and the real layout
                // stay in step.
                val verticalMargin = getTextViewVerticalMargin(textView.context)
                val horizontalMargin = textView.resources.getDimension(R.dimen.margin_xsmall).toInt()
                setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
            }
        return textView
    }
}
