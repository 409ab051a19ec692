/*
 * Backs a ListView of vehicle variants in which at most one row is marked, tracked by the shared
 * selectedIndex. A tap stores the row as selectedIndex, rebinds every visible row through
 * notifyDataSetChanged, then reports the position to variantSelectedListener.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import com.oblera.nmp.mobility.adinput.R

/**
 * A ArrayAdapter for displaying vehicle variants in a ListView.
 *
 * @param context The current context.
 * @param data The list of vehicle variants to display.
 * @param variantSelectedListener The callback that will run when a variant is selected by the user.
 */
class VehicleLookupVariantAdapter(
  context: Context,
  val data: List<VariantItem>,
  var selectedIndex: Int,
  val variantSelectedListener: ((Int) -> Unit)? = null
) :
  ArrayAdapter<VariantItem>(context, R.layout.adinput_vehicle_lookup_variant_item, data) {

  private val mainThreadHandler = Handler(Looper.getMainLooper())

  /**
   * Null when selectedIndex is ListView.INVALID_POSITION (-1), which means nothing is selected.
   */
  val currentItem: VariantItem?
    get() = if (selectedIndex != ListView.INVALID_POSITION) {
      data[selectedIndex]
    } else {
      null
    }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    // A recycled row is reused only if it is this item view; otherwise the layout is inflated and
    // its root is cast to it.
    val view = convertView as? VehicleLookupVariantItemView ?: run {
      val view = LayoutInflater.from(context)
        .inflate(R.layout.adinput_vehicle_lookup_variant_item, parent, false)
      view as VehicleLookupVariantItemView
    }

    // Replaced on each bind so a recycled row reports its current position; e.g. with
    // selectedIndex 2, tapping row 0 sets it to 0 and the rebind unchecks row 2.
    view.setOnVariantClickListener {
      selectedIndex = position
      notifyDataSetChanged()
      variantSelectedListener?.invoke(position)
    }

    view.labelView.text = data[position].name
    updateRadioButton(position, view.radioButton)

    return view
  }

  fun updateRadioButton(position: Int, radioButton: CheckBox) {
    // Messages are tagged with this CheckBox, so this drops any change still pending from an
    // earlier bind and a recycled view ends with the state for its latest position.
    mainThreadHandler.removeCallbacksAndMessages(radioButton)
    if (position != selectedIndex && radioButton.isChecked) {
      mainThreadHandler.postAtTime({ radioButton.isChecked = false }, radioButton, SystemClock.uptimeMillis())
    } else if (position == selectedIndex && !radioButton.isChecked) {
      mainThreadHandler.postAtTime({ radioButton.isChecked = true }, radioButton, SystemClock.uptimeMillis())
    }
  }
}
