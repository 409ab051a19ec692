/*
 * Shows a platform date picker dialog for an initial date and an optional minimum date, and passes
 * the user's choice and the dismissal on to two listeners. createInstance keeps the dates in the
 * fragment arguments, but the listeners live only in fields, and the instance is retained across
 * configuration changes. onCreateDialog builds the dialog from the initial date. onStart runs
 * after it and applies the minimum date, relabels and styles the buttons, and turns on cancel by
 * outside touch. onDetach drops both listener references.
 */
package no.fenrivex.adinput.ad.editor.widget.datetime

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import java.util.Calendar
import java.util.Date
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.alertdialog.FinnDialogFragment
import no.fenrivex.android.util.SerializableDismissListener
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.dna.R

/**
 * Fragment for showing a date picker.
 */
class DatePickerFragment : FinnDialogFragment() {
    /**
     * Held in a field rather than in the arguments, so it is null in any instance not built
     * through createInstance.
     */
    private var pickerListener: DatePickerListener? = null
    private var dismissListener: SerializableDismissListener? = null

    companion object {
        private const val ARG_INIT_DATE = "ARG_INIT_DATE"
        private const val ARG_MIN_DATE = "ARG_MIN_DATE"

        fun createInstance(
            pickerListener: DatePickerListener,
            dismissListener: SerializableDismissListener,
            currentText: String?,
            minDate: Date?
        ): DatePickerFragment {
            // Parses the field text and delegates; the parsed Date may be null, and the picker
            // then opens on the current day.
            val date = DateUtils.parseDate(currentText)
            return createInstance(pickerListener, dismissListener, date, minDate)
        }

        fun createInstance(
            pickerListener: DatePickerListener,
            dismissListener: SerializableDismissListener,
            currentDate: Date?,
            minDate: Date?
        ): DatePickerFragment {
            val f = DatePickerFragment()
            // Keeps this instance across configuration changes so the listener fields set below
            // are not lost with it.
            f.retainInstance = true
            f.pickerListener = pickerListener
            f.dismissListener = dismissListener
            val arguments = Bundle()
            arguments.putSerializable(ARG_INIT_DATE, currentDate)
            arguments.putSerializable(ARG_MIN_DATE, minDate)
            f.arguments = arguments
            return f
        }
    }

    /**
     * Read back from the arguments on each access; null when no date was supplied.
     */
    private val initDate: Date?
        get() = requireArguments().getSerializable(ARG_INIT_DATE) as Date?

    private val minDate: Date?
        get() = requireArguments().getSerializable(ARG_MIN_DATE) as Date?

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a listener the chosen date has nowhere to go, so the fragment dismisses itself;
        // a dialog is still built because this method must return one.
        if (pickerListener == null) {
            dismissAllowingStateLoss()
        }

        // Falls back to the current moment when there is no initial date; Calendar.MONTH is
        // zero-based, so March passes 2 to the dialog.
        val cal = initDate?.let { Calendar.getInstance().apply { time = it } } ?: Calendar.getInstance()
        return DatePickerDialog(
                requireActivity(),
                R.style.FinnDatePickerDialogTheme,
                pickerListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)

        )
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog as DatePickerDialog?
        if (dialog != null) {
            // Applied here rather than in onCreateDialog because the dialog exists by now; the
            // minimum is set in epoch milliseconds.
            minDate?.let {
                dialog.datePicker.minDate = it.time
            }
            styleButton(DialogInterface.BUTTON_POSITIVE, dialog.getButton(DialogInterface.BUTTON_POSITIVE))
            styleButton(DialogInterface.BUTTON_NEGATIVE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
            styleButton(DialogInterface.BUTTON_NEUTRAL, dialog.getButton(DialogInterface.BUTTON_NEUTRAL))

            dialog.setCanceledOnTouchOutside(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    /**
     * Clearing the references means the fragment stops holding the host's listeners once it leaves
     * its activity.
     */
    override fun onDetach() {
        pickerListener = null
        dismissListener = null

        super.onDetach()
    }

    private fun styleButton(
        whichButton: Int,
        dialogButton: Button
    ) {
        setButtonText(whichButton, dialogButton)
        FinnAlertDialogBuilder.applyDefaultDialogButtonStyle(dialogButton)
    }

    /**
     * Positive and neutral buttons both get the uppercase OK text and the negative button gets
     * cancel; any other id leaves the text unchanged.
     */
    private fun setButtonText(
        whichButton: Int,
        dialogButton: Button
    ) {
        when (whichButton) {
            DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE -> dialogButton.text = getString(R.string.ok_uppercase)
            DialogInterface.BUTTON_NEGATIVE -> dialogButton.text = getString(R.string.cancel)
            else -> {
            }
        }
    }
}
