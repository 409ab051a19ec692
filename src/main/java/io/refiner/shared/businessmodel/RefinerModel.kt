/*
 * RefinerModel turns each call to the backend into a cold Flow that emits a loading state and then
 * one result or error state. Each public method delegates to a private suspend function. That
 * function reads identity and configuration from persistent Settings, fills a copy of the request,
 * calls RefinerApi with the project id and stored token, and saves any token the response returns.
 * Shared state lives in Settings (token, signature, screen name) and in the in-memory
 * formViewUuid: markFormAsShown writes it, and submit, partial submit and dismiss read it. Every
 * call except identifyUser needs a stored user id, and every call needs a project id.
 */
package io.refiner.shared.businessmodel

import co.touchlab.stately.ensureNeverFrozen
import com.russhwolf.settings.Settings
import io.refiner.shared.LibKoinComponent
import io.refiner.shared.api.RefinerApi
import io.refiner.shared.ext.addUpdateJsoObject
import io.refiner.shared.ext.toJsonElement
import io.refiner.shared.ext.toJsonString
import io.refiner.shared.injectLogger
import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.DataState
import io.refiner.shared.model.request.FormActionRequest
import io.refiner.shared.model.request.IdentifyUserRequest
import io.refiner.shared.model.request.PingRequest
import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.shared.model.request.StartSessionRequest
import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.shared.model.request.TrackEventRequest
import io.refiner.shared.model.request.TrackScreenRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.koin.core.component.inject

/**
 * Holds no request data of its own apart from formViewUuid; everything else is re-read from
 * Settings on each access.
 */
class RefinerModel : LibKoinComponent {

    private val log by injectLogger(this)
    private val settings: Settings by inject()
    private val refinerApi: RefinerApi by inject()

    /**
     * Each of these getters reads Settings on every access, so a value written elsewhere is picked
     * up by the next call; an absent key yields null.
     */
    private val projectId get() = settings.getStringOrNull("PROJECT_ID")
    private val userId get() = settings.getStringOrNull("USER_ID")
    private val locale get() = settings.getStringOrNull("LOCALE")
    private val contextualData get() = settings.getStringOrNull("CONTEXTUAL_DATA")

    /**
     * Sent with every request and replaced whenever a response carries a new one; it may be null
     * before the first token arrives.
     */
    private val token get() = settings.getStringOrNull("TOKEN")
    private fun setToken(token: String) = settings.putString("TOKEN", token)
    private val signature get() = settings.getStringOrNull("SIGNATURE")
    /**
     * A null argument removes the key rather than storing null, so an identify call without a
     * signature clears any signature left from an earlier user.
     */
    private fun setSignature(signature: String? = null) {
        signature?.let {
            settings.putString("SIGNATURE", it)
        } ?: settings.remove("SIGNATURE")
    }

    /**
     * Kept only in memory, so it is lost when this instance is recreated. markFormAsShown sets it
     * to the response value and clears it in its own request; later form actions send whatever it
     * currently holds.
     */
    private var formViewUuid: String? = null
    private val userTraits get() = settings.getStringOrNull("USER_TRAITS")
    /**
     * Defaults to false when the key was never written, in which case markFormAsShown sends no
     * stored traits.
     */
    private val setUserCalled get() = settings.getBoolean("SET_USER_CALLED", false)

    /**
     * Setting null removes the stored key instead of writing an empty value.
     */
    var screenName: String?
        get() = settings.getStringOrNull("SCREEN_NAME")
        set(value) {
            value?.let {
                settings.putString("SCREEN_NAME", it)
            } ?: settings.remove("SCREEN_NAME")
        }

    /**
     * Makes any later attempt to freeze this instance fail, because it mutates formViewUuid after
     * construction.
     */
    init {
        ensureNeverFrozen()
    }

