/*
 * Builds the confirmation dialog for skipping licence plate entry, where confirming runs a
 * supplied callback and cancelling adds no action of its own.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.adinput.R
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder

/**
 * The callback is held as a JsonProperty-annotated property; the lookup view passes one that
 * creates the ad with default values.
 */
class SkipLicensePlateDialogState(@JsonProperty val onContinueWithDefaults: () -> Unit) : DialogState() {
    override fun createDialog(
        context: Context,
        dialogContainer: DialogContainer
    ): FlowAlertDialogBuilder =
        SkipLicensePlateDialogBuilder(context, dialogContainer).apply {
            setTitle(context.getString(R.string.ad_vehicle_lookup_license_plate_empty_dialog_title))
            setMessage(context.getString(R.string.ad_vehicle_lookup_license_plate_empty_dialog_message))
            // Passes a null listener, so the negative button runs no code of its own.
            setNegativeButton(
                context.getString(R.string.ad_vehicle_lookup_license_plate_empty_dialog_negative_button),
                null
            )
            // Ignores the dialog and button-index arguments and only invokes the callback.
            setPositiveButton(context.getString(R.string.ad_vehicle_lookup_license_plate_empty_dialog_positive_button)) {
                    _, _ ->
                onContinueWithDefaults()
            }
        }
}
