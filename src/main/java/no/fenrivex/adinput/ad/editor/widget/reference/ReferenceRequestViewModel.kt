/*
 * Runs a reference request and pushes each state to publishSubject for observers to render. Input
 * changes emit ReadyState only when every configured parameter has a non-empty value, and
 * DisabledState otherwise. A button press emits ProgressState, collects the same parameters, and
 * fetches the reference from the service with them as URL query parameters. The response, or a
 * parsed HTTP error body, becomes ResultState or ErrorState, and any other failure maps to a
 * string resource.
 */
package no.fenrivex.adinput.ad.editor.widget.reference

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.reference.net.ReferenceResponse
import no.fenrivex.adinput.ad.editor.widget.reference.net.ReferenceService
import no.fenrivex.adinput.ad.model.ReferenceRequestWidgetModel
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.dna.R
import no.fenrivex.json.JsonUtils
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools
import retrofit2.HttpException

class ReferenceRequestViewModel(
    app: Application
) : AndroidViewModel(app) {

    /**
     * A PublishSubject only reaches current subscribers, so an observer that subscribes late gets
     * nothing until the next state is pushed.
     */
    val publishSubject = PublishSubject.create<ReferenceRequestState>()

    // Resolved from the context's Koin scope, falling back to the root scope
    private val service: ReferenceService by lazy {
        app.getKoinScope()?.get<ReferenceService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ReferenceService>()
    }

    private var subscription: Disposable? = null

    fun onInputChanged(model: ReferenceRequestWidgetModel, data: DynamicWidgetData, bridge: WidgetBridge) {
        when {
            hasValidParams(model, data, bridge) -> publishSubject.onNext(ReferenceRequestState.ReadyState)
            else -> publishSubject.onNext(ReferenceRequestState.DisabledState)
        }
    }

    private fun hasValidParams(referenceRequestWidgetModel: ReferenceRequestWidgetModel, data: DynamicWidgetData, bridge: WidgetBridge): Boolean {
        // Example: two external ids and one internal id expect three entries, but if one external
        // widget is empty the map holds two and the state is Disabled. An id listed in both lists
        // counts twice but fills only one key.
        val parameterCount = referenceRequestWidgetModel.externalParamWidgetIds.size + referenceRequestWidgetModel.internalParamWidgetIds.size
        val queryParams = collectQueryParams(referenceRequestWidgetModel, data, bridge)

        return queryParams.size == parameterCount
    }

    fun onRequestButtonPressed(model: ReferenceRequestWidgetModel, data: DynamicWidgetData, bridge: WidgetBridge) {
        publishSubject.onNext(ReferenceRequestState.ProgressState)
        val queryParams = collectQueryParams(model, data, bridge)
        fetchReference(model.serviceUrl, queryParams)
    }

    private fun collectQueryParams(referenceRequestWidgetModel: ReferenceRequestWidgetModel, data: DynamicWidgetData, widgetBridge: WidgetBridge): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        // External values are read from other widgets through the bridge. Internal values come
        // from the first entry of this widget's data and are skipped if data.values is not a list.
        referenceRequestWidgetModel.externalParamWidgetIds.forEach { externalParamWidgetId ->
            nullableString(widgetBridge.getWidgetValues(externalParamWidgetId))?.let { param ->
                queryParams[externalParamWidgetId] = param
            }
        }

        (data.values as? List<Map<String, Any?>>)?.firstOrNull()?.let { values ->
            referenceRequestWidgetModel.internalParamWidgetIds.forEach { internalParamId ->
                nullableString(values[internalParamId])?.let { param ->
                    queryParams[internalParamId] = param
                }
            }
        }
        return queryParams.toMap()
    }

    /**
     * Non-string values are turned into text, so 5 becomes "5". Null and empty text both become
     * null, so they never enter the query.
     */
    private fun nullableString(value: Any?) = with(value as? String ?: value?.toString() ?: "") {
        if (isEmpty()) null else this
    }

    private fun fetchReference(endpointUrl: String, queryParams: Map<String, String>) {
        // Disposing any request still in flight means only the newest press can emit a result.
        subscription?.dispose()
        // appendQueryParameter encodes each key and value and keeps any query already in the URL.
        val url = Uri.parse(endpointUrl).buildUpon().apply {
            queryParams.forEach { (key, value) -> appendQueryParameter(key, value) }
        }.build().toString()

        subscription = service.fetchReference(url).subscribe(
            { handleReferenceResponse(it) },
            {
                // An HTTP error may still carry a ReferenceResponse body with a server message. A
                // missing body becomes a failed response with no message, and a body that cannot
                // be parsed falls back to the generic error.
                if (it is HttpException) {
                    try {
                        handleReferenceResponse(
                            it.response()?.errorBody()?.bytes()?.let { body ->
                                JsonUtils.readValue(body, ReferenceResponse::class.java)
                            } ?: ReferenceResponse(success = false, reference = null, message = null))
                    } catch (e: Exception) {
                        handleError(it)
                    }
                } else {
                    handleError(it)
                }
            }
        )
    }

    private fun handleReferenceResponse(response: ReferenceResponse) = when {
        // A success with no reference gives an empty string.
        response.success -> publishSubject.onNext(ReferenceRequestState.ResultState(response.reference ?: ""))
        else -> publishSubject.onNext(ReferenceRequestState.ErrorState(response.message))
    }

    private fun handleError(throwable: Throwable) {
        val error = NetworkError(throwable)
        publishSubject.onNext(ReferenceRequestState.ErrorState(resource = when(error.type) {
            NetworkError.Type.CONNECTION -> R.string.network_error_message
            else -> R.string.server_error_title
        }))
    }

    fun onDestroy() {
        subscription?.dispose()
    }


}
