package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.content.Context
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer

/**
 * The only change from the base builder is the keyboard behaviour; text and buttons are set by the
 * caller.
 */
internal class SkipLicensePlateDialogBuilder(
    context: Context,
    dialogContainer: DialogContainer,
) : FinnAlertDialogBuilder(context, dialogContainer) {

    /* The keyboard is kept open when this dialog is dismissed. */
    override fun shouldHideKeyboardOnDismiss(): Boolean = false
}
