/*
 * Shows a 24-hour time picker dialog that starts at the hour and minute of a given Date. The
 * picked time and the dismissal are reported through serializable listeners. createInstance stores
 * the listeners and the start time in the arguments bundle, and the getters read them back on each
 * use, so they are restored when the fragment is recreated. onStart restyles the dialog buttons
 * and lets a touch outside the dialog cancel it.
 */
package no.fenrivex.adinput.ad.editor.widget.datetime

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

/**
 * The constructor is public so the fragment manager can recreate the fragment; use createInstance to build one with its arguments.
 */
class TimePickerFragment constructor() : FinnDialogFragment() {
    companion object {
        private const val ARG_INIT_TIME = "ARG_INIT_TIME"
        private const val ARG_PICKER_LISTENER = "ARG_PICKER_LISTENER"
        private const val ARG_DISMISS_LISTENER = "ARG_DISMISS_LISTENER"

        /**
         * Creates an instance of the [TimePickerFragment]
         *
         * @param pickerListener A serializable callback to trigger on time selection events
         * @param dismissListener A serializable callback to trigger on dismiss events
         * @param initTime The initial time to be shown when showing the fragment.
         */
        internal fun createInstance(
            pickerListener: TimePickerListener,
            dismissListener: SerializableDismissListener,
            initTime: Date
        ): TimePickerFragment {
            return TimePickerFragment().apply {
                retainInstance = true
                arguments = Bundle().apply {
                    putSerializable(ARG_PICKER_LISTENER, pickerListener)
                    putSerializable(ARG_DISMISS_LISTENER, dismissListener)
                    putSerializable(ARG_INIT_TIME, initTime)
                }
            }
        }
    }

    /**
     * requireArguments throws if the fragment has no arguments, so each getter depends on
     * createInstance having set them.
     */
    private val initTime get() = requireArguments().getSerializable(ARG_INIT_TIME) as Date
    /**
     * Cast to the platform callback type. A TimePickerListener stored by createInstance satisfies
     * it, because it extends that interface.
     */
    private val pickerListener get() = requireArguments().getSerializable(ARG_PICKER_LISTENER) as TimePickerDialog.OnTimeSetListener
    private val dismissListener get() = requireArguments().getSerializable(ARG_DISMISS_LISTENER) as SerializableDismissListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        // Only HOUR_OF_DAY and MINUTE are read. For example, a start time of 14:05 opens the
        // picker at 14 and 5, and any seconds are dropped.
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

        // The safe cast gives null when the fragment has no dialog, and then all styling is
        // skipped.
        val alertDialog = dialog as AlertDialog?
        if (alertDialog != null) {
            styleButton(DialogInterface.BUTTON_POSITIVE, alertDialog.getButton(DialogInterface.BUTTON_POSITIVE))
            styleButton(DialogInterface.BUTTON_NEGATIVE, alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE))
            styleButton(DialogInterface.BUTTON_NEUTRAL, alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL))
            alertDialog.setCanceledOnTouchOutside(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded on each dismissal of the dialog, so the caller is told whether a time was
        // picked or not.
        dismissListener.onDismiss(dialog)
    }

    //invoked from onStart()
    private fun styleButton(whichButton: Int, dialogButton: Button) {
        setButtonText(whichButton, dialogButton)
        FinnAlertDialogBuilder.applyDefaultDialogButtonStyle(dialogButton)
    }

    private fun setButtonText(whichButton: Int, dialogButton: Button) {
        when (whichButton) {
            // Positive and neutral both read OK. Any other button value leaves its text as it was.
            DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL -> dialogButton.text = getString(R.string.ok_uppercase)
            DialogInterface.BUTTON_NEGATIVE -> dialogButton.text = getString(R.string.cancel)
        }
    }
}
