/*
 * A ListView with an expandList styled attribute. When expandList is true and the adapter has
 * rows, its height is forced to the row count times a fixed item-height dimension. Otherwise it
 * measures as a normal ListView.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import androidx.compose.runtime.internal.StabilityInferred
import kotlin.math.roundToInt
import no.fenrivex.adinput.R

@StabilityInferred(parameters = 0)
class AdInputVehicleLookupVariantList(
    context: Context,
    attrs: AttributeSet
) : ListView(context, attrs) {
    /**
     * Read once at construction, and false when the attribute is absent; the TypedArray is
     * recycled right after the read.
     */
    private val expandList: Boolean =
        context
            .obtainStyledAttributes(attrs, R.styleable.AdInputVehicleLookupVariantList)
            .let {
                val expandList = it.getBoolean(R.styleable.AdInputVehicleLookupVariantList_expandList, false)
                it.recycle()
                expandList
            }

    /**
     * The setter also installs the value as the ListView's adapter.
     */
    internal var variantAdapter: VehicleLookupVariantAdapter = VehicleLookupVariantAdapter(context, emptyList(), -1)
        set(value) {
            field = value
            adapter = value
        }

    // Expand list height if requested
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (expandList && adapter.count > 0) {
            val wMeasureSpec = widthMeasureSpec
            // getDimension returns pixels, so 3 rows of 56.4 px give 169.2, which rounds to 169
            // px.
            val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                (adapter.count * context.resources.getDimension(R.dimen.adinput_vehicle_lookup_variant_list_item_height)).roundToInt(),
                View.MeasureSpec.EXACTLY
            )
            super.onMeasure(wMeasureSpec, hMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
