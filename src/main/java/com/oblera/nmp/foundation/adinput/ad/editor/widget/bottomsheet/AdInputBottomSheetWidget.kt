package com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

import no.fenrivex.androidutils.ui.setCompoundDrawableLeft
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
abstract class AdInputBottomSheetWidget
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs),
    AdInputWidget, WidgetValueChangeListener {

    lateinit var widgetModel: AdInputWidgetModel

    // Must stay above the findViewById properties: initializers run in declaration order, and the
    // views exist only after inflation.
    init {
        View.inflate(context, R.layout.adinput_widget_bottomsheet_entry, this)
    }

    val labelView: TextView = findViewById(R.id.bottomsheet_entry_label)
    private val valuesView: TextView = findViewById(R.id.bottomsheet_entry_values)
    private val errorView: TextView = findViewById(R.id.bottomsheet_entry_error)
    private val chevronView: ImageView = findViewById(R.id.bottomsheet_entry_chevron)
    private val deleteView: ImageView = findViewById(R.id.bottomsheet_entry_delete)

    private var alertDialog: AlertDialog? = null

    private var changeListener: WidgetValueChangeListener? = null
    override var widgetBridge: WidgetBridge? = null

    /**
     * May not be available before full update cycle is performed.
     */
    var dynamicData: DynamicWidgetData? = null

    /**
     * Indicates whether this bottom sheet has delete capabilities. In other words: does it have at
     * least one value shown in the field, that should be deletable? Default implementation has no
     * delete capabilities.
     */
    open val hasDeletableValue = false

    // Throws if read before configureWithModel, because widgetModel is lateinit.
    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    open val displayLabel: String
        get() = widgetModel.label ?: ""

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Label and click listeners are set only on first configuration or when the id changes; a
        // new model with the same id is stored but leaves the label text as it was.
        val hasWidgetModelChanged = !this::widgetModel.isInitialized || widgetModel.id != model.id
        widgetModel = model
        if (hasWidgetModelChanged) {
            labelView.text = displayLabel
            deleteView.setOnClickListener { deleteValuesWithOptionalWarning() }
            setOnClickListener {
                createBottomSheet()?.let { presenter.showBottomSheet(it) }
            }
        }
    }

    /**
     * To be implemented by derived classes. When null is returned, no bottom sheet is shown.
     */
    abstract fun createBottomSheet(): BottomSheetDialog?

    override fun updateViolation() {
        errorView.setTextHideEmpty(dynamicData?.resolveErrorMessage(context))
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        val valueRepresentation = getValueRepresentation()
        valuesView.setTextHideEmpty(valueRepresentation)
        // Runs after setTextHideEmpty, which decides valuesView visibility. The label uses hint
        // style above a shown value and body style when the field is empty.
        if (valuesView.isVisible) {
            TextViewCompat.setTextAppearance(labelView, no.fenrivex.dna.R.style.TextInputHint)
        } else {
            TextViewCompat.setTextAppearance(labelView, no.fenrivex.dna.R.style.FinnType_Body)
        }

        // With a deletable value, the delete icon replaces the chevron and the row is disabled, so
        // only the delete icon reacts.
        deleteView.isVisible = hasDeletableValue
        chevronView.isVisible = !deleteView.isVisible
        isEnabled = !deleteView.isVisible
        // Runs last so a lock can override the visibility and enabled state set above.
        refreshWidgetLock()
    }

    /**
     * When single values have a string representation overriding this method is an easy way to
     * react to value changes.
     *
     * Returns the representation of the value or improvised value (List) of this widget.
     */
    abstract fun getValueRepresentation(): String?

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    override fun onValuesChanged(
        widgetModel: AdInputWidgetModel,
        values: Any?,
        commitDelay: Long,
    ) {
        // The local copy is redrawn before forwarding so the field shows the new value at once;
        // with no data yet, the change is only forwarded.
        dynamicData?.values = values
        dynamicData?.let { updateWithDynamicData(it) }

        changeListener?.onValuesChanged(widgetModel, values, commitDelay)
    }

    fun refreshWidgetLock() {
        // Missing data counts as unlocked.
        val locked = dynamicData?.isLocked ?: false

        // Clear the label's left drawable when valuesView is visible and carries the lock indicator.
        val textInputLayout = if (valuesView.isVisible) labelView else null
        textInputLayout?.setCompoundDrawableLeft(null)
        // The lock icon goes on the values line when it is shown, otherwise on the label.
        WidgetUtils.updateTextViewLock(context, if (valuesView.isVisible) valuesView else labelView, locked)
        if (locked) {
            chevronView.isVisible = false
            deleteView.isVisible = false
            isEnabled = false
        }
    }

    fun deleteValuesWithOptionalWarning() {
        // The delete is committed with zero delay.
        val onYesClickListener: () -> Unit = {
            dynamicData?.values = null
            changeListener?.onValuesChanged(
                widgetModel = widgetModel,
                values = dynamicData?.values,
                commitDelay = 0L,
            )
        }
        // Closes any earlier warning so that only one is open.
        alertDialog?.dismiss()
        val dialog = createDeleteWarningDialog(onYesClickListener)
        alertDialog = dialog
        if (dialog != null) {
            dialog.show()
        } else {
            // if no dialog creation method overridden: just trigger delete
            onYesClickListener()
        }
    }

    /**
     * Returns a dialog to be displayed to the user to confirm deletion of the content.
     * Override this to have a warning upon deletion: Return null if no warning should be displayed.
     * The dialog should have it's positive (= approve deletion) action be registered to call the
     * given onDelete.
     */
    open fun createDeleteWarningDialog(onDelete: () -> Unit): AlertDialog? =
        null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closes an open warning so it does not outlive the widget's window.
        alertDialog?.dismiss()
    }

    private val presenter: AdInputEditorPresenter by lazy {
        // Resolved on first use: the context's Koin scope is tried first, then the root scope.
        context.getKoinScope()?.get<AdInputEditorPresenter>() ?: KoinPlatformTools.defaultContext()
            .get()
            .scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }
}
