/*
 * A list row that pairs a label with a check box, where a tap anywhere on the row checks the box
 * and then calls the stored listener with this view.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import no.fenrivex.adinput.R
import no.fenrivex.androidutils.ui.ViewUtil

class VehicleLookupVariantItemView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {
    val radioButton by ViewUtil.find<CheckBox>(this, id = R.id.radio_button)
    val labelView by ViewUtil.find<TextView>(this, id = R.id.text_view)
    var listener: ((view: VehicleLookupVariantItemView) -> Unit)? = null

    fun setOnVariantClickListener(listener: (view: VehicleLookupVariantItemView) -> Unit) {
        // The box is made non-clickable so taps reach the row's handler, and that handler only
        // ever checks the box and never clears it.
        radioButton.isClickable = false
        this.listener = listener
        super.setOnClickListener {
            if (!radioButton.isChecked) {
                radioButton.toggle()
            }
            this.listener?.invoke(this)
        }
    }
}
