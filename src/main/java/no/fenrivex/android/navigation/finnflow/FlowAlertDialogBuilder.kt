/*
 * Builds alert dialogs whose show and dismiss events pass through the builder, so subclasses can
 * hook onShow and a container hears when the dialog closes. create() stores the dialog and
 * installs the builder as its dismiss listener, plus a show listener. The builder keeps any
 * listeners handed to it and calls them from these two. dismiss() and dismissQuietly() close the
 * dialog this builder made, and the latter does so without telling the container.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.content.DialogInterface.OnShowListener

import androidx.appcompat.app.AlertDialog

import no.fenrivex.androidutils.ui.hideKeyboard

open class FlowAlertDialogBuilder : AlertDialog.Builder, OnDismissListener {
    var dialog: AlertDialog? = null
    private var onDismissListener: OnDismissListener? = null
    private var onShowListener: OnShowListener? = null
    private var dialogContainer: DialogContainer? = null

    constructor(context: Context) : super(context) {
        dialogContainer = null
    }

    constructor(context: Context, dialogContainer: DialogContainer) : super(context) {
        this.dialogContainer = dialogContainer
    }

    constructor(context: Context, themeResId: Int, dialogContainer: DialogContainer) : super(
        context,
        themeResId
    ) {
        this.dialogContainer = dialogContainer
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        if (shouldHideKeyboardOnDismiss()) {
            hideKeyboard()
        }
        onDismissListener?.onDismiss(dialogInterface)
        dialogContainer?.onDialogClosed()
        this.dialog = null
    }

    override fun create(): AlertDialog {
        dialog = super.create()
        dialog?.apply {
            setOnDismissListener(createOnDismissListener())
            setOnShowListener(createOnShowListener())
        }
        return dialog as AlertDialog
    }

    @Suppress("LeakingThis")
    private fun createOnShowListener(): OnShowListener {
        return OnShowListener {
            dialog?.apply {
                onShowListener?.onShow(it)
                onShow(this)
            }
        }
    }

    /**
     * Keeps the listener instead of passing it to AlertDialog.Builder, because create() makes this
     * builder the dialog's dismiss listener, and onDismiss then forwards to the stored one.
     */
    override fun setOnDismissListener(onDismissListener: OnDismissListener): AlertDialog.Builder = apply {
        this.onDismissListener = onDismissListener
    }

    fun setOnShowListener(onShowListener: OnShowListener?) = apply {
        this.onShowListener = onShowListener
    }

    open fun onShow(dialog: AlertDialog) {
    }

    open fun onSave() {
    }

    open fun shouldHideKeyboardOnDismiss(): Boolean {
        return true
    }

    fun dismiss() {
        dialog?.apply {
            hideKeyboard()
            // Inside apply this resolves to the dialog's own dismiss, which in turn reaches
            // onDismiss through the listener set in create().
            dismiss()
        }

        dialog = null
    }

    fun dismissQuietly() {
        // Clearing the container first means onDismiss skips onDialogClosed for this close.
        dialogContainer = null
        dialog?.setOnShowListener(null)
        dismiss()
    }

    private fun hideKeyboard() {
        dialog?.window?.decorView?.apply { hideKeyboard(this) }
        PresenterContext.getActivity(context).window?.decorView?.apply { hideKeyboard(this) }
    }

    private fun createOnDismissListener() = this
}
