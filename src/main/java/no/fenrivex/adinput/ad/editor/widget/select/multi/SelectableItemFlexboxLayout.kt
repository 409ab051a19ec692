/*
 * Lays out selectable items as wrapping text chips and toggles their selection on tap. Each item
 * becomes a styled TextView whose selected state mirrors the item's selected flag. A tap flips
 * both and then calls the action given to setOnItemSelectedAction. As a MeasureLayout it reports a
 * height estimated from the current flex lines, either at once or after the next layout pass.
 */
package no.fenrivex.adinput.ad.editor.widget.select.multi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.flexbox.FlexboxLayout
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem
import no.fenrivex.dna.R
import no.fenrivex.expandcollapselist.expandcollapse.MeasureLayout

class SelectableItemFlexboxLayout : FlexboxLayout, MeasureLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Optional; when null, taps still toggle selection but notify no one.
     */
    private var selectAction: ((SelectableItem) -> Unit)? = null

    override fun measureWithCompleteAction(
        waitForLayout: Boolean,
        listener: (Int) -> Unit
    ) {
        // flexLines only reflect the last layout, so callers pass true when the items have just
        // changed and the lines are not laid out yet.
        if (waitForLayout) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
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
                    // Removing itself first makes the listener report only once, on the first
                    // layout change after registration.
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
        // Clears earlier chips so repeated calls replace the items instead of appending to them.
        removeAllViews()
        addItems(items)
    }

    private fun addItems(items: List<SelectableItem>) {
        for (item in items) {
            val view = createItemView(item)
            view.setOnClickListener {
                // Changes the shared SelectableItem in place, so any list holding it sees the new
                // flag; isSelected drives the background and the text colour state list.
                item.selected = !item.selected
                view.isSelected = item.selected
                selectAction?.invoke(item)
            }
            addView(view)
        }
    }

    // Estimates the height from the number of flex lines and the height of the first item
    private fun measureFlexboxLayoutHeight(): Int {
        // Expects at least one child; the first child's height is taken as the height of every
        // line.
        val lineCount = flexLines.size
        val childView = getChildAt(0)
        val childViewHeight = measureViewHeight(childView)

        // Example: 3 lines, child 40 px, margin 8 px, padding 10 px gives 3 * (40 + 16) + 10 =
        // 178.
        return lineCount * (childViewHeight + 2 * getTextViewVerticalMargin(context)) + verticalPadding
    }

    private fun measureViewHeight(view: View): Int {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view measures at its natural
        // size.
        view.measure(0, 0)
        return view.measuredHeight
    }

    private fun getTextViewVerticalMargin(context: Context): Int {
        return context.resources.getDimension(R.dimen.margin_small).toInt()
    }

    private fun createItemView(item: SelectableItem): TextView {
        val view = AppCompatTextView(context)
        view.setBackgroundResource(no.fenrivex.adinput.R.drawable.bg_selectable_item)
        TextViewCompat.setTextAppearance(view, R.style.FinnType_Body_Strong)
        view.setTextColor(
            ContextCompat.getColorStateList(
                view.context,
                no.fenrivex.adinput.R.color.selectable_item_text_color
            )
        )
        view.text = item.label
        view.isSingleLine = true
        view.isSelected = item.selected
        view.tag = item.value
        val verticalPadding = view.resources.getDimension(R.dimen.padding_small).toInt()
        val horizontalPadding = view.resources.getDimension(R.dimen.padding_medium).toInt()
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        val layoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Uses the same dimension as the height estimate, which stays correct only while these two
        // match.
        val verticalMargin = getTextViewVerticalMargin(view.context)
        val horizontalMargin = view.resources.getDimension(R.dimen.margin_xsmall).toInt()
        layoutParams.setMargins(
            horizontalMargin,
            verticalMargin,
            horizontalMargin,
            verticalMargin,
        )
        view.layoutParams = layoutParams
        return view
    }

    /**
     * Sum of the layout's top and bottom padding, added once to the estimate in
     * measureFlexboxLayoutHeight.
     */
    private val verticalPadding
        get() = paddingTop + paddingBottom
}
