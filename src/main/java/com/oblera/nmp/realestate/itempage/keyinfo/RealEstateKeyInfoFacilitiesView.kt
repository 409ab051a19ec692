/*
 * Shows a listing's facilities as a vertical block: a heading followed by one bulleted text view.
 * Callers pass the list to setFacilities. It hides the view on an empty list, and otherwise calls
 * renderHeading and then renderFacilities. Each of these inflates a layout and appends it as a
 * child. In the layout editor, attaching to the window fills the view from the dummy data instead.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.oblera.nmp.realestate.itempage.R

import no.fenrivex.androidutils.ui.renderBulletList

class RealEstateKeyInfoFacilitiesView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var facilities: List<String> = emptyList()

    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            setFacilities(RealEstateKeyInfoData.dummy.facilities)
        }
    }

    fun setFacilities(facilities: List<String>) {
        this.facilities = facilities

        if (facilities.isEmpty()) {
            visibility = View.GONE
        } else {
            // The heading is added first because children stack top to bottom in the vertical
            // orientation set in init.
            renderHeading()
            renderFacilities(this.facilities)
        }
    }

    fun renderFacilities(facilities: List<String>) {
        val facilitiesTextView =
            inflate(
                context,
                R.layout.realestate_itempage_body_text_view,
                null,
            ) as TextView
        // Adds no fixed extra spacing and scales each line's height by 1.2.
        facilitiesTextView.setLineSpacing(0f, 1.2F)

        facilitiesTextView.text = renderBulletList(items = facilities.toTypedArray(), context = context)

        addView(facilitiesTextView)
    }

    fun renderHeading() {
        val headingTextView =
            inflate(
                context,
                R.layout.realestate_itempage_real_estate_key_info_heading,
                null,
            ) as TextView
        headingTextView.text =
            context.getString(R.string.realestate_itempage_object_page_real_estate_key_info_facilities_heading)

        addView(headingTextView)
    }
}
