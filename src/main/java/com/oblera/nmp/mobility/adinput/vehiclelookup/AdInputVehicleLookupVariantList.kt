/*
 * A ListView that either scrolls by itself or, with the expandList attribute, is measured to an
 * exact height of row count times a fixed row height. Adapters come in through variantAdapter,
 * whose setter also hands them to the ListView.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import com.oblera.nmp.mobility.adinput.R
import kotlin.math.roundToInt

/**
 * The vehicle variants to choose from. With expandList set it takes the height of all its rows, so
 * the page scrolls instead of the list.
 */
class AdInputVehicleLookupVariantList(
    context: Context,
    attrs: AttributeSet,
) : ListView(context, attrs) {
    private val expandList: Boolean =
        context
            .obtainStyledAttributes(attrs, R.styleable.AdInputVehicleLookupVariantList)
            .let {
                val expandList = it.getBoolean(R.styleable.AdInputVehicleLookupVariantList_expandList, false)
                // The TypedArray is recycled right after the one attribute is read.
                it.recycle()
                expandList
            }

    /**
     * The initializer sets the field without running the setter, so this empty adapter never
     * reaches the ListView until variantAdapter is assigned.
     */
    internal var variantAdapter: VehicleLookupVariantAdapter = VehicleLookupVariantAdapter(context, emptyList(), -1)
        set(value) {
            field = value
            adapter = value
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This reads the ListView's own adapter, which stays null until the variantAdapter setter
        // has run.
        if (expandList && adapter != null && adapter.count > 0) {
            // The height assumes every row has the item height dimension. For example, 3 rows at
            // 56.4 px give 169.2, rounded to 169 px.
            val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                (adapter.count * context.resources.getDimension(R.dimen.adinput_vehicle_lookup_variant_list_item_height)).roundToInt(),
                View.MeasureSpec.EXACTLY,
            )
            super.onMeasure(widthMeasureSpec, hMeasureSpec)
        } else {
            // Without expandList, or with no rows, the parent's spec is passed on unchanged, so an
            // empty list is not forced to zero height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
