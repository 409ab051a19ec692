/*
 * Shows a date field that is picked from a dialog instead of typed, and reports each change to the
 * ad editor. Taps and long presses on the text field go through a gesture detector, which opens a
 * DatePickerFragment. The chosen date is written into the field as display text. A text watcher
 * turns that text back into an ISO date, validates it against the dynamic data and passes it to
 * the change listener. configureWithModel must run before updateWithDynamicData, because the
 * watcher and the id and type getters read the lateinit model.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.datetime

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.SimpleWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

import java.util.Calendar

import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.util.SerializableDismissListener
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

class DateWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), AdInputWidget {

    /**
     * Set by configureWithModel. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var widgetModel: AdInputWidgetModel
    private var dynamicData: DynamicWidgetData? = null
    private var valueChangeListener: WidgetValueChangeListener? = null
    private val simpleWidget: SimpleWidget
    private val inputLayout: TextInputLayout
    private val mainDetector: GestureDetectorCompat
    override var widgetBridge: WidgetBridge? = null

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    private val editText: EditText
        get() = inputLayout.editText!!

    /**
     * Attached only by updateWithDynamicData, so only edits made after that point are reported.
     */
    private val textChangeListener = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Trims spaces and control characters, since those are all at or below ' '.
            val stringValue = charSequence.toString().trim { it <= ' ' }
            val isoDate = DateUtils.toIsoDate(stringValue)

            dynamicData?.validateDirty(widgetModel, isoDate)
            // The commit delay comes from the widget type.
            valueChangeListener?.onValuesChanged(widgetModel, isoDate, WidgetUtils.getCommitDelay(widgetModel.widgetType))
        }

        override fun afterTextChanged(editable: Editable) {
            // Runs after validateDirty, so the violation shown matches the value just validated.
            updateViolation()
        }
    }

    init {
        View.inflate(context, R.layout.adinput_datewidget, this)
        simpleWidget = findViewById(R.id.datewidget_simplewidget)
        inputLayout = simpleWidget.textInputLayout.apply {
           // Clearing with this icon empties the text, and the watcher then reports the empty
           // value like any other edit.
           endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        }

        mainDetector = GestureDetectorCompat(getContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                showDatePickerDialog(editText)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                showDatePickerDialog(editText)
                return true
            }
        })

        removeMargins(simpleWidget)

        editText.apply {
            // Input type 0 keeps the soft keyboard from opening for typing.
            inputType = 0
            isCursorVisible = false
            setSingleLine()

            // Touches go through the gesture detector, which opens the date picker instead of a keyboard
            setOnTouchListener { view, motionEvent ->
                mainDetector.onTouchEvent(motionEvent)
                // Returning true consumes every touch, so the EditText's own cursor and keyboard
                // handling never runs. performClick still reports the click.
                view.performClick()
                true
            }
            // The clear icon shows only while the field is enabled and not empty.
            setOnFocusChangeListener { _, _ ->
                updateEndIconVisibility(isEnabled && editText.text.isNotNullOrEmpty())
            }
        }
    }

    private fun removeMargins(simpleWidget: SimpleWidget) {
        val layoutParams = simpleWidget.layoutParams
        // The cast throws if the inflated parent does not give SimpleWidget MarginLayoutParams.
        val marginLayoutParams = layoutParams as MarginLayoutParams
        marginLayoutParams.setMargins(0, 0, 0, 0)
        simpleWidget.layoutParams = marginLayoutParams
    }

    fun refreshWidgetLock(locked: Boolean) {
        WidgetUtils.updateTextInputLayoutLock(context, inputLayout, locked)
        // The clear icon is hidden while the field is locked or empty.
        updateEndIconVisibility(!locked && editText.text.isNotNullOrEmpty())
    }

    private fun updateEndIconVisibility(isVisible: Boolean) {
        if (inputLayout.isEndIconVisible != isVisible) {
            inputLayout.setEndIconVisible(isVisible)
        }
    }

    private fun showDatePickerDialog(displayView: TextView) {
        // The field keeps focus while the dialog is open. The dismiss listener clears it again.
        editText.requestFocus()
        val datePickerFragment: DialogFragment = DatePickerFragment.createInstance(
            object : DatePickerListener {
                override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                    // Hint animation is off while the text is set, so the hint moves at once
                    // without animating.
                    inputLayout.setHintAnimationEnabled(false)
                    displayView.text = DateUtils.toDisplayDate(buildCalendar(year, month, day).time)
                    inputLayout.setHintAnimationEnabled(true)
                }

                private fun buildCalendar(year: Int, month: Int, day: Int): Calendar {
                    // Starts from the current instant, so only year, month and day are replaced.
                    // DatePicker months are zero-based like Calendar.MONTH, so picking March gives
                    // month 2, which is Calendar.MARCH.
                    val cal = Calendar.getInstance()
                    cal[Calendar.YEAR] = year
                    cal[Calendar.MONTH] = month
                    cal[Calendar.DAY_OF_MONTH] = day
                    return cal
                }
            },
            object : SerializableDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    editText.clearFocus()
                }
            },
            displayView.text.toString(),
            null
        )
        datePickerFragment.show(getFragmentManager(displayView.context), DatePickerFragment::class.java.simpleName)
    }

    private fun getFragmentManager(context: Context): FragmentManager {
        // The cast throws if the context does not resolve to a FragmentActivity.
        val activity = PresenterContext.getActivity(context) as FragmentActivity
        return activity.supportFragmentManager
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model
        simpleWidget.configureWithModel(model)
        inputLayout.hint = widgetModel.label
    }

    override fun updateViolation() {
        dynamicData?.let { simpleWidget.updateViolation(it) }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        // The watcher is detached so this programmatic setText is not reported or validated as a
        // user edit. It is added back once the text is set.
        editText.removeTextChangedListener(textChangeListener)

        simpleWidget.updateWithDynamicData(data)
        inputLayout.setHintAnimationEnabled(false)
        editText.setText(DateUtils.toDisplayDate(data.stringValue))

        inputLayout.setHintAnimationEnabled(true)
        editText.addTextChangedListener(textChangeListener)

        // Runs last, so the lock state and the clear icon reflect the newly set text.
        refreshWidgetLock(data.isLocked)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        this.valueChangeListener = listener
    }
}
