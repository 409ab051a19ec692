package com.oblera.nmp.foundation.adinput.ad.editor.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.setCompoundDrawableLeft

@StabilityInferred(parameters = 1)
object WidgetUtils {
    /**
     * Tag used for every log line written from this object.
     */
    val LOG_TAG: String = WidgetUtils::class.java.name

    /**
     * Milli-seconds of input event rest, after which widgets are allowed to do full or partial
     * server-side validation and execute (de)active actions which requires a server round trip.
     */
    const val ADINPUT_LONG_COMMIT_DELAY = 750L

    /**
     * Milli-seconds of input event rest, after which widgets are allowed to do client-side
     * validation and execute (de)active actions defined in the client.
     */
    const val ADINPUT_SHORT_COMMIT_DELAY = 350L

    /**
     * Millis second of time the widget is pressed after title pressed event.
     */
    const val FOCUS_INDICATION_TIME = 750L

    /**
     * Widget creation method for view creation and initial registration.
     */
    fun createEmptyWidgetData(
        widgetId: String,
        type: WidgetType
    ): DynamicWidgetData {
        // IMAGES widgets get the image-specific data subclass; every other type, including unknown
        // ones, gets the base data class.
        val data = when (type) {
            WidgetType.IMAGES -> {
                ImageWidgetData(widgetId, type)
            }

            else -> DynamicWidgetData(widgetId, type)
        }
        return data
    }

    /**
     * The dynamic data object should contains the present field data, so notify the UI about
     * this.
     *
     * @param view represented as an AdInputWidget
     * @param widgetModel            a representation of what type of UI element should be used
     * @param data    which contains the values that updates the UI
     */
    fun fullWidgetUpdate(
        view: AdInputWidget,
        widgetModel: AdInputWidgetModel,
        data: DynamicWidgetData
    ) {
        when (widgetModel.widgetType) {
            // Configure visible widgets with the model, then apply dynamic data
            WidgetType.IMAGES,
            WidgetType.VALUATION,
            WidgetType.SUMMING,
            WidgetType.MULTIPLYING,
            WidgetType.SELECT_DROPDOWN,
            WidgetType.SELECT_RADIO_GROUP,
            WidgetType.MULTISELECT,
            WidgetType.CHECKBOX,
            WidgetType.POSTCODE,
            WidgetType.STATIC,
            WidgetType.INFOTEXT,
            WidgetType.DATE,
            WidgetType.ATTENTION,
            WidgetType.CONTEXT_ATTENTION,
            WidgetType.VIEWING,
            WidgetType.COMPLEX,
            WidgetType.REFERENCE_REQUEST,
            WidgetType.QUESTION_FORM,
            WidgetType.TREESELECT,
            WidgetType.SIMPLE,
            WidgetType.SIMPLE_RICH_TEXT,
            WidgetType.FEEDBACK,
            WidgetType.MANAGED_SELECT -> {
                // Configure first so that the dynamic data is applied to a view already set up for
                // this model.
                view.configureWithModel(widgetModel)
                updateWithoutConfiguration(view, data)
            }

            // Purely data accessing widgets have no configuration or dynamic data representation
            WidgetType.GEOLOCATION,
            WidgetType.PROFILE -> NmpLog.w(
                LOG_TAG,
                "Updating invisible widgetType: ${widgetModel.widgetType}"
            )

            else -> if (AppEnvironment.isDebug) NmpLog.e(
                LOG_TAG,
                "Unknown widgetType: ${widgetModel.widgetType}"
            )
        }
    }

    /**
     * Use this if configuration is handled elsewhere. Input fields use the model for configuration
     * but data for updating values and errors in the widget.
     *
     * @param view     represented as an AdInputWidget
     * @param data                    the data before presenting it in the UI.
     */
    fun updateWithoutConfiguration(view: AdInputWidget, data: DynamicWidgetData) {
        // Order matters: dynamic data is stored first, because the violation and visibility
        // updates that follow may read it.
        view.updateWithDynamicData(data)
        view.updateWithMetadata(data.metadata)
        view.updateViolation()
        if (view is WidgetVisibilityHandler) {
            view.updateVisibility()
        }
    }

    /**
     * Use this to determine timing of de-active actions and prefetch.
     *
     * @return Milliseconds of field value change, when local validation and activating widget
     * actions should commence.
     */
    // Widget types are matched by their position in WidgetType.
    fun getCommitDelay(widgetType: WidgetType): Long = when (widgetType.ordinal) {
        // Zero means the change is committed at once, without waiting for input rest. Inserting or
        // reordering WidgetType entries silently moves types between these groups.
        18, 19, 20, 21, 22, 24, 26 -> 0L

        // These types get the longer rest because their actions may need a server round trip.
        4, 16, 17 -> ADINPUT_LONG_COMMIT_DELAY

        else -> ADINPUT_SHORT_COMMIT_DELAY
    }

    /**
     * Use this to determine defaults of input field configuration attributes.
     *
     * @return true if the widget requires a full configuration and update separation or false if
     * the widget can use just the taxonomy & valueSet to init and simply change values when
     * dynamic data is available.
     */
    fun alwaysRequireFullUpdate(widgetType: WidgetType): Boolean = when (widgetType) {
        WidgetType.IMAGES,
        WidgetType.VALUATION,
        WidgetType.COMPLEX,
        WidgetType.POSTCODE,
        WidgetType.TREESELECT,
        WidgetType.PROFILE -> true

        else -> false
    }

    fun updateTextInputLayoutLock(
        context: Context,
        inputLayout: TextInputLayout,
        locked: Boolean
    ) {
        // handle widget state changes
        val et = inputLayout.editText
        // Without an inner EditText, debug builds fail fast and release builds leave the layout
        // unchanged.
        if (et != null) {
            // input is disabled if isLocked == true
            inputLayout.isEnabled = !locked

            // lock indicator
            setLockDrawable(context, et, locked)

            updateTextViewLock(context, et, locked)
        } else if (AppEnvironment.isDebug) {
            throw IllegalStateException("TextInputLayout without inner EditText not allowed!")
        }
    }

    fun showIndicatorOnFocus(focusView: View, indicatorView: View) {
        // The reset is posted on every focus change, gained or lost, so the pressed state always
        // clears 750 ms later. Quick refocusing queues several resets.
        focusView.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    indicatorView.isPressed = true
                }
                indicatorView.postDelayed(
                    { indicatorView.isPressed = false },
                    FOCUS_INDICATION_TIME
                )
            }
        // Without focusability, touching the view would never trigger the focus listener.
        focusView.isFocusableInTouchMode = true
        focusView.isFocusable = true
    }

    fun updateTextViewLock(
        context: Context,
        textView: TextView,
        locked: Boolean
    ) {
        setLockDrawable(context, textView, locked)
        textView.isEnabled = !locked
    }

    fun updateSwitchLock(
        context: Context,
        switchView: SwitchCompat,
        locked: Boolean
    ) {
        setLockDrawable(context, switchView, locked)

        // Don't disable the entire component because that makes the whole component grey.
        // Just disable the switch so it isn't clickable.
        switchView.isClickable = !locked
        // Forced back to enabled so a switch disabled elsewhere does not stay greyed; the lock
        // relies on isClickable alone.
        switchView.isEnabled = true
    }

    fun setLockDrawable(
        context: Context,
        textView: TextView,
        locked: Boolean
    ) {
        // Unlocking passes null, which removes a previously set lock icon.
        textView.setCompoundDrawableLeft(
            if (locked) context.getDrawableCompat(
                R.drawable.ic_lock_outline_secondary_22dp
            ) else null
        )
    }
}
