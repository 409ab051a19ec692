/*
 * Shows a bottom sheet with a description and one button. Tapping the button runs the caller's
 * callback and then closes the sheet; a null description leaves the text view empty.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.dna.R

@SuppressLint("InflateParams")
internal fun showMarketSelectorVerificationBottomSheet(
    context: Context,
    description: String?,
    onClickListener: () -> Unit
) {
    val inflater = LayoutInflater.from(context)
    val sheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
    // The view is inflated without a parent because the dialog takes it through setContentView,
    // which is why the InflateParams lint warning is suppressed.
    val sheetView = inflater.inflate(
        com.oblera.nmp.foundation.adinput.R.layout.adinput_segment_verification_required_view,
        null
    )
    val idButton = sheetView.findViewById<Button>(com.oblera.nmp.foundation.adinput.R.id.external_link_button)
    sheetDialog.setContentView(sheetView)

    idButton.setOnClickListener {
        onClickListener()
        // The callback runs before the dismiss.
        sheetDialog.dismiss()
    }

    val textView = sheetView.findViewById<TextView>(com.oblera.nmp.foundation.adinput.R.id.description_text)
    textView.text = description

    sheetDialog.show()
}
