/*
 * Shows a 24-hour TimePickerDialog whose start time, time-set listener and dismiss listener all
 * come from the arguments bundle that createInstance fills. onStart restyles and relabels the
 * dialog buttons and lets an outside touch cancel the dialog. onDismiss passes the dismissal on to
 * the supplied listener.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.datetime

import android.app.AlertDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button

import java.util.Calendar
import java.util.Date

import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.alertdialog.FinnDialogFragment
import no.fenrivex.android.util.SerializableDismissListener
import no.fenrivex.dna.R

internal class TimePickerFragment : FinnDialogFragment() {
    /**
     * Each getter reads the arguments again on every access. requireArguments throws if the
     * fragment was made without createInstance.
     */
    private val initTime: Date
        get() = requireArguments().getSerializable("ARG_INIT_TIME") as Date
    private val pickerListener: TimePickerDialog.OnTimeSetListener
        get() = requireArguments().getSerializable("ARG_PICKER_LISTENER") as TimePickerDialog.OnTimeSetListener
    private val dismissListener: SerializableDismissListener
        get() = requireArguments().getSerializable("ARG_DISMISS_LISTENER") as SerializableDismissListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the hour and minute of the initial date are used.
        val calendar = Calendar.getInstance()
        calendar.time = initTime
        return TimePickerDialog(
            activity,
            R.style.FinnDatePickerDialogTheme,
            pickerListener,
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            true
        )
    }

    override fun onStart() {
        super.onStart()
        // The safe cast lets the styling be skipped when no dialog exists. TimePickerDialog is an
        // AlertDialog, so the cast succeeds once the dialog has been created.
        val alertDialog = dialog as AlertDialog?
        if (alertDialog != null) {
            // Done in onStart because the dialog's buttons exist only after the dialog has been
            // created and shown.
            val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            styleButton(AlertDialog.BUTTON_POSITIVE, positiveButton)

            val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            styleButton(AlertDialog.BUTTON_NEGATIVE, negativeButton)

            val neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            styleButton(AlertDialog.BUTTON_NEUTRAL, neutralButton)

            alertDialog.setCanceledOnTouchOutside(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // super runs first, so the dismissal is handled by the fragment before the listener is
        // told.
        super.onDismiss(dialog)
        dismissListener.onDismiss(dialog)
    }

    private fun styleButton(whichButton: Int, dialogButton: Button) {
        setButtonText(whichButton, dialogButton)
        FinnAlertDialogBuilder.applyDefaultDialogButtonStyle(dialogButton)
    }

    private fun setButtonText(whichButton: Int, dialogButton: Button) {
        // Positive and neutral buttons both get the OK label. Any other button constant leaves the
        // text unchanged.
        when (whichButton) {
            AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL -> dialogButton.text =
                getString(R.string.ok_uppercase)
            AlertDialog.BUTTON_NEGATIVE -> dialogButton.text = getString(R.string.cancel)
        }
    }

    companion object {
        internal fun createInstance(pickerListener: TimePickerListener, dismissListener: SerializableDismissListener, initTime: Date): TimePickerFragment {
            val instance = TimePickerFragment()
            // retainInstance keeps this fragment instance across configuration changes.
            instance.retainInstance = true

            val bundle = Bundle()
            // The listeners and the time are stored as Serializable values under the same keys the
            // getters above read back.
            bundle.putSerializable("ARG_PICKER_LISTENER", pickerListener)
            bundle.putSerializable("ARG_DISMISS_LISTENER", dismissListener)
            bundle.putSerializable("ARG_INIT_TIME", initTime)

            instance.arguments = bundle
            return instance
        }
    }
}
