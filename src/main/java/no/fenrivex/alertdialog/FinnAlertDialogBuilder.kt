package no.fenrivex.alertdialog

import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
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

    constructor(context: Context, dialogContainer: DialogContainer, @StyleRes themeResId: Int) :
        super(context, themeResId, dialogContainer)

    private var positiveButtonClickHandler: (() -> Unit)? = null
    private var positiveButtonEnabled = true
    private var messageClickHandler: (() -> Unit)? = null

    /**
     * A positive button whose tap only calls [onClick]: the dialog stays open until the handler
     * dismisses it, so input can be checked first.
     */
    fun setPositiveButtonClickHandler(@StringRes text: Int, onClick: () -> Unit) = apply {
        setPositiveButton(text, null)
        positiveButtonClickHandler = onClick
    }

    fun enablePositiveButton() = setPositiveButtonEnabled(true)

    fun disablePositiveButton() = setPositiveButtonEnabled(false)

    private fun setPositiveButtonEnabled(enabled: Boolean) {
        positiveButtonEnabled = enabled
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = enabled
    }

    /** Shows [message] and calls [onClick] when it is tapped. */
    fun setMessageClickable(message: CharSequence, onClick: () -> Unit) = apply {
        setMessage(message)
        messageClickHandler = onClick
    }

    override fun onShow(dialog: AlertDialog) {
        super.onShow(dialog)
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
            .forEach { which -> dialog.getButton(which)?.let { applyDefaultDialogButtonStyle(it) } }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            isEnabled = positiveButtonEnabled
            positiveButtonClickHandler?.let { handler -> setOnClickListener { handler() } }
        }
        messageClickHandler?.let { handler ->
            dialog.findViewById<TextView>(android.R.id.message)?.setOnClickListener { handler() }
        }
    }

    companion object {
        /** Gives a dialog button the app's button text colour, in normal case. */
        @JvmStatic
        fun applyDefaultDialogButtonStyle(button: Button) {
            button.setTextColor(ContextCompat.getColor(button.context, R.color.text_action))
            button.isAllCaps = false
        }
    }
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
