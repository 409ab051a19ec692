/*
 * Shows a part-ownership block as a vertical stack of two body-text lines, the organisation number
 * and then the number, each placed into its own string resource. The caller hands the data to
 * setPartOwnershipInfo, and a null value hides the whole view instead. In the layout editor,
 * attaching the view feeds it the sample RealEstateKeyInfoData.dummy data so the preview has
 * content.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.R

class RealEstateKeyInfoPartOwnershipView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var partOwnershipInfo: RealEstateKeyInfoPartOwnershipInfo? = null

    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            setPartOwnershipInfo(RealEstateKeyInfoData.dummy.partOwnershipInfo)
        }
    }

    fun setPartOwnershipInfo(partOwnershipInfo: RealEstateKeyInfoPartOwnershipInfo?) {
        this.partOwnershipInfo = partOwnershipInfo

        // Null means there is nothing to show, so the view collapses to GONE and adds no children.
        if (partOwnershipInfo == null) {
            visibility = View.GONE
            return
        }

        val orgNrText =
            context.getString(
                R.string.realestate_itempage_object_page_real_estate_key_info_part_ownership_org_number,
                partOwnershipInfo.orgNumber
            )
        val numberText =
            context.getString(
                R.string.realestate_itempage_object_page_real_estate_key_info_part_ownership_number,
                partOwnershipInfo.number
            )

        val orgNrNode = orgNrText.buildTextView()
        val numberNode = numberText.buildTextView()

        // The order of the addView calls is the order on screen, so the organisation number
        // appears above the number.
        addView(orgNrNode)
        addView(numberNode)
    }

    private fun String.buildTextView(): TextView {
        // Inflated with no parent, so addView then applies this LinearLayout's default layout
        // params to the returned TextView.
        val textView = inflate(context, R.layout.realestate_itempage_body_text_view, null) as TextView
        textView.text = this
        return textView
    }
}
