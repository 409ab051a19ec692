/*
 * Renders title/value attributes as rows inside a ConstraintLayout. setAttributes drops entries
 * whose value is null or blank, then either hides the view or calls renderAttributes.
 * renderAttributes inflates a label TextView and a value TextView for each entry, adds them, and
 * positions them with a cloned ConstraintSet. In edit mode, onAttachedToWindow supplies dummy data
 * so the layout previews with content.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.oblera.nmp.realestate.itempage.R

/**
 * To meet current project requirements we use a number of rows containing two TextViews each.
 * In case of ConstraintLayout it means we have to calculate constrains a bit differently for each view.
 */
internal class RealEstateKeyInfoAttributesView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Holds only the filtered attributes, those whose value is non-blank.
     */
    private var attributes : List<RealEstateKeyInfoAttribute> = emptyList()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) setAttributes(RealEstateKeyInfoData.dummy.attributes)
    }

    fun setAttributes(attributes: List<RealEstateKeyInfoAttribute>) {
        this.attributes = attributes.filter { !it.value.isNullOrBlank() }

        if (this.attributes.isEmpty()) {
            visibility = GONE
        } else {
            renderAttributes(this.attributes)
        }
    }

    private fun renderAttributes(attributes: List<RealEstateKeyInfoAttribute>) {
        // The loop below runs to itemCount - 1, so it visits each attribute once; for example, 3
        // attributes give itemCount 4 and i = 0, 1, 2.
        val itemCount = attributes.size + 1

        // Creating two lists containing TextViews: the labels and the values placed next to them
        val labels = ArrayList<TextView>()
        // Despite its name, this list holds the value TextViews; index i in both lists belongs to
        // the same attribute.
        val titles = ArrayList<TextView>()

        val constraintSet = ConstraintSet()

        attributes.forEach {
            // Creating views
            val title = buildTextView(AttributeViewType.LABEL, it)
            val value = buildTextView(AttributeViewType.VALUE, it)

            labels.add(title)
            titles.add(value)

            // Adding views
            addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            // Views are added before the clone below, so the cloned ConstraintSet includes their
            // layout params.
            addView(value, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        // Clone the current layout configuration
        constraintSet.clone(this)

        for (i in 0 until itemCount - 1) {

            val label = labels[i]
            val title =  titles[i]

            // The first label is pinned to the parent's top, and each later label sits under the
            // previous label's bottom, which stacks the rows vertically.
            if (i == 0) {
                constraintSet.connect(label.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            } else {
                constraintSet.connect(label.id, ConstraintSet.TOP, labels[i-1].id, ConstraintSet.BOTTOM )
            }
            constraintSet.connect(label.id, ConstraintSet.START, this.id, ConstraintSet.START)
            // The value shares the label's baseline so the two texts line up, and it is pinned to
            // the parent's end edge.
            constraintSet.connect(title.id, ConstraintSet.BASELINE, label.id, ConstraintSet.BASELINE)
            constraintSet.connect(title.id, ConstraintSet.END, this.id, ConstraintSet.END)

        }

        // Apply configuration to the view
        constraintSet.applyTo(this)
    }

    private fun buildTextView(type: AttributeViewType, attribute: RealEstateKeyInfoAttribute): TextView {
        val textView = View.inflate(context, R.layout.realestate_itempage_body_text_view, null ) as TextView
        // ConstraintSet refers to views by id, so each inflated TextView gets its own generated
        // id.
        textView.id = ViewCompat.generateViewId()

        // Values reaching here are non-blank, because setAttributes has already filtered them.
        val text: String? = when(type) {
            AttributeViewType.LABEL -> attribute.title
            AttributeViewType.VALUE -> attribute.value
        }
        textView.text = text

        return  textView
    }


}
