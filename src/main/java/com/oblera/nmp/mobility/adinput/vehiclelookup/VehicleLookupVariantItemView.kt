package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.mobility.adinput.R
import no.fenrivex.androidutils.ui.ViewUtil

/**
 * A ConstraintLayout inflated from adinput_vehicle_lookup_variant_item.xml
 * Used for displaying variants of a car. Each item has a label [TextView] and a [CheckBox].
 * This view is added to a list and the whole view is clickable, while the inner CheckBox
 * is set not clickable so events will be caught by the parent view.
 */
class VehicleLookupVariantItemView(context: Context, attributeSet: AttributeSet) :
  ConstraintLayout(context, attributeSet) {

  val radioButton: CheckBox by ViewUtil.find(this, R.id.radio_button)

  val labelView: TextView by ViewUtil.find(this, R.id.text_view)

  var listener: ((VehicleLookupVariantItemView) -> Unit)? = null

  /**
   * Sets a click listener that will run when the user taps the view. The inner check box is set
   * not clickable so the click event is captured by this view, which is why only one click
   * listener is allowed in this view.
   *
   * @param listener The click listener that will run when the user taps anywhere in the view.
   */
  fun setOnVariantClickListener(listener: (VehicleLookupVariantItemView) -> Unit) {
    // Without this the CheckBox takes the tap itself and this view's click handler never runs.
    radioButton.isClickable = false

    this.listener = listener

    // A tap only ever checks the box, so tapping the selected row keeps it checked; the adapter
    // unchecks the other rows.
    super.setOnClickListener {
      if (!radioButton.isChecked) {
        radioButton.toggle()
      }

      // Read at click time, so a later setOnVariantClickListener call replaces what a tap does.
      this.listener?.invoke(this)
    }
  }
}
