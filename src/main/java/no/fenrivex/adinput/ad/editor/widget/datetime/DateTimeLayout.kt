/*
 * A read-only text field that opens a date or time picker when tapped and shows the chosen value
 * formatted by its Config. Touches go to a gesture detector, and a single tap or long press
 * focuses the field and shows a DatePickerFragment or a TimePickerFragment, depending on the
 * configured mode. The picker's listener builds a Date and hands it to Config.onDateChanged; the
 * shown text changes only when the date property is set. configure must be called before date is
 * set or the field is touched, since both read the lateinit config. Dismissing a picker clears
 * focus, which refreshes the clear-text icon.
 */
package no.fenrivex.adinput.ad.editor.widget.datetime

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TimePicker
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import java.util.Date
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.SimpleWidget
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.util.SerializableDismissListener
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

class DateTimeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private lateinit var inputLayout: TextInputLayout
    private lateinit var mainDetector: GestureDetectorCompat

    /**
     * This init runs before the property declarations below it. It may only assign the lateinit
     * properties above, because a later initializer would overwrite the value set here.
     */
    init {
        View.inflate(context, R.layout.adinput_datewidget, this)
        // A single tap and a long press both open the picker; other gestures do nothing.
        mainDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                showPickerFragment()
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                showPickerFragment()
            }
        })
        val widget = findViewById<SimpleWidget>(R.id.datewidget_simplewidget)
        removeMargins(widget)
        // Hint animation starts disabled here; the date setter turns it back on the first time a
        // date is assigned.
        inputLayout = widget.textInputLayout.apply {
            isHintAnimationEnabled = false
            endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT // this sets the clear text within the TextInputLayout
        }
        editText.apply {
            inputType = InputType.TYPE_NULL // Do not allow user to input text in the editText
            isCursorVisible = false
            // On every focus change, the clear icon is shown only while the field holds text.
            setOnFocusChangeListener { _, _ -> updateEndIconVisibility(text.isNotNullOrEmpty()) }
            setSingleLine()
            // Consumes every touch event so the field never takes keyboard input; each event feeds
            // the detector and also counts as a click.
            setOnTouchListener { v, event ->
                mainDetector.onTouchEvent(event)
                v.performClick()
                true
            }
        }
    }

    private val editText
        get() = inputLayout.editText!!

    /**
     * Assigning null writes an empty string, because getFormattedDate maps null to an empty
     * string.
     */
    var date: Date? = null
        set(value) {
            field = value
            inputLayout.editText?.setText(config.getFormattedDate(value))
            if (!inputLayout.isHintAnimationEnabled) {
                // We need this when we are setting date to get animation executed
                inputLayout.isHintAnimationEnabled = true
            }
        }

    /**
     * Must be set through configure before date is assigned or the field is tapped; reading it
     * earlier throws.
     */
    private lateinit var config: Config

    fun configure(config: Config) {
        this.config = config
        this.inputLayout.hint = config.hint
    }

    private fun removeMargins(simpleWidget: SimpleWidget) {
        (simpleWidget.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, 0, 0, 0)
            simpleWidget.layoutParams = this
        }
    }

    private fun updateEndIconVisibility(visible: Boolean) {
        // Skips the write when the icon is already in the wanted state.
        if (inputLayout.isEndIconVisible != visible) {
            inputLayout.isEndIconVisible = visible
        }
    }

    private fun showPickerFragment() {
        editText.requestFocus()
        when (config.mode) {
            Mode.DATE -> showDatePicker()
            Mode.TIME -> showTimePicker()
        }
    }

    private fun showDatePicker() {
        // The stored date wins; the config default is used only when no date is set yet.
        val initDate = date ?: config.defaultDate
        val pickerListener = object : DatePickerListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                val result = buildCalendar(year, month, dayOfMonth).time
                config.onDateChanged(result)
            }

            // Starts from the current moment and replaces year, month and day, so the remaining
            // fields come from now before DateUtils.clearSeconds runs on it.
            private fun buildCalendar(year: Int, month: Int, day: Int): Calendar {
                return Calendar.getInstance().apply {
                    this[Calendar.YEAR] = year
                    this[Calendar.MONTH] = month
                    this[Calendar.DAY_OF_MONTH] = day
                    DateUtils.clearSeconds(this)
                }
            }
        }

        val dismissListener = object : SerializableDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                // Clearing focus fires the focus listener, which hides the clear icon if the field
                // is empty.
                editText.clearFocus()
            }
        }

        // The class simple name serves as the fragment tag.
        DatePickerFragment.createInstance(pickerListener, dismissListener, initDate, config.minDate)
            .show(getFragmentManager(context), DatePickerFragment::class.java.simpleName)
    }

    private fun showTimePicker() {
        val initDate = date ?: config.defaultDate
        val pickerListener = object : TimePickerListener {
            override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
                val result = buildCalendar(hour, minute).time
                config.onDateChanged(result)
            }

            // Starts from initDate and replaces only hour and minute, so the day is kept: an
            // initDate of 5 May at 14:30 and a pick of 9:15 give 5 May at 9:15 before
            // DateUtils.clearSeconds.
            private fun buildCalendar(hour: Int, minute: Int): Calendar {
                return DateUtils.clearSeconds(Calendar.getInstance().apply {
                    time = initDate
                    this[Calendar.HOUR_OF_DAY] = hour
                    this[Calendar.MINUTE] = minute
                })
            }
        }

        val dismissListener = object : SerializableDismissListener {
            override fun onDismiss(d: DialogInterface?) {
                editText.clearFocus()
            }
        }

        TimePickerFragment.createInstance(pickerListener, dismissListener, initDate)
            .show(getFragmentManager(context), TimePickerFragment::class.java.simpleName)
    }

    /**
     * Throws ClassCastException if the activity found for this context is not a FragmentActivity.
     */
    private fun getFragmentManager(context: Context): FragmentManager {
        return (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager
    }

    enum class Mode {
        DATE, TIME
    }

    /**
     * mode chooses both the picker and the display format; subclasses supply the default date and
     * receive each picked value.
     */
    abstract class Config(val mode: Mode, val hint: String, val minDate: Date?) {
        abstract val defaultDate: Date
        abstract fun onDateChanged(date: Date)

        fun getFormattedDate(date: Date?): String {
            // For example, a null date gives an empty string, and a date in TIME mode gives
            // DateUtils.toTimeOfDay of that date.
            val result = when {
                date != null -> when (mode) {
                    Mode.DATE -> DateUtils.toDisplayDate(date)
                    Mode.TIME -> DateUtils.toTimeOfDay(date)
                }
                else -> null
            }
            return result ?: ""
        }
    }
}
