/*
 * Gives each SDK operation a method that launches a coroutine in viewModelScope, builds the
 * matching action with this ViewModel and the call's arguments, and invokes it. Because the action
 * receives the whole ViewModel, it can reach refinerModel, the lazily resolved Koin objects and
 * every mutable flow. Each operation has a public mutable flow paired with a read-only StateFlow
 * view of the same instance. Every flow starts as DataState(loading = true), so collectors see a
 * loading state before any action has run. Launched coroutines are cancelled when the ViewModel is
 * cleared.
 */
package io.refiner.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.refiner.DismissFormAction
import io.refiner.IdentifyUserAction
import io.refiner.MarkFormShownAction
import io.refiner.PartialSubmitFormAction
import io.refiner.PingAction
import io.refiner.ShowFormAction
import io.refiner.StartSessionAction
import io.refiner.SubmitFormAction
import io.refiner.TrackEventAction
import io.refiner.TrackScreenAction
import io.refiner.shared.AppInfo
import io.refiner.shared.LibKoinComponent
import io.refiner.shared.businessmodel.RefinerModel
import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.DataState
import io.refiner.shared.model.RefinerConfigs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class RefinerSurveyViewModel :  ViewModel(), LibKoinComponent  {

    /**
     * Created once per ViewModel instance and shared by every action launched from it.
     */
    @JvmField
    val refinerModel = RefinerModel()
    /**
     * The Koin lookup runs on first read, not at construction, so the definition only has to be
     * registered by the time an action reads it.
     */
    val appInfo: AppInfo by lazy { getKoin().get() }
    val refinerConfigs: RefinerConfigs by lazy { getKoin().get() }

    @JvmField
    val _identifyUserStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    /**
     * The same flow object typed read-only. A collector sees only the latest value, so a quick
     * loading-then-result sequence can skip the loading state.
     */
    val identifyUserStateFlow: StateFlow<DataState<BaseResponse>> = _identifyUserStateFlow

    @JvmField
    val _trackEventStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val trackEventStateFlow: StateFlow<DataState<BaseResponse>> = _trackEventStateFlow

    @JvmField
    val _trackScreenStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val trackScreenStateFlow: StateFlow<DataState<BaseResponse>> = _trackScreenStateFlow

    @JvmField
    val _showFormStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val showFormStateFlow: StateFlow<DataState<BaseResponse>> = _showFormStateFlow

    @JvmField
    val _partialSubmitFormStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val partialSubmitFormStateFlow: StateFlow<DataState<BaseResponse>> = _partialSubmitFormStateFlow

    @JvmField
    val _submitFormStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val submitFormStateFlow: StateFlow<DataState<BaseResponse>> = _submitFormStateFlow

    @JvmField
    val _dismissFormStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val dismissFormStateFlow: StateFlow<DataState<BaseResponse>> = _dismissFormStateFlow

    @JvmField
    val _markFormAsShownStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val markFormAsShownStateFlow: StateFlow<DataState<BaseResponse>> = _markFormAsShownStateFlow

    @JvmField
    val _pingStateFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val pingStateFlow: StateFlow<DataState<BaseResponse>> = _pingStateFlow

    /**
     * Follows the same pattern as the other pairs, though its name lacks "State".
     */
    @JvmField
    val _startSessionFlow: MutableStateFlow<DataState<BaseResponse>> =
        MutableStateFlow(DataState(loading = true))
    val startSessionFlow: StateFlow<DataState<BaseResponse>> = _startSessionFlow

    /**
     * Fire-and-forget: the launched Job is not returned, so callers cannot await the result and
     * must collect the matching flow instead.
     */
    fun dismissForm(formUuid: String) {
        viewModelScope.launch { DismissFormAction(this@RefinerSurveyViewModel, formUuid)() }
    }

    fun identifyUser(
        userId: String,
        contactAttributes: Any?,
        locale: String?,
        signature: String?
    ) {
        viewModelScope.launch {
            // The action takes contactAttributes before userId, unlike this method's own parameter
            // order; keep that order when editing either side.
            IdentifyUserAction(this@RefinerSurveyViewModel, contactAttributes, userId, locale, signature)()
        }
    }

    fun markFormAsShown(formUuid: String) {
        viewModelScope.launch { MarkFormShownAction(this@RefinerSurveyViewModel, formUuid)() }
    }

    fun partialSubmitForm(
        contactAttributes: Any?,
        accountAttributes: Any?,
        formUuid: String
    ) {
        viewModelScope.launch {
            // The arguments are passed in the same order as this method's parameters.
            PartialSubmitFormAction(
                this@RefinerSurveyViewModel,
                contactAttributes,
                accountAttributes,
                formUuid
            )()
        }
    }

    fun ping() {
        viewModelScope.launch { PingAction(this@RefinerSurveyViewModel)() }
    }

    fun showForm(formUuid: String, force: Boolean) {
        // force comes before formUuid here, the reverse of this method's signature.
        viewModelScope.launch { ShowFormAction(this@RefinerSurveyViewModel, force, formUuid)() }
    }

    fun startSession() {
        viewModelScope.launch { StartSessionAction(this@RefinerSurveyViewModel)() }
    }

    fun submitForm(
        contactAttributes: Any?,
        accountAttributes: Any?,
        formUuid: String
    ) {
        viewModelScope.launch {
            SubmitFormAction(
                this@RefinerSurveyViewModel,
                contactAttributes,
                accountAttributes,
                formUuid
            )()
        }
    }

    fun trackEvent(eventName: String) {
        viewModelScope.launch { TrackEventAction(this@RefinerSurveyViewModel, eventName)() }
    }

    fun trackScreen(screenName: String) {
        viewModelScope.launch { TrackScreenAction(this@RefinerSurveyViewModel, screenName)() }
    }
}
