/*
 * Shows the platform DatePickerDialog as a dialog fragment and passes the chosen date and
 * dismissal to listeners supplied at creation. createInstance keeps the listeners as plain fields
 * and stores the initial and minimum dates as serializable arguments. onCreateDialog builds the
 * dialog at the initial date, or at today's date when none is set. Once the dialog is shown,
 * onStart applies the minimum date and relabels and styles its buttons. The listeners live only in
 * memory, so the instance is retained and onDetach clears them.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.datetime

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import androidx.compose.runtime.internal.StabilityInferred
import java.util.Calendar
import java.util.Date
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.alertdialog.FinnDialogFragment
import no.fenrivex.android.util.SerializableDismissListener
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.dna.R

/** Dialog fragment showing a DatePickerDialog with Finn-styled buttons.
 */
@StabilityInferred(parameters = 0)
class DatePickerFragment : FinnDialogFragment() {
    /**
     * Handed directly to DatePickerDialog as its date-set callback; it is not saved in the
     * arguments, so it persists only through the retained instance.
     */
    private var pickerListener: DatePickerListener? = null

    private var dismissListener: SerializableDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no listener, nothing would receive the pick, so the fragment asks to be dismissed;
        // the AllowingStateLoss variant tolerates being called after state was saved.
        if (pickerListener == null) {
            dismissAllowingStateLoss()
        }
        // Stays at the current date when the initial date argument is null.
        val calendar: Calendar = Calendar.getInstance()
        initDate?.let { date ->
            calendar.time = date
        }

        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        return DatePickerDialog(
            requireActivity(),
            R.style.FinnDatePickerDialogTheme,
            pickerListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
    }

    /**
     * Button setup happens here rather than in onCreateDialog because an AlertDialog only creates
     * its buttons once it has been shown.
     */
    override fun onStart() {
        super.onStart()
        (dialog as DatePickerDialog?)?.let { dialog ->
            minDate?.let {
                // DatePicker.minDate takes epoch milliseconds, hence Date.time.
                dialog.datePicker.minDate = it.time
            }
            val posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            styleButton(DialogInterface.BUTTON_POSITIVE, posButton)

            val negButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            styleButton(DialogInterface.BUTTON_NEGATIVE, negButton)

            val neutButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            styleButton(DialogInterface.BUTTON_NEUTRAL, neutButton)

            // A tap outside cancels the dialog, which also dismisses it and therefore reaches
            // dismissListener through onDismiss.
            dialog.setCanceledOnTouchOutside(true)
        }
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded after the fragment's own dismissal handling has run.
        dismissListener?.onDismiss(dialog)
    }

    override fun onDetach() {
        // Clearing the listeners here stops the retained fragment from keeping them after it
        // leaves its host.
        pickerListener = null
        dismissListener = null
        super.onDetach()
    }

    private fun styleButton(whichButton: Int, dialogButton: Button) {
        setButtonText(whichButton, dialogButton)
        FinnAlertDialogBuilder.applyDefaultDialogButtonStyle(dialogButton)
    }

    @Suppress("MagicNumber")
    private fun setButtonText(whichButton: Int, dialogButton: Button) {
        // Negative gets the cancel label; positive and neutral both get the uppercase OK label;
        // any other value leaves the text unchanged.
        when (whichButton) {
            DialogInterface.BUTTON_NEGATIVE -> dialogButton.text = getString(R.string.cancel)
            DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE -> dialogButton.text =
                getString(R.string.ok_uppercase)
        }
    }

    /**
     * Read from the arguments on every access, so these dates survive recreation, unlike the
     * listeners.
     */
    private val initDate: Date?
        get() = requireArguments().getSerializable(ARG_INIT_DATE) as Date?

    private val minDate: Date?
        get() = requireArguments().getSerializable(ARG_MIN_DATE) as Date?

    companion object {
        private const val ARG_MIN_DATE: String = "ARG_MIN_DATE"
        private const val ARG_INIT_DATE: String = "ARG_INIT_DATE"
        // Parses currentText with DateUtils.parseDate and delegates to the Date overload below.
        fun createInstance(
            pickerListener: DatePickerListener,
            dismissListener: SerializableDismissListener,
            currentText: String?,
            minDate: Date?
        ): DatePickerFragment {
            return createInstance(
                pickerListener,
                dismissListener,
                DateUtils.parseDate(currentText),
                minDate
            )
        }

        /** Create an instance of the dialog fragment containing the DatePicker, and tell it
         *  what listeners to use.
         */
        fun createInstance(
            pickerListener: DatePickerListener, dismissListener: SerializableDismissListener,
            currentDate: Date?, minDate: Date?
        ): DatePickerFragment {
            val datePickerFragment: DatePickerFragment = DatePickerFragment()
            // Retaining the instance keeps the listeners, which are not stored in the Bundle,
            // across configuration changes.
            datePickerFragment.retainInstance = true
            datePickerFragment.pickerListener = pickerListener
            datePickerFragment.dismissListener = dismissListener
            val args: Bundle = Bundle()
            // A null date is stored as is and reads back as null, meaning today's date for the
            // initial value or no lower bound for the minimum.
            args.putSerializable(ARG_INIT_DATE, currentDate)
            args.putSerializable(ARG_MIN_DATE, minDate)
            datePickerFragment.arguments = args
            return datePickerFragment
        }
    }
}
