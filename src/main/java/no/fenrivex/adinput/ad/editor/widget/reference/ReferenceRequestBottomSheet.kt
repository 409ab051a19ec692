/*
 * Shows a bottom sheet where the user fills in the parameter fields of a reference-request widget
 * and fetches a reference for it. Field edits and the request button go to a
 * ReferenceRequestViewModel. Its publishSubject emits states that drive the progress bar, the
 * error text or snackbar, and whether the button is enabled. A ResultState writes the reference
 * into widgetData, notifies the change listener, refreshes the widget and closes the sheet before
 * a success snackbar is posted. Dismissing without a stored reference clears the widget's values.
 */
package no.fenrivex.adinput.ad.editor.widget.reference

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.BaseTransientBottomBar
import io.reactivex.disposables.Disposable
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.widget.ComplexWidget
import no.fenrivex.adinput.ad.editor.widget.SimpleWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.ReferenceRequestWidgetModel
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycleOwner
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * The title is the model's label, or an empty string when the label is null; widgetData is changed
 * in place when a reference is committed or cleared.
 */
class ReferenceRequestBottomSheet(
    context: Context,
    private val widgetModel: ReferenceRequestWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val widgetBridge: WidgetBridge,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(context, widgetModel.label ?: "") {

    /**
     * Set in onContentLayoutInflated, from the content view's own store or shared through the
     * activity.
     */
    private lateinit var viewModel: ReferenceRequestViewModel

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        // Lazy, so the lookup runs only when a success snackbar is first shown.
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }
    private lateinit var complexWidget: ComplexWidget
    private lateinit var progressView: ProgressBar
    private lateinit var errorView: TextView
    private lateinit var requestButton: Button

    /**
     * Kept so that a later non-error state, a new error or dismiss can close the indefinite error
     * snackbar.
     */
    private var errorSnackbar: FinnSnackbar? = null

    private var disposable: Disposable? = null

    /**
     * The lateinit views and viewModel used here must already be assigned by
     * onContentLayoutInflated, so inflation has to happen during superclass construction, before
     * this block runs.
     */
    init {
        complexWidget.widgetBridge = widgetBridge
        complexWidget.configureWithModel(widgetModel)
        complexWidget.updateWithDynamicData(widgetData)
        configureLastParamField()

        // An edit in any child field makes the view model re-check the whole model and data, and
        // it answers with a Disabled or Ready state.
        complexWidget.setChangeListener(object : WidgetValueChangeListener {
            override fun onValuesChanged(changedModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
                viewModel.onInputChanged(widgetModel, widgetData, widgetBridge)
            }
        })

        requestButton.setOnClickListener {
            hideKeyboard()
            viewModel.onRequestButtonPressed(widgetModel, widgetData, widgetBridge)
        }

        val ressursLower = widgetModel.label?.toLowerCase()
        requestButton.text = requestButton.resources.getString(R.string.ad_editor_pick_up_from, ressursLower)

        // Starts disabled; only a ReadyState enables it.
        requestButton.isEnabled = false

        // This widget use it's own button to close sheet
        finishButton.visibility = View.GONE

        // Subscribed last, so every view and listener is set up before the first state is handled.
        disposable = subscribeToViewModel()
    }

    override val contentLayout: Int
        get() = R.layout.adinput_reference_request_sheet_content

    override fun onContentLayoutInflated(contentContainer: View) {
        complexWidget = contentContainer.findViewById(R.id.reference_request_complex)
        progressView = contentContainer.findViewById(R.id.reference_request_progress)
        errorView = contentContainer.findViewById(R.id.reference_request_error)
        requestButton = contentContainer.findViewById(R.id.reference_request_fetch_button)

        val factory = ViewModelProvider.AndroidViewModelFactory(
            (PresenterContext.getActivity(contentContainer.context) as FragmentActivity).application
        )

        // A content view that is a ViewLifecycleOwner gets its own store; otherwise the view model
        // is taken from the hosting activity and shared there.
        viewModel = if (contentContainer is ViewLifecycleOwner) {
            ViewModelProvider(contentContainer.viewModelStore, factory)
                .get(ReferenceRequestViewModel::class.java)
        } else {
            ViewModelProviders.of(PresenterContext.getActivity(contentContainer.context) as FragmentActivity, factory)
                .get(ReferenceRequestViewModel::class.java)
        }
    }

    private fun getDefaultSuccessMessage(): String {
        return context.getString(R.string.ad_editor_reference_request_success, widgetModel.label)
    }

    override val isDismissDestructive: Boolean = false

    /**
     * Values are cleared and the listener told before the subscription and view model are torn
     * down. For example, closing the sheet before any fetch leaves the widget empty rather than
     * holding half-entered parameters.
     */
    override fun dismiss() {
        val currentReference = getCurrentReference()
        if (currentReference.isNullOrEmpty()) {
            clearValues()
        }

        errorSnackbar?.dismiss()
        disposable?.dispose()
        viewModel.onDestroy()

        super.dismiss()
    }

    /**
     * A missing result child, or values that are not a String, count as null.
     */
    private fun getCurrentReference(): String? {
        val resultWidget: DynamicWidgetData? = widgetData.childWidgetsData[widgetModel.internalResultWidgetId]
        return resultWidget?.values as? String
    }

    /**
     * Makes the last parameter field's keyboard action Go so that finishing input can trigger the
     * request; this applies only when that child is a SimpleWidget, and last() throws if the id
     * list is empty.
     */
    private fun configureLastParamField() {
        val lastParamWidgetId = widgetModel.internalParamWidgetIds.last()
        val lastParamTextField = complexWidget.findViewWithTag<View>(lastParamWidgetId)

        if (lastParamTextField is SimpleWidget) {
            val editTextField = lastParamTextField.inputField
            editTextField.imeOptions = EditorInfo.IME_ACTION_GO
            editTextField.setOnEditorActionListener { textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    ViewPresenter.hideKeyboard(textView)
                    // Pressing Go while the button is disabled only hides the keyboard, and the
                    // event is still consumed.
                    if (requestButton.isEnabled) {
                        requestButton.callOnClick()
                    }
                    return@setOnEditorActionListener true
                }

                return@setOnEditorActionListener false
            }
        }
    }

    private fun subscribeToViewModel(): Disposable {
        return viewModel.publishSubject.subscribe { state ->
            progressView.visibility = if (state is ReferenceRequestState.ProgressState) View.VISIBLE else View.GONE
            if (state !is ReferenceRequestState.ErrorState) {
                errorView.visibility = View.INVISIBLE
                errorSnackbar?.dismiss()
            }

            when (state) {
                is ReferenceRequestState.ProgressState -> Unit
                is ReferenceRequestState.DisabledState -> requestButton.isEnabled = false
                is ReferenceRequestState.ReadyState -> requestButton.isEnabled = true
                is ReferenceRequestState.ErrorState -> {
                    // A message in the state is shown inline; otherwise a snackbar shows the
                    // state's string resource, or the generic server error title when that
                    // resource is null.
                    if (state.message.isNotNullOrEmpty()) {
                        ViewUtil.setTextVisible(errorView, state.message)
                    } else {
                        showSnackbarError(state.resource ?: no.fenrivex.dna.R.string.server_error_title)
                    }
                }
                is ReferenceRequestState.ResultState -> {
                    // Committed before dismiss, so dismiss finds a non-empty reference and keeps
                    // the values; a null or empty reference would be cleared again there.
                    commitCurrent(state.reference)
                    complexWidget.updateWithDynamicData(widgetData)
                    dismiss()
                    // Posted on the presenter's view because the sheet is already dismissed; no
                    // snackbar appears if that view is null.
                    showSnackbarSuccess(state.message)
                }
            }
        }
    }

    private fun showSnackbarSuccess(serviceMessage: String?) {
        presenter.view?.post {
            val successMessage = if (serviceMessage.isNotNullOrEmpty()) {
                serviceMessage
            } else {
                getDefaultSuccessMessage()
            }

            val snackbar = presenter.view?.let {
                FinnSnackbar.makeConfirmationSnackbar(it, successMessage, BaseTransientBottomBar.LENGTH_LONG)
            }
            snackbar?.show()
        }
    }

    private fun showSnackbarError(@StringRes messageRes: Int) {
        errorSnackbar?.dismiss()

        // Indefinite, so it stays until OK is tapped, a non-error state arrives or the sheet is
        // dismissed.
        val snackbar = FinnSnackbar.makeErrorSnackbar(contentContainer, messageRes, BaseTransientBottomBar.LENGTH_INDEFINITE)
        snackbar.setAction(android.R.string.ok) {
            // Do nothing.
        }
        snackbar.show()

        errorSnackbar = snackbar
    }

    private fun clearValues() {
        widgetData.values = null
        // A commit delay of 0 is passed here and in commitCurrent.
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0L)
    }

    private fun commitCurrent(reportReference: String?) {
        setReportReference(reportReference)
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0L)
    }

    private fun setReportReference(reportReference: String?) {
        // The result child id's entry in the built parent values is set to the reference, and the
        // result replaces widgetData.values, which commitCurrent then reports.
        val parentValues = ComplexWidget.buildParentValues(widgetData, reportReference)
        ComplexWidget.replaceChildValues(parentValues, widgetModel.internalResultWidgetId, reportReference)
        widgetData.values = parentValues
    }
}
