/*
 * Resolves the four strings in a DialogText and shows a destructive alert dialog. Confirming runs
 * positiveAction and then dismisses the dialog.
 */
package no.fenrivex.android.candidateprofile.common.onboarding

import android.content.Context
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder

fun showConfirmationDialog(
    dialogText: DialogText,
    context: Context,
    positiveAction: () -> Unit,
    negativeAction: (() -> Unit)? = null
) {
    val message = context.getString(dialogText.message)
    val title = context.getString(dialogText.title)
    val positiveText = context.getString(dialogText.positiveButtonText)
    val negativeText = context.getString(dialogText.negativeButtonText)
    DestructiveAlertDialogBuilder(context)
        .setMessage(message)
        .setTitle(title)
        .setPositiveButton(positiveText) { dialog, _ ->
            positiveAction()
            // A dismiss does not fire the cancel listener, so confirming never runs
            // negativeAction.
            dialog.dismiss()
        }
        .setNegativeButton(negativeText) { dialog, _ ->
            dialog.cancel()
        }
        .setOnCancelListener {
            // Fires both when the negative button cancels the dialog and on other cancels, such as
            // a back press.
            negativeAction?.invoke()
        }
        .show()
}
