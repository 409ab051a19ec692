package no.fenrivex.transactiontorget

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.transactiontorget.makeoffer.parseInlineLinks

/**
 * The fragment manager of the activity behind this context (unwrapping context wrappers).
 */
fun Context.getFragmentManager(): FragmentManager = ActivityUtils.getActivity(this).supportFragmentManager

/**
 * Shows textWithLinks in textView with its tagged parts as tappable links.
 */
fun parseInlineLinks(textView: TextView, textWithLinks: TextWithLinks) {
    textView.parseInlineLinks(textWithLinks.text, textWithLinks.links)
}

/**
 * A confirmation dialog with a destructive positive button. Positive closes with dismiss, negative
 * with cancel.
 */
fun showDialog(
    context: Context,
    title: String,
    positiveText: String,
    negativeText: String,
    positiveAction: () -> Unit,
    negativeAction: () -> Unit,
) {
    DestructiveAlertDialogBuilder(context)
        .setTitle(title)
        .setPositiveButton(positiveText) { dialog, _ ->
            positiveAction()
            dialog.dismiss()
        }
        .setNegativeButton(negativeText) { dialog, _ ->
            negativeAction()
            dialog.cancel()
        }
        .show()
}
