/*
 * Shows a bottom sheet about banner ads with two links that open external pages through FinnAuth.
 * The public function inflates the sheet layout and wires both links through setupClickListener.
 * It then attaches the view to a dialog and sets the sheet's peek height before showing it.
 */
@file:JvmName("AdBannerInfoBottomSheet")

package no.fenrivex.adout.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.dna.R

/**
 * The sheet is inflated without a root because setContentView supplies its parent, and the
 * suppression silences lint's warning about that.
 */
@SuppressLint("InflateParams")
fun showBannerAdInfoBottomSheet(context: Context, finnAuth: FinnAuth) {
    val layoutInflater = LayoutInflater.from(context)
    val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)

    val sheetContainer = layoutInflater.inflate(no.fenrivex.adout.R.layout.advert_information_view, null)
    setupClickListener(context, finnAuth, sheetContainer, no.fenrivex.adout.R.id.advert_settings_link_view, no.fenrivex.adout.R.string.advert_info_settings_button_link)
    setupClickListener(context, finnAuth, sheetContainer, no.fenrivex.adout.R.id.advert_about_link_view, no.fenrivex.adout.R.string.advert_info_about_button_link)

    bottomSheetDialog.setContentView(sheetContainer)

    // The parent only exists after setContentView, so this cast must come after it; the behavior
    // is looked up on that container, not on the inflated view.
    val parent = sheetContainer.parent as View
    BottomSheetBehavior.from(parent).run {
        // Peek height is set in pixels, so the 500 dp value goes through Convert first.
        peekHeight = Convert.dpToPixels(context, 500)
    }

    bottomSheetDialog.show()
}

/**
 * linkId is a string resource holding the address. The content description joins the link's own
 * text and the localized browser note, so link text T becomes "T. " followed by that note for
 * screen readers.
 */
private fun setupClickListener(context: Context, finnAuth: FinnAuth, sheetContainer: View, linkViewId: Int, linkId: Int) {
    val linkView = sheetContainer.findViewById<TextView>(linkViewId)
    linkView.contentDescription = "${linkView.text}. ${context.getString(R.string.opens_in_browser)}"
    // The address is read from resources on each click and handed to FinnAuth to open.
    linkView.setOnClickListener { finnAuth.openExternalLink(context, context.getString(linkId)) }
}
