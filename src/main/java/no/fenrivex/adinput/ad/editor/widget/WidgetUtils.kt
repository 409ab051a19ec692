/*
 * Builds ad-input widget views and their empty data holders from a WidgetType, pushes model and
 * data into those views, and marks locked fields in the UI. createWidget makes the view, and
 * fullWidgetUpdate configures it before handing off to updateWithoutConfiguration for data,
 * metadata, violation and visibility. getCommitDelay and alwaysRequireFullUpdate sort types into
 * groups for callers. The three lock helpers share setLockDrawable, which adds or removes a
 * left-side lock icon.
 */
package no.fenrivex.adinput.ad.editor.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.WidgetType.*
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.data.ImageWidgetData
import no.fenrivex.adinput.ad.editor.widget.datetime.DateWidget
import no.fenrivex.adinput.ad.editor.widget.feedback.FeedbackWidget
import no.fenrivex.adinput.ad.editor.widget.questionform.QuestionFormWidget
import no.fenrivex.adinput.ad.editor.widget.reference.ReferenceRequestWidget
import no.fenrivex.adinput.ad.editor.widget.richtextwidget.RichTextWidget
import no.fenrivex.adinput.ad.editor.widget.select.managed.ManagedSelectWidget
import no.fenrivex.adinput.ad.editor.widget.select.multi.MultiSelectWidget
import no.fenrivex.adinput.ad.editor.widget.select.single.DropdownSingleSelectWidget
import no.fenrivex.adinput.ad.editor.widget.select.single.RadioGroupSelectWidget
import no.fenrivex.adinput.ad.editor.widget.select.tree.TreeSelectWidget
import no.fenrivex.adinput.ad.editor.widget.statics.AttentionWidget
import no.fenrivex.adinput.ad.editor.widget.statics.InfoTextWidget
import no.fenrivex.adinput.ad.editor.widget.statics.StaticTextWidget
import no.fenrivex.adinput.ad.editor.widget.valuation.ValuationWidget
import no.fenrivex.adinput.ad.editor.widget.viewing.ViewingWidget
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.LockedField
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.DrawableUtils

@StabilityInferred(parameters = 0)
object WidgetUtils {
    private val LOG_TAG = WidgetUtils::class.java.name

    /**
     * Milliseconds the indicator view stays pressed after a focus change, passed to postDelayed in
     * showIndicatorOnFocus.
     */
    const val FOCUS_INDICATION_TIME = 750L
    /**
     * Returned by getCommitDelay for every type not given zero or the long delay.
     */
    const val ADINPUT_SHORT_COMMIT_DELAY = 350L
    /**
     * Returned by getCommitDelay for SIMPLE and SIMPLE_RICH_TEXT only.
     */
    const val ADINPUT_LONG_COMMIT_DELAY = 750L

    /**
     * Only IMAGES gets the ImageWidgetData subtype; every other type, listed anywhere or not, gets
     * a plain DynamicWidgetData.
     */
    fun createEmptyWidgetData(widgetId: String, type: WidgetType): DynamicWidgetData =
        when (type) {
            IMAGES -> ImageWidgetData(widgetId, type)
            else -> DynamicWidgetData(widgetId, type)
        }

    fun createWidget(parent: ViewGroup, type: WidgetType): View {
        val context = parent.context

        // Checked before the when, so an unsupported type gets the placeholder even if the when
        // lists it.
        if (type.notSupported()) {
            return getInvisiblePlaceholderView(context)
        }

        // CHECKBOX maps to SwitchWidget, and ATTENTION and CONTEXT_ATTENTION share
        // AttentionWidget; any type not listed reaches the else branch.
        return when (type) {
            SELECT_DROPDOWN -> DropdownSingleSelectWidget(context)
            SELECT_RADIO_GROUP -> RadioGroupSelectWidget(context)
            MULTISELECT -> MultiSelectWidget(context)
            SIMPLE -> SimpleWidget(context)
            SIMPLE_RICH_TEXT -> RichTextWidget(context)
            CHECKBOX -> SwitchWidget(context)
            COMPLEX -> ComplexWidget(context)
            REFERENCE_REQUEST -> ReferenceRequestWidget(context)
            TREESELECT -> TreeSelectWidget(context)
            POSTCODE -> PostCodeWidget(context)
            STATIC -> StaticTextWidget(context)
            INFOTEXT -> InfoTextWidget(context)
            DATE -> DateWidget(context)
            VALUATION -> ValuationWidget(context)
            SUMMING -> SummingWidget(context)
            MULTIPLYING -> MultiplyingWidget(context)
            ATTENTION, CONTEXT_ATTENTION -> AttentionWidget(context)
            VIEWING -> ViewingWidget(context)
            QUESTION_FORM -> QuestionFormWidget(context)
            FEEDBACK -> FeedbackWidget(context)
            MANAGED_SELECT -> ManagedSelectWidget(context)

            else -> {
                // A GONE view takes no layout space, so the parent still receives a child without
                // showing anything.
                getInvisiblePlaceholderView(context)
            }
        }
    }