    /**
     * The flow is cold, so nothing is sent until it is collected, and each collection sends the
     * request again.
     */
    fun identifyUser(identifyUserRequest: IdentifyUserRequest): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))

        val result = identifyUserViaNetwork(
            identifyUserRequest
        )

        emit(result)
    }

    fun trackEvent(trackEventRequest: TrackEventRequest): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))

        val result = trackEventViaNetwork(
            trackEventRequest
        )

        emit(result)
    }

    fun trackScreen(trackScreenRequest: TrackScreenRequest): Flow<DataState<BaseResponse>> = flow {
        // Stored when collection starts, before the network call, so the screen name is kept even
        // if the request then fails.
        screenName = trackScreenRequest.screenName
        emit(DataState(isLoading = true))

        val result = trackScreenViaNetwork(
            trackScreenRequest
        )

        emit(result)
    }

    fun showForm(showFormRequest: ShowFormRequest): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))

        val result = showFormViaNetwork(
            showFormRequest
        )

        emit(result)
    }

    fun partialSubmitForm(submitFormRequest: SubmitFormRequest): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))

        val result = partialSubmitFormViaNetwork(
            submitFormRequest
        )

        emit(result)
    }

    fun submitForm(submitFormRequest: SubmitFormRequest): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))

        val result = submitFormViaNetwork(
            submitFormRequest
        )

        emit(result)
    }

    fun dismissForm(formActionRequest: FormActionRequest): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))

        val result = dismissFormViaNetwork(
            formActionRequest
        )

        emit(result)
    }

    fun markFormAsShown(formActionRequest: FormActionRequest): Flow<DataState<BaseResponse>> = flow {
        emit(DataState(isLoading = true))

        val result = markFormAsShownViaNetwork(
            formActionRequest
        )

        emit(result)
    }

    fun ping(pingRequest: PingRequest): Flow<DataState<BaseResponse>> = flow {
        // Like trackScreen, ping and startSession record the screen name before sending, whatever
        // the outcome.
        screenName = pingRequest.screenName
        emit(DataState(isLoading = true))

        val result = pingViaNetwork(
            pingRequest
        )

        emit(result)
    }

    fun startSession(request: StartSessionRequest): Flow<DataState<BaseResponse>> = flow {
        screenName = request.screenName
        emit(DataState(isLoading = true))

        val result  = startSessionViaNetwork(request)

        emit(result)
    }

    private suspend fun identifyUserViaNetwork(
        identifyUserRequest: IdentifyUserRequest,
    ): DataState<BaseResponse> {
        return try {
            // The elvis return inside the argument list exits with an error before any request is
            // sent. identifyUser needs only a project id, not a stored user id, and the token may
            // be null here.
            val result = refinerApi.identifyUser(identifyUserRequest, projectId ?: return DataState(
                error = PROJECT_ID_REQUIRED
            ), token)

            // A response without a token leaves the previously stored token in place.
            result.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "IdentifyUser request sent" }
            log.i { "userId: ${identifyUserRequest.contactRemoteId}" }
            identifyUserRequest.contactAttributes?.let {
                log.i { "userTraits: ${it.toJsonString()}" }
            }
            identifyUserRequest.locale?.let {
                log.i { "locale: ${it}" }
            }
            identifyUserRequest.contactRemoteIdSignature?.let {
                // Only the presence of a signature is logged; its value is masked.
                log.i { "signature: ***" }
            }
            // Runs only after the API call returned without throwing, so a failed identify keeps
            // the old signature. When the request has no signature, the stored one is removed.
            setSignature(identifyUserRequest.contactRemoteIdSignature)
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to identify user!" }
            DataState(
                error = "Unable to identify user"
            )
        }
    }

    companion object {
        private const val PROJECT_ID_REQUIRED = "ProjectId is required!"
        private const val USER_ID_REQUIRED = "UserId is required!"
    }

    /**
     * The user-id check sits inside copy and runs before the project-id check, so with neither
     * stored the result is USER_ID_REQUIRED. trackScreen, showForm, startSession and ping follow
     * the same order.
     */
    private suspend fun trackEventViaNetwork(
        trackEventRequest: TrackEventRequest,
    ): DataState<BaseResponse> {
        return try {
            var trackEventRequest = trackEventRequest
            // Locale and signature always come from Settings, overwriting whatever the caller put
            // in the request, even with null.
            trackEventRequest = trackEventRequest.copy(
                userId = userId ?: return DataState(
                    error = USER_ID_REQUIRED
                ),
                locale = locale,
                signature = signature
            )
            val result = refinerApi.trackEvent(trackEventRequest, projectId ?: return DataState(
                error = PROJECT_ID_REQUIRED
            ), token)

            result.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "TrackEvent request sent for eventName: ${trackEventRequest.eventName}" }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to trackEvent!" }
            DataState(
                error = "Unable to trackEvent"
            )
        }
    }

    private suspend fun trackScreenViaNetwork(
        trackScreenRequest: TrackScreenRequest,
    ): DataState<BaseResponse> {
        return try {
            var trackScreenRequest = trackScreenRequest
            trackScreenRequest = trackScreenRequest.copy(
                userId = userId ?: return DataState(
                    error = USER_ID_REQUIRED
                ),
                locale = locale,
                signature = signature
            )
            val result = refinerApi.trackScreen(trackScreenRequest, projectId ?: return DataState(
                error = PROJECT_ID_REQUIRED
            ), token)

            result.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "TrackScreen request sent for eventName: ${trackScreenRequest.screenName}" }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to trackScreen!" }
            DataState(
                error = "Unable to trackScreen!"
            )
        }
    }

    private suspend fun showFormViaNetwork(
        showFormRequest: ShowFormRequest
    ): DataState<BaseResponse> {
        return try {
            var showFormRequest = showFormRequest
            showFormRequest = showFormRequest.copy(
                userId = userId ?: return DataState(
                    error = USER_ID_REQUIRED
                ),
                locale = locale,
                signature = signature
            )

            val result = refinerApi.showForm(showFormRequest, projectId ?: return DataState(
                error = PROJECT_ID_REQUIRED
            ), token)

            result.token?.let {
                setToken(it)
            }


            log.i { "*************" }
            log.i { "ShowForm request sent for formId: ${showFormRequest.formUuid}" }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to send showForm!" }
            DataState(
                error = "Unable to send showForm!"
            )
        }
    }

    private suspend fun submitFormViaNetwork(
        submitFormRequest: SubmitFormRequest,
    ): DataState<BaseResponse> {
        // The user id is checked first, before the attributes are merged or the project id is
        // checked.
        return try {
            val currentUserId = userId ?: return DataState(
                error = USER_ID_REQUIRED
            )
            // With no contextual data, the caller's attributes pass through unchanged. With
            // contextual data, attributes that convert to a JsonObject are combined with it
            // through addUpdateJsoObject. Null attributes make the safe-call chain yield null and
            // fall back to the original null. Contextual data that is not a JSON object makes the
            // cast throw, which the catch turns into an error state.
            var localContactAttributes: Any? = null  //local variable for contactAttributes
            //Merging contact attribute and contextualData
            contextualData?.let { it ->
                localContactAttributes =
                    submitFormRequest.contactAttributes?.toJsonElement()?.jsonObject?.let { it1 ->
                        it1.addUpdateJsoObject(Json.parseToJsonElement(it) as JsonObject)
                    } ?: submitFormRequest.contactAttributes
            } ?: run {  //if contextualData is null then assigning the contactAttributes to local variable
                localContactAttributes = submitFormRequest.contactAttributes
            }

            var submitFormRequest = submitFormRequest
            // Unlike the other requests, the locale is not filled from Settings. formViewUuid is
            // whatever the last markFormAsShown left, possibly null.
            submitFormRequest = submitFormRequest.copy(
                contactAttributes = localContactAttributes,
                userId = currentUserId,
                signature = signature,
                formViewUuid = formViewUuid
            )

            // The project id is checked only after the merge, so a bad contextual-data string
            // produces the generic failure before PROJECT_ID_REQUIRED is ever reported.
            val result = refinerApi.submitForm(submitFormRequest, projectId ?: return DataState(
                error = PROJECT_ID_REQUIRED
            ), token)

            result.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "SubmitForm request sent for formId: ${submitFormRequest.formUuid}" }
            // Logs the merged attributes rather than the caller's originals.
            localContactAttributes?.let {
                log.i { it.toJsonString().toString() }
            }
            submitFormRequest.accountAttributes?.let {
                log.i { it.toJsonString().toString() }
            }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to send submitForm!" }
            DataState(
                error = "Unable to submitForm!"
            )
        }
    }

    /**
     * Builds its request exactly like submitFormViaNetwork, with the same merge and the same check
     * order. It differs only in the API method it calls and in its log and error text.
     */
    private suspend fun partialSubmitFormViaNetwork(submitFormRequest: SubmitFormRequest): DataState<BaseResponse> {
        return try {
            val currentUserId = userId ?: return DataState(
                error = USER_ID_REQUIRED
            )
            var localContactAttributes: Any? = null  //local variable for contactAttributes
            //Merging contact attribute and contextualData
            contextualData?.let { it ->
                localContactAttributes =
                    submitFormRequest.contactAttributes?.toJsonElement()?.jsonObject?.let { it1 ->
                        it1.addUpdateJsoObject(Json.parseToJsonElement(it) as JsonObject)
                    } ?: submitFormRequest.contactAttributes
            } ?: run {  //if contextualData is null then assigning the contactAttributes to local variable
                localContactAttributes = submitFormRequest.contactAttributes
            }

            var submitFormRequest = submitFormRequest
            submitFormRequest = submitFormRequest.copy(
                contactAttributes = localContactAttributes,
                userId = currentUserId,
                signature = signature,
                formViewUuid = formViewUuid
            )

            val result = refinerApi.partialSubmitForm(submitFormRequest, projectId ?: return DataState(
                error = PROJECT_ID_REQUIRED
            ), token)

            result.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "PartialSubmitForm request sent for formId: ${submitFormRequest.formUuid}" }
            localContactAttributes?.let {
                log.i { it.toJsonString().toString() }
            }
            submitFormRequest.accountAttributes?.let {
                log.i { it.toJsonString().toString() }
            }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to send partialSubmitForm!" }
            DataState(
                error = "Unable to send partialSubmitForm!"
            )
        }
    }

    private suspend fun dismissFormViaNetwork(
        formActionRequest: FormActionRequest,
    ): DataState<BaseResponse> {
        return try {
            var formActionRequest = formActionRequest
            // The request is filled with the stored user id, signature and current formViewUuid.
            // Contact attributes are always set to null, so a dismiss never sends attributes,
            // whatever the caller passed.
            formActionRequest = formActionRequest.copy(
                contactRemoteId = userId ?: return DataState(
                    error = USER_ID_REQUIRED
                ),
                contactRemoteIdSignature = signature,
                formViewUuid = formViewUuid,
                contactAttributes = null
            )

            val result = refinerApi.dismissForm(formActionRequest, projectId ?: return DataState(
                error = PROJECT_ID_REQUIRED
            ), token)

            result.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "DismissForm request sent for formId: ${formActionRequest.formUuid}" }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to send dismissForm!" }
            DataState(
                error = "Unable to dismissForm!"
            )
        }
    }

    private suspend fun markFormAsShownViaNetwork(
        formActionRequest: FormActionRequest,
    ): DataState<BaseResponse> {
        return try {
            var formActionRequest = formActionRequest
            // formViewUuid is sent as null because this call is what obtains a view id; the
            // response's value is stored afterwards.
            formActionRequest = formActionRequest.copy(
                contactRemoteId = userId ?: return DataState(
                    error = USER_ID_REQUIRED
                ),
                contactRemoteIdSignature = signature,
                formViewUuid = null
            )
            // Stored user traits are attached only when the SET_USER_CALLED flag is true. Traits
            // that do not decode as a JSON object throw here and end in the generic error.
            if (setUserCalled) {
                formActionRequest = formActionRequest.copy(
                    contactAttributes = userTraits?.let {
                        Json.decodeFromString(
                            JsonObject.serializer(), it
                        )
                    }
                )
            }

            // The project id is checked after the traits are decoded, so bad trait JSON is
            // reported before a missing project id.
            val result =
                refinerApi.markFormAsShown(formActionRequest, projectId ?: return DataState(
                    error = PROJECT_ID_REQUIRED
                ), token)

            result.token?.let {
                setToken(it)
            }
            // Replaced with whatever the response returns, so the next submit, partial submit or
            // dismiss refers to this view.
            formViewUuid = result.formViewUuid

            log.i { "*************" }
            log.i { "MarkFormAsShown request sent for formId: ${formActionRequest.formUuid}" }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to send markFormAsShown!" }
            DataState(
                error = "Unable to send markFormAsShown!"
            )
        }
    }

    /**
     * Fills userId, locale and signature from Settings like trackEvent, then stores any returned
     * token. The screen name was already saved by startSession before this runs.
     */
    private suspend fun startSessionViaNetwork(startSessionRequest: StartSessionRequest): DataState<BaseResponse> {
        return try {
            var startSessionRequest = startSessionRequest
            startSessionRequest = startSessionRequest.copy(
                userId = userId ?: return DataState(
                    error = USER_ID_REQUIRED
                ),
                locale = locale,
                signature = signature
            )

            val result =
                refinerApi.startSession(startSessionRequest, projectId ?: return DataState(
                    error = PROJECT_ID_REQUIRED
                ), token)

            result.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "StartSession request sent" }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to startSession!" }
            DataState(
                error = "Unable to startSession!"
            )
        }
    }

    /**
     * Same pattern as startSessionViaNetwork. Besides the stored token and the screen name saved
     * by ping, only the returned DataState reflects the outcome.
     */
    private suspend fun pingViaNetwork(
        pingRequest: PingRequest,
    ): DataState<BaseResponse> {
        return try {
            var pingRequest = pingRequest
            pingRequest = pingRequest.copy(
                userId = userId ?: return DataState(
                    error = USER_ID_REQUIRED
                ),
                locale = locale,
                signature = signature
            )

            val result = refinerApi.ping(pingRequest, projectId ?: return DataState(
                error = PROJECT_ID_REQUIRED
            ), token)

            result.token?.let {
                setToken(it)
            }

            log.i { "*************" }
            log.i { "Ping request sent" }
            log.i { "*************" }

            DataState(data = result)
        } catch (e: Exception) {
            log.e(e) { "Unable to ping!" }
            DataState(
                error = "Unable to ping!"
            )
        }
    }
}
