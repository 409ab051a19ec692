/*
 * Builds and shows a bottom sheet that explains banner ads, with two link text views that pass a
 * link string to a callback supplied by the caller instead of opening it themselves. The public
 * function inflates the sheet layout and wires each link through setupClickListener. Only then
 * does it set the content view, adjust the peek height and show the dialog. The content view must
 * be set before the peek height is changed, because the behavior is looked up on the sheet's
 * parent.
 */
@file:JvmName("AdBannerInfoBottomSheet")

package com.oblera.nmp.foundation.advertising.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.dna.R
@SuppressLint("InflateParams")
fun showBannerAdInfoBottomSheet(context: Context, onExternalLinkClicked: (Context, String) -> Unit) {
    val layoutInflater = LayoutInflater.from(context)
    val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
    // The view is inflated with no root, so it has no parent yet; the InflateParams lint warning
    // this causes is suppressed on the function.
    val sheetView = layoutInflater.inflate(com.oblera.nmp.foundation.advertising.R.layout.advert_information_view, null)

    setupClickListener(
        context,
        onExternalLinkClicked,
        sheetView,
        com.oblera.nmp.foundation.advertising.R.id.advert_settings_link_view,
        com.oblera.nmp.foundation.advertising.R.string.advert_info_settings_button_link,
    )

    setupClickListener(
        context,
        onExternalLinkClicked,
        sheetView,
        com.oblera.nmp.foundation.advertising.R.id.advert_about_link_view,
        com.oblera.nmp.foundation.advertising.R.string.advert_info_about_button_link,
    )

    bottomSheetDialog.setContentView(sheetView)

    // sheetView.parent is the dialog's sheet container and exists only after setContentView above.
    // The peek height is 500 dp, converted to pixels for the current screen density.
    BottomSheetBehavior.from(sheetView.parent as View).peekHeight = Convert.dpToPixels(context, 500)
    bottomSheetDialog.show()
}

private fun setupClickListener(
    context: Context,
    onExternalLinkClicked: (Context, String) -> Unit,
    sheetView: View,
    @IdRes linkViewId: Int,
    @StringRes linkId: Int,
) {
    sheetView.findViewById<TextView>(linkViewId).also {
        val suffixAddition = context.getString(R.string.opens_in_browser)
        // Screen readers announce the visible link text followed by the opens-in-browser suffix,
        // so users hear that the link leaves the app.
        it.contentDescription = "${it.text}. $suffixAddition"
        it.setOnClickListener {
            // The link string is resolved on each click, not when the listener is set up.
            val link = context.getString(linkId)
            onExternalLinkClicked(context, link)
        }
    }
}
