package no.fenrivex.adinput.ad.editor.widget.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.androidutils.ui.setCompoundDrawableLeft
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * A widget that renders itself as an entry (label + current values + chevron or delete button)
 * and opens a bottom sheet when tapped. Values can be deleted from the entry, optionally after
 * a warning dialog.
 */
abstract class AdInputBottomSheetWidget(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), AdInputWidget, WidgetValueChangeListener {

    protected lateinit var widgetModel: AdInputWidgetModel

    override var widgetBridge: WidgetBridge? = null

    // Resolved from the context's Koin scope, falling back to the root scope.
    private val presenter: AdInputEditorPresenter by lazy {
        // Resolved lazily, so no Koin lookup happens until the entry is first tapped.
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    private var changeListener: WidgetValueChangeListener? = null
    protected var dynamicData: DynamicWidgetData? = null
    private var alertDialog: AlertDialog? = null

    /**
     * Subclasses that override this with a getter are re-read on every updateWithDynamicData, so
     * the delete button follows the current values.
     */
    protected open val hasDeletableValue: Boolean = false

    protected val labelView: TextView

    private val valuesView: TextView
    private val errorView: TextView
    private val chevronView: ImageView
    private val deleteView: ImageView

    abstract fun createBottomSheet(): BottomSheetDialog?
    abstract val valueRepresentation: String?

    /**
     * Returns a warning dialog shown before deleting values from this widget.
     * Return null to delete immediately without a warning.
     */
    protected open fun createDeleteWarningDialog(onDelete: () -> Unit): AlertDialog? {
        return null
    }

    protected open val displayLabel: String
        get() = widgetModel.label ?: ""

    init {
        View.inflate(context, R.layout.adinput_widget_bottomsheet_entry, this)
        labelView = findViewById(R.id.bottomsheet_entry_label)
        valuesView = findViewById(R.id.bottomsheet_entry_values)
        errorView = findViewById(R.id.bottomsheet_entry_error)
        chevronView = findViewById(R.id.bottomsheet_entry_chevron)
        deleteView = findViewById(R.id.bottomsheet_entry_delete)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Only set the label and wire up listeners on first configuration or when the model id changes,
        // so the same listeners aren't registered again.
        val isFirstTime = !::widgetModel.isInitialized || widgetModel.id != model.id
        // The model is replaced even when the id is unchanged, so the click listeners read the
        // latest model.
        this.widgetModel = model
        if (isFirstTime) {
            labelView.text = displayLabel

            deleteView.setOnClickListener { deleteValuesWithOptionalWarning() }

            setOnClickListener {
                createBottomSheet()?.let { bottomSheetDialog ->
                    presenter.showBottomSheet(bottomSheetDialog)
                }
            }
        }
    }

    override fun updateViolation() {
        errorView.setTextHideEmpty(dynamicData?.resolveErrorMessage(context))
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        this.dynamicData = data

        val values = valueRepresentation
        valuesView.setTextHideEmpty(values)
        // setTextHideEmpty hides the values view for null or empty text. The label takes the hint
        // style only while values are shown under it.
        if (valuesView.isVisible) {
            TextViewCompat.setTextAppearance(labelView, no.fenrivex.dna.R.style.TextInputHint)
        } else {
            TextViewCompat.setTextAppearance(labelView, no.fenrivex.dna.R.style.FinnType_Body)
        }

        // The delete button replaces the chevron. The entry itself is disabled while a deletable
        // value is shown, so tapping it opens no sheet.
        deleteView.isVisible = hasDeletableValue
        chevronView.isVisible = !deleteView.isVisible
        isEnabled = !deleteView.isVisible

        // This runs last so that a lock overrides the visibility and enabled state set above.
        refreshWidgetLock()
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        this.changeListener = listener
    }

    /** Updates the shown values, then forwards the change to the change listener. */
    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        // The view is refreshed before the change is forwarded. With no dynamic data yet, the
        // change is still forwarded but nothing is redrawn.
        dynamicData?.values = values
        dynamicData?.let { updateWithDynamicData(it) }
        changeListener?.onValuesChanged(widgetModel, values, commitDelay)
    }

    private fun refreshWidgetLock() {
        val isVisible = valuesView.isVisible
        val hasData = dynamicData?.isLocked == true

        // When values are shown, the lock goes on the values view, so any left drawable left on
        // the label from when it was the target is cleared.
        val labelViewAttachedToTextView = if (isVisible) labelView else null
        labelViewAttachedToTextView?.let { it.setCompoundDrawableLeft(null) }

        val textView = if (isVisible) valuesView else labelView
        WidgetUtils.updateTextViewLock(context, textView, hasData)
        // There is no else branch. Unlocking relies on updateWithDynamicData having reset these
        // views just before this call.
        if (hasData) {
            chevronView.visibility = GONE
            deleteView.visibility = GONE
            isEnabled = false
        }
    }

    /** Deletes values, optionally showing a warning dialog first. Subclasses customise the dialog via [createDeleteWarningDialog]. */
    private fun deleteValuesWithOptionalWarning() {
        // A commit delay of 0 passes the cleared values on at once. The listener is called
        // directly, not through onValuesChanged.
        val onDelete: () -> Unit = {
            dynamicData?.values = null
            changeListener?.onValuesChanged(widgetModel, dynamicData?.values, 0L)
        }

        // Any earlier dialog is dismissed before the reference is replaced, so at most one warning
        // is open.
        alertDialog?.dismiss()
        alertDialog = createDeleteWarningDialog(onDelete)

        // show() returns Unit, so onDelete runs only when no dialog was created.
        alertDialog?.show() ?: onDelete() // Show dialog or perform delete directly if no dialog needed
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismissed here so the dialog does not outlive the view's window.
        alertDialog?.dismiss()
    }
}
