package no.fenrivex.android.navigation.finnflow

import android.content.Context

import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The saved state of a dialog, kept while the dialog is shown so that it can be built again (for
 * example after the view was recreated). Serialized together with its class name.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, property = "class")
abstract class DialogState {
    abstract fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder
}