    /**
     * Configures the widget with [widgetModel] and updates it with all data from [data].
     * Invisible widget types are only logged.
     */
    fun fullWidgetUpdate(view: AdInputWidget, widgetModel: AdInputWidgetModel, data: DynamicWidgetData) {
        // Listed visible types are configured and filled, GEOLOCATION and PROFILE are only logged,
        // and anything else is logged in debug builds only.
        when (widgetModel.widgetType) {
            IMAGES,
            SELECT_DROPDOWN,
            SELECT_RADIO_GROUP,
            MULTISELECT,
            SIMPLE,
            SIMPLE_RICH_TEXT,
            CHECKBOX,
            COMPLEX,
            REFERENCE_REQUEST,
            TREESELECT,
            POSTCODE,
            STATIC,
            INFOTEXT,
            DATE,
            VALUATION,
            SUMMING,
            MULTIPLYING,
            ATTENTION,
            CONTEXT_ATTENTION,
            VIEWING,
            QUESTION_FORM,
            FEEDBACK,
            MANAGED_SELECT,
            -> {
                // Configuration from the model runs before the data update, so the data is applied
                // to an already configured widget.
                view.configureWithModel(widgetModel)
                updateWithoutConfiguration(view, data)
            }

            GEOLOCATION,
            PROFILE, // invisible
            -> {
                // Only a warning is logged; the view receives neither model nor data.
                NmpLog.w(LOG_TAG, "Updating invisible widgetType: ${widgetModel.widgetType}")
            }

            else -> {
                // Release builds ignore an unknown type without any log.
                if (AppEnvironment.isDebug()) {
                    NmpLog.e(LOG_TAG, "Unknown widgetType: ${widgetModel.widgetType}")
                }
            }
        }
    }

    /**
     * Update widget data without reconfiguration
     */
    fun updateWithoutConfiguration(view: AdInputWidget, data: DynamicWidgetData) {
        // Runs data, metadata, violation and visibility in that order, so the visibility update
        // comes after the new data and violation state are in place.
        view.updateWithDynamicData(data)

        view.updateWithMetadata(data.metadata)

        view.updateViolation()

        // Only views that implement WidgetVisibilityHandler get a visibility update; others keep
        // their current visibility.
        if (view is WidgetVisibilityHandler) {
            view.updateVisibility()
        }
    }

    /**
     * For example, DATE gives 0, SIMPLE gives 750 and MULTISELECT falls to else and gives 350.
     */
    fun getCommitDelay(widgetType: WidgetType): Long =
        when (widgetType) {
            // No commit delay
            SELECT_DROPDOWN,
            SELECT_RADIO_GROUP,
            CHECKBOX,
            TREESELECT,
            POSTCODE,
            DATE,
            MANAGED_SELECT,
            -> 0L

            // Long commit delay for text fields
            SIMPLE,
            SIMPLE_RICH_TEXT,
            -> ADINPUT_LONG_COMMIT_DELAY

            // Short commit delay in other widgets
            else -> ADINPUT_SHORT_COMMIT_DELAY
        }

    /**
     * True only for the six listed types; every other type returns false.
     */
    fun alwaysRequireFullUpdate(widgetType: WidgetType): Boolean =
        when (widgetType) {
            IMAGES,
            COMPLEX,
            TREESELECT,
            POSTCODE,
            VALUATION,
            PROFILE,
            -> true

            else -> false
        }

    /**
     * Disables the whole layout and locks the inner EditText; without an EditText, debug builds
     * throw and release builds do nothing.
     */
    fun updateTextInputLayoutLock(context: Context, inputLayout: TextInputLayout, locked: Boolean) {
        val editText = inputLayout.editText
        if (editText != null) {
            inputLayout.isEnabled = !locked
            setLockDrawable(context, editText, locked)
            updateTextViewLock(context, editText, locked)
        } else if (AppEnvironment.isDebug()) {
            throw IllegalStateException("TextInputLayout without inner EditText not allowed!")
        }
    }

    /**
     * Replaces any earlier focus listener on focusView. Gaining focus presses the indicator, and
     * on both gain and loss a reset to unpressed is posted after FOCUS_INDICATION_TIME.
     */
    fun showIndicatorOnFocus(focusView: View, indicatorView: View) {
        focusView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                indicatorView.isPressed = true
            }

            indicatorView.postDelayed({ indicatorView.isPressed = false }, FOCUS_INDICATION_TIME)
        }
        // Making the view focusable, also in touch mode, lets touches give it focus so the
        // listener can fire.
        focusView.isFocusableInTouchMode = true
        focusView.isFocusable = true
    }

    fun updateTextViewLock(context: Context, textView: TextView, locked: Boolean) {
        setLockDrawable(context, textView, locked)
        textView.isEnabled = !locked
    }

    /**
     * Matches either a child entry, where name equals parentId and childName equals widgetId, or a
     * top-level entry whose name equals widgetId and whose childName is null. For example, widget
     * "b" under parent "a" is locked by ("a","b") or ("b",null), but not by ("b","c"). An empty
     * list gives false.
     */
    fun isLocked(widgetId: String, parentId: String?, lockedFields: List<LockedField>): Boolean =
        lockedFields.any {
            if (parentId != null && parentId == it.name && widgetId == it.childName) {
                true
            } else {
                widgetId == it.name && it.childName == null
            }
        }

    fun updateSwitchLock(context: Context, switchView: SwitchCompat, locked: Boolean) {
        setLockDrawable(context, switchView, locked)
        // A locked switch ignores taps but keeps its enabled look.
        switchView.isClickable = !locked

        // always set enabled, the lock is applied through clickability
        switchView.isEnabled = true
    }

    /**
     * Passing null when unlocked removes any lock icon set before.
     */
    private fun setLockDrawable(context: Context, textView: TextView, locked: Boolean) {
        DrawableUtils.setCompoundDrawableLeft(
            textView,
            if (locked) context.getDrawableCompat(R.drawable.ic_lock_outline_secondary_22dp) else null,
        )
    }

    private fun getInvisiblePlaceholderView(context: Context) = View(context).also { it.visibility = View.GONE }
}
