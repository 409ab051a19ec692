/*
 * Shows a support bottom sheet with a help-center option and a contact option. The contact
 * button's label depends on the build flavor. showBottomSheetDialog gets both button ids and a
 * callback; the callback either tracks the tap and opens the help center, or opens the contact URL
 * through finnAuth. The sheet is dismissed after either tap.
 */
package no.fenrivex.mypage

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import no.fenrivex.alertdialog.showBottomSheetDialog
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.customerservice.CustomerSupport
import no.fenrivex.android.track.domain.UserTracking

class SupportButtonsClickHandler(val context: Context, private val finnAuth: FinnAuth) {

    fun openSupportDialog() {
        // The layout is inflated with no parent because the view is handed to the bottom sheet, so
        // the InflateParams lint is suppressed.
        @SuppressLint("InflateParams")
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_support, null)
        dialogView.findViewById<TextView>(R.id.open_contact_option).setText(
            when (Flavor.fromBuildConfig()) {
                Flavor.FINN -> R.string.customer_support_livechat
                Flavor.TORI, Flavor.DBA, Flavor.BLOCKET -> R.string.customer_support_contact_us
            },
        )

        showBottomSheetDialog(
            context = context,
            view = dialogView,
            buttonIds = listOf(
                R.id.open_helpcenter,
                R.id.open_contact_option,
            ),
            onButtonClick = { id ->
                // Receiver is the bottom sheet dialog
                when (id) {
                    R.id.open_helpcenter -> {
                        UserTracking.trackClickOnCustomerService(this.context)
                        CustomerSupport.openHelpCenter(this.context)
                    }
                    R.id.open_contact_option -> {
                        // this.context is the dialog's context here, not the handler's field,
                        // because the callback's receiver is the dialog.
                        finnAuth.openExternalLink(this.context, this.context.getString(no.fenrivex.dna.R.string.brand_help_center_contact_url))
                    }
                }
                dismiss()
            },
        )
    }
}
