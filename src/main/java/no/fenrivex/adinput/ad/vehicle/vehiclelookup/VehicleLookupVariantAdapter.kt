/*
 * Binds a list of vehicle variants to rows that each show a name and a check box, and tracks the
 * chosen row in selectedIndex. getView reuses or inflates a VehicleLookupVariantItemView, connects
 * its click to selectedIndex, and sets the box through updateRadioButton. A click re-binds every
 * row with notifyDataSetChanged, so only the row at selectedIndex stays checked. It then reports
 * the position to the optional listener, and getCurrentItem reads the same selectedIndex.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import no.fenrivex.adinput.R

class VehicleLookupVariantAdapter(
    context: Context,
    private val data: List<VariantItem>,
    private var selectedIndex: Int,
    private val variantSelectedListener: ((index: Int) -> Unit)? = null
) : ArrayAdapter<VariantItem>(context, R.layout.adinput_vehicle_lookup_variant_item, data) {
    /**
     * One handler serves every row, and each posted change uses its own check box as the token, so
     * one row's pending change can be cancelled without touching the others.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled row is reused only if it is already a VehicleLookupVariantItemView; otherwise
        // the layout is inflated and its root is cast to that type.
        val view: VehicleLookupVariantItemView = convertView as? VehicleLookupVariantItemView
            ?: LayoutInflater
                .from(context)
                .inflate(R.layout.adinput_vehicle_lookup_variant_item, parent, false) as VehicleLookupVariantItemView
        // The click listener is replaced on every bind because it captures position, so a recycled
        // row never reports the position from its earlier use.
        view.setOnVariantClickListener {
            selectedIndex = position
            notifyDataSetChanged()
            variantSelectedListener?.invoke(position)
        }
        view.labelView.text = data[position].name
        updateRadioButton(position, view.radioButton)
        return view
    }

    private fun updateRadioButton(position: Int, radioButton: CheckBox) {
        // Only a row whose checked state disagrees with selectedIndex is set. The change is
        // posted to the main looper, so it runs after the current getView call returns; a change
        // still pending from an earlier bind of this view is dropped first.
        mainThreadHandler.removeCallbacksAndMessages(radioButton)
        if (position != selectedIndex && radioButton.isChecked) {
            mainThreadHandler.postAtTime({
                radioButton.isChecked = false
            }, radioButton, SystemClock.uptimeMillis())
        } else if (position == selectedIndex && !radioButton.isChecked) {
            mainThreadHandler.postAtTime({
                radioButton.isChecked = true
            }, radioButton, SystemClock.uptimeMillis())
        }
    }

    /**
     * A selectedIndex of -1 means nothing is chosen and gives null; for example, after a click on
     * row 2 this returns data[2], while any other index outside data throws
     * IndexOutOfBoundsException.
     */
    fun getCurrentItem(): VariantItem? =
        if (selectedIndex != -1) {
            data[selectedIndex]
        } else {
            null
        }
}
