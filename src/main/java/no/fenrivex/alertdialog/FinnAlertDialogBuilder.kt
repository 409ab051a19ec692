package no.fenrivex.alertdialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder

/**
 * An alert dialog in the app's dialog theme. With a DialogContainer the dialog reports its closing
 * to it, so a flow can restore it.
 */
open class FinnAlertDialogBuilder : FlowAlertDialogBuilder {
    constructor(context: Context) : super(context)

    constructor(context: Context, dialogContainer: DialogContainer) : super(context, dialogContainer)
}

/**
 * An alert dialog for an action that destroys something: its positive button is in the negative
 * (red) colour.
 */
open class DestructiveAlertDialogBuilder : FinnAlertDialogBuilder {
    constructor(context: Context) : super(context)

    constructor(context: Context, dialogContainer: DialogContainer) : super(context, dialogContainer)

    override fun onShow(dialog: AlertDialog) {
        super.onShow(dialog)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_destructive))
    }
}
