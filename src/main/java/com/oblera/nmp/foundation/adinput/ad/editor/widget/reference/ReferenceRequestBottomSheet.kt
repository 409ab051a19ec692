package com.oblera.nmp.foundation.adinput.ad.editor.widget.reference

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

import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.ComplexWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.SimpleWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.ReferenceRequestWidgetModel

import io.reactivex.disposables.Disposable

import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycleOwner
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

/**
 * Bottom sheet that allows a user to complete a reference request.
 */
internal class ReferenceRequestBottomSheet(
    context: Context,
    private val widgetModel: ReferenceRequestWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val widgetBridge: WidgetBridge,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(
    context = context,
    title = widgetModel.label ?: ""
) {

    // region Presenter
    // Resolved from the context's Koin scope, falling back to the root scope.
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }
    // endregion

    // region Widget
    /**
     * The complex widget displaying the request input.
     */
    private lateinit var complexWidget: ComplexWidget
    // endregion

    // region Views
    /**
     * A progress view displayed when a request is in progress.
     */
    private lateinit var progressView: ProgressBar
    /**
     * A view displaying an error.
     */
    private lateinit var errorView: TextView
    /**
     * A button used to make a request for the input values.
     */
    private lateinit var requestButton: Button
    /**
     * A snackbar used to display an error if needed.
     */
    private var errorSnackbar: FinnSnackbar? = null
    // endregion

    // region ViewModel
    private lateinit var viewModel: ReferenceRequestViewModel
    /**
     * Subscription for view model state changes.
     */
    private var disposable: Disposable? = null
    // endregion

    init {
        // Set the widget bridge.
        complexWidget.widgetBridge = widgetBridge

        // Set up the complex widget.
        complexWidget.configureWithModel(widgetModel)
        complexWidget.updateWithDynamicData(widgetData)
        configureLastParamField()

        // Any input change only asks the view model to re-evaluate; the emitted values are
        // ignored, and the parameter that shadows the outer model is bypassed with the qualified
        // reference.
        complexWidget.setChangeListener(object : WidgetValueChangeListener {
            override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
                viewModel.onInputChanged(this@ReferenceRequestBottomSheet.widgetModel, widgetData, widgetBridge)
            }
        })

        // Setup request button.
        requestButton.setOnClickListener {
            hideKeyboard()
            viewModel.onRequestButtonPressed(widgetModel, widgetData, widgetBridge)
        }
        requestButton.text = requestButton.resources.getString(
            R.string.ad_editor_pick_up_from,
            widgetModel.label?.toLowerCase()
        )
        // Stays disabled until the view model emits ReadyState.
        requestButton.isEnabled = false

        // We don't want the "Finish" button since we only close automatically when the report completes.
        finishButton.visibility = View.GONE

        // Start listening for view model state changes.
        disposable = subscribeToViewModel()
    }

    /**
     * Must run before the init block, which reads complexWidget, progressView, errorView,
     * requestButton and viewModel; otherwise the first lateinit access throws
     * UninitializedPropertyAccessException.
     */
    override fun onContentLayoutInflated(contentContainer: View) {
        contentContainer.apply {
            complexWidget = findViewById(R.id.reference_request_complex)
            progressView = findViewById(R.id.reference_request_progress)
            errorView = findViewById(R.id.reference_request_error)
            requestButton = findViewById(R.id.reference_request_fetch_button)
        }
        val factory = ViewModelProvider.AndroidViewModelFactory(
            (PresenterContext.getActivity(contentContainer.context) as FragmentActivity).application
        )
        // The presenter context must resolve to a FragmentActivity, or this cast throws
        // ClassCastException.
        val activity = PresenterContext.getActivity(contentContainer.context) as FragmentActivity
        // A ViewLifecycleOwner container gets its own view model store; otherwise the view model
        // is scoped to the activity and outlives this sheet.
        viewModel = if (contentContainer is ViewLifecycleOwner) {
            ViewModelProvider(contentContainer.viewModelStore, factory).get(ReferenceRequestViewModel::class.java)
        } else {
            ViewModelProviders.of(activity, factory).get(ReferenceRequestViewModel::class.java)
        }
    }

    override val contentLayout
        get() = R.layout.adinput_reference_request_sheet_content

    override val isDismissDestructive: Boolean
        get() = false

    fun getDefaultSuccessMessage(): String {
        return context.getString(R.string.ad_editor_reference_request_success, widgetModel.label)
    }

    /**
     * Gets the current user specified reference.
     *
     * @return The current user specified reference.
     */
    fun getCurrentReference(): String? {
        // Null when the result child has no data; a non-String value also yields null.
        val resultWidgetData = widgetData.childWidgetsData[widgetModel.internalResultWidgetId]
        return if (resultWidgetData != null) {
            resultWidgetData.values as? String
        } else {
            null
        }
    }

    /**
     * Override the dismiss operation to force a report reference that is appropriate for the current state, then
     * clean up resources and dismiss.
     */
    override fun dismiss() {
        // If there is no reference set, make sure the widget values are null before we leave.
        val currentReference = getCurrentReference()
        // A null or empty reference clears the values, so leaving the sheet never keeps a partial
        // result.
        if (currentReference == null || currentReference.isEmpty()) {
            clearValues()
        }

        errorSnackbar?.dismiss()
        // Disposed before the view model is torn down, so no further state reaches the views of a
        // dismissed sheet.
        disposable?.dispose()
        viewModel.onDestroy()
        super.dismiss()
    }

    /**
     * Configures the last parameter field so that pressing the "Enter" key from there will activate the request
     * button instead of adding a line break.
     */
    fun configureLastParamField() {
        // Throws NoSuchElementException if the model has no parameter widget ids.
        val lastParamWidgetId = widgetModel.internalParamWidgetIds.last()

        // The input view is looked up by a tag equal to its widget id; if it is not a
        // SimpleWidget, no Enter handling is added.
        val view = complexWidget.findViewWithTag<View>(lastParamWidgetId)
        (view as? SimpleWidget)?.getInputField()?.apply {
            imeOptions = EditorInfo.IME_ACTION_GO
            setOnEditorActionListener { inputField, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    hideKeyboard(inputField)
                    // The GO action is consumed even when the button is disabled, so Enter never
                    // inserts a line break.
                    if (requestButton.isEnabled) {
                        requestButton.callOnClick()
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Subscribes to the view model's state so that the display can be updated.
     *
     * @return A Disposable to use to unsubscribe when needed.
     */
    fun subscribeToViewModel(): Disposable =
        viewModel.publishSubject.subscribe { state ->
            progressView.visibility = if (state is ReferenceRequestState.ProgressState) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // ErrorState leaves the error view and snackbar as they are; every other state hides
            // them.
            if (state !is ReferenceRequestState.ErrorState) {
                // No error, so hide the local error view and any error snackbar.
                errorView.visibility = View.INVISIBLE
                errorSnackbar?.dismiss()
            }

            when (state) {
                is ReferenceRequestState.DisabledState -> {
                    // Request is disabled.
                    requestButton.isEnabled = false
                }
                is ReferenceRequestState.ReadyState -> {
                    // Request is ready.
                    requestButton.isEnabled = true
                }
                is ReferenceRequestState.ErrorState -> {
                    // Try to use message from response if present. Otherwise display from resource.
                    if (state.message.isNotNullOrEmpty()) {
                        ViewUtil.setTextVisible(errorView, state.message)
                    } else {
                        // Falls back to a generic server error when the state carries neither a
                        // message nor a resource.
                        showSnackbarError(state.resource ?: no.fenrivex.dna.R.string.server_error_title)
                    }
                }
                is ReferenceRequestState.ResultState -> {
                    // Result state so set reference if given and close.
                    commitCurrent(state.reference)

                    // Update the display so the reference is set as well before leaving.
                    complexWidget.updateWithDynamicData(widgetData)
                    // The sheet closes before the success snackbar is shown, so that snackbar is
                    // attached to the presenter's view rather than this sheet's content.
                    dismiss()

                    showSnackbarSuccess(state.message)
                }
                is ReferenceRequestState.ProgressState -> Unit
            }
        }

    /**
     * Shows an appropriate success snackbar.
     *
     * @param serviceMessage The message given by the service, if at all.
     */
    fun showSnackbarSuccess(serviceMessage: String?) {
        // Posted to run after the dismiss is processed; nothing is shown if the presenter has no
        // view.
        presenter.view?.post {
            val message = if (serviceMessage.isNotNullOrEmpty()) {
                serviceMessage
            } else {
                getDefaultSuccessMessage()
            }
            // Checked again because the view may be gone by the time the posted block runs.
            presenter.view?.let { view ->
                FinnSnackbar.makeConfirmationSnackbar(view, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shows an error indicating something went wrong.
     *
     * @param messageRes A string resource ID containing the error message.
     */
    fun showSnackbarError(@StringRes messageRes: Int) {
        // At most one error snackbar is kept; the previous one is dismissed before a new one
        // replaces it.
        errorSnackbar?.dismiss()

        // Indefinite, so it stays until the user presses OK or the sheet dismisses it.
        errorSnackbar = FinnSnackbar.makeErrorSnackbar(contentContainer, messageRes, Snackbar.LENGTH_INDEFINITE)
        errorSnackbar?.apply {
            // The empty action only gives the user a way to close the snackbar, since pressing a
            // snackbar action dismisses it.
            setAction(android.R.string.ok) {}
            show()
        }
    }

    fun clearValues() {
        widgetData.values = null
        // A zero commit delay reports the cleared value at once.
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0L)
    }

    /**
     * Sets a reference and calls the change listener with the current widget model and data.
     *
     * @param reportReference The reference to report or `null` if none.
     */
    fun commitCurrent(reportReference: String?) {
        setReportReference(reportReference)
        // Reports widgetData.values only after setReportReference has updated them.
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0L)
    }

    /**
     * Sets up the widget data to include the given reference.
     *
     * @param reportReference The reference to report or `null` if none.
     */
    fun setReportReference(reportReference: String?) {
        val parentValues = ComplexWidget.buildParentValues(widgetData, reportReference)
        ComplexWidget.replaceChildValues(parentValues, widgetModel.internalResultWidgetId, reportReference)
        widgetData.values = parentValues
    }
}
