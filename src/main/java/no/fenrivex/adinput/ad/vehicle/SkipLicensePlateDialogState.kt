/*
 * Builds a two-button alert dialog whose title, message and button labels come from string
 * resources, and whose positive button runs the callback held by this state. The dialog host calls
 * createDialog with a context and container. The returned builder keeps the keyboard open when the
 * dialog is dismissed.
 */
package no.fenrivex.adinput.ad.vehicle

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder

class SkipLicensePlateDialogState(
    @JsonProperty private val onContinueWithDefaults: () -> Unit
) : DialogState() {

    override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder =
        SkipLicensePlateDialogBuilder(context, dialogContainer).apply {
            setTitle(context.getString(R.string.ad_vehicle_lookup_license_plate_empty_dialog_title))
            setMessage(context.getString(R.string.ad_vehicle_lookup_license_plate_empty_dialog_message))
            // No listener is passed here, so pressing this button runs no code from this state and
            // onContinueWithDefaults is not called.
            setNegativeButton(
                context.getString(R.string.ad_vehicle_lookup_license_plate_empty_dialog_negative_button),
                null
            )
            setPositiveButton(
                context.getString(R.string.ad_vehicle_lookup_license_plate_empty_dialog_positive_button)
            ) { _, _ ->
                onContinueWithDefaults()
            }
        }
}
