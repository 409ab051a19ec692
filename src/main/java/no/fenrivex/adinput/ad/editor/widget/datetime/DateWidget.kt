/*
 * Shows a date field inside a text input layout that cannot be typed into. A tap or long press
 * opens a date picker dialog, and the picked date is written back as display text. A text watcher
 * turns that text into an ISO date, validates it against the dynamic data and passes it to the
 * change listener with a commit delay. configureWithModel must run before any text change or id
 * lookup, because both read the lateinit model. updateWithDynamicData sets the text with the
 * watcher detached.
 */
package no.fenrivex.adinput.ad.editor.widget.datetime

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.SimpleWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.util.SerializableDismissListener
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

class DateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), AdInputWidget {

    /**
     * Turns the raw touches from the edit text's touch listener into tap and long-press events,
     * and both of these open the picker.
     */
    private val mainDetector: GestureDetectorCompat

    private val simpleWidget: SimpleWidget
    private val inputLayout: TextInputLayout
    private lateinit var widgetModel: AdInputWidgetModel
    override var widgetBridge: WidgetBridge? = null
    private var dynamicData: DynamicWidgetData? = null
    private var valueChangeListener: WidgetValueChangeListener? = null
    /**
     * Detached and re-attached around updates made by the code itself, so only edits from the
     * picker or the clear icon reach validation and the change listener.
     */
    private val textChangeListener: TextWatcher

    init {
        inflate(getContext(), R.layout.adinput_datewidget, this)
        simpleWidget = findViewById(R.id.datewidget_simplewidget)
        inputLayout = simpleWidget.textInputLayout.apply {
            endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        }

        mainDetector = GestureDetectorCompat(getContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(event: MotionEvent) {
                showDatePickerDialog(getEditText())
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                showDatePickerDialog(getEditText())
                return true
            }
        })

        removeMargins(simpleWidget)

        val editText = getEditText()
        // TYPE_NULL and a hidden cursor keep the field from being edited as text, so dates arrive
        // through the picker instead.
        editText.inputType = InputType.TYPE_NULL
        editText.isCursorVisible = false
        editText.setSingleLine()
        // Returning true consumes every touch, so the edit text's own touch handling never runs.
        // performClick is still called so click handling and accessibility see a click.
        editText.setOnTouchListener { v, event ->
            mainDetector.onTouchEvent(event)
            v.performClick()
            true
        }
        // The clear icon shows only while the field is enabled and holds text. This is rechecked
        // on each focus change, including the clearFocus done when the picker closes.
        editText.setOnFocusChangeListener { _, _ ->
            updateEndIconVisibility(editText.isEnabled && getEditText().text.isNotNullOrEmpty())
        }

        textChangeListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int){}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every character at or below the space character is trimmed from both ends first.
                // Validation and the listener then get the ISO form, not the shown form.
                val value = DateUtils.toIsoDate(s.toString().trim { it <= ' ' })

                dynamicData?.validateDirty(widgetModel, value)
                valueChangeListener?.let {
                    val valueDelay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
                    it.onValuesChanged(widgetModel, value, valueDelay)
                }
            }
            override fun afterTextChanged(s: Editable) {
                // Runs after validateDirty in onTextChanged, so the shown violation matches the
                // value just validated.
                updateViolation()
            }
        }
    }

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    private fun getEditText(): EditText {
        // The non-null assertion throws if the layout holds no edit text.
        return inputLayout.editText!!
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model
        simpleWidget.configureWithModel(widgetModel)
        inputLayout.hint = widgetModel.label
    }

    override fun updateViolation() {
        dynamicData?.let { simpleWidget.updateViolation(it) }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data

        // Avoid triggering change listener.
        getEditText().removeTextChangedListener(textChangeListener)

        simpleWidget.updateWithDynamicData(data)

        // Avoid hint animation when value updates
        inputLayout.isHintAnimationEnabled =false
        getEditText().setText(DateUtils.toDisplayDate(data.stringValue))
        inputLayout.isHintAnimationEnabled =true

        getEditText().addTextChangedListener(textChangeListener)

        // The lock is applied after the new text is set, so the clear-icon check sees the updated
        // value.
        refreshWidgetLock(data.isLocked)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        valueChangeListener = listener
    }

    private fun removeMargins(simpleWidget: SimpleWidget) {
        val lp = simpleWidget.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, 0)
        simpleWidget.layoutParams = lp
    }

    private fun refreshWidgetLock(locked: Boolean) {
            WidgetUtils.updateTextInputLayoutLock(context, inputLayout, locked)
            // A locked field never shows the clear icon, even when it holds text.
            updateEndIconVisibility(!locked && getEditText().text.isNotNullOrEmpty())
    }

    private fun updateEndIconVisibility(isVisible: Boolean) {
        // Writes only when the state changes, so a repeated call with the same value touches
        // nothing.
        if(inputLayout.isEndIconVisible != isVisible) {
            inputLayout.isEndIconVisible = isVisible
        }
    }

    private fun showDatePickerDialog(displayView: TextView) {
        // Focus is taken here and cleared again by the dismiss listener. Both changes run the
        // focus listener's clear-icon check.
        getEditText().requestFocus()
        val datePickerFragment = DatePickerFragment.createInstance(
            object : DatePickerListener {
                override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                    inputLayout.isHintAnimationEnabled = false
                    // Setting the text fires the watcher when it is attached. The watcher converts
                    // the new value and reports it.
                    displayView.text = DateUtils.toDisplayDate(buildCalendar(year, month, day).time)
                    inputLayout.isHintAnimationEnabled = true
                }

                private fun buildCalendar(year: Int, month: Int, day: Int): Calendar {
                    // Starts from the current time, so only the date fields are replaced and the
                    // time of day stays. The month index passes through unchanged, because
                    // DatePicker and Calendar both count months from zero.
                    val calendar: Calendar = Calendar.getInstance()
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = month
                    calendar[Calendar.DAY_OF_MONTH] = day
                    return calendar
                }
            },
            object : SerializableDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    getEditText().clearFocus()
                }
            },
            displayView.text.toString(),
            null
        )
        // The class's simple name is used as the fragment tag.
        datePickerFragment.show(getFragmentManager(displayView.context), DatePickerFragment::class.java.simpleName)
    }

    private fun getFragmentManager(context: Context): FragmentManager {
        // The cast throws ClassCastException if the activity found for the context is not a
        // FragmentActivity.
        return (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager
    }
}
