/*
 * Runs a reference lookup and reports each step as a ReferenceRequestState on publishSubject,
 * which observers subscribe to. Input changes emit Ready or Disabled, depending on whether every
 * configured parameter resolves to a non-empty value. A button press emits Progress, gathers the
 * parameters from the bridge (external ids) and from the widget's own data (internal ids), and
 * calls the service. Responses, including JSON bodies of HTTP errors, become Result or Error
 * states, and other failures become an Error holding a string resource. Only one request stays
 * subscribed at a time, and onDestroy disposes it.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.reference

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.reference.net.ReferenceResponse
import com.oblera.nmp.foundation.adinput.ad.editor.widget.reference.net.ReferenceService
import com.oblera.nmp.foundation.adinput.admodel.model.ReferenceRequestWidgetModel
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.dna.R
import no.fenrivex.json.JsonUtils
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools
import retrofit2.HttpException

internal class ReferenceRequestViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * A PublishSubject keeps no last value, so a subscriber sees only the states emitted after it
     * subscribes.
     */
    val publishSubject: PublishSubject<ReferenceRequestState> = PublishSubject.create()
    private var subscription: Disposable? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    val service by lazy {
        app.getKoinScope()?.get<ReferenceService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ReferenceService>()
    }

    fun onInputChanged(model: ReferenceRequestWidgetModel, data: DynamicWidgetData, bridge: WidgetBridge) {
        if (hasValidParams(model, data, bridge)) {
            publishSubject.onNext(ReferenceRequestState.ReadyState)
        } else {
            publishSubject.onNext(ReferenceRequestState.DisabledState)
        }
    }

    fun hasValidParams(
        model: ReferenceRequestWidgetModel,
        data: DynamicWidgetData,
        bridge: WidgetBridge
    ): Boolean {
        // Only params that resolved to non-empty strings are counted, so 2 external and 1 internal
        // ids need 3 collected values, and one missing or empty value gives false. An id listed in
        // both lists occupies one map key but is counted twice in the target.
        return collectQueryParams(
            model,
            data,
            bridge
        ).size == model.externalParamWidgetIds.size + model.internalParamWidgetIds.size
    }

    fun onRequestButtonPressed(
        model: ReferenceRequestWidgetModel,
        data: DynamicWidgetData,
        bridge: WidgetBridge
    ) {
        // Progress is emitted before collecting, and the params are not checked again here.
        publishSubject.onNext(ReferenceRequestState.ProgressState)
        val queryParams = collectQueryParams(model, data, bridge)
        fetchReference(
            path = model.servicePath,
            queryParams = queryParams
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun collectQueryParams(
        model: ReferenceRequestWidgetModel,
        data: DynamicWidgetData,
        bridge: WidgetBridge
    ): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        // External values come from other widgets through the bridge, and nulls and empty strings
        // are skipped.
        model.externalParamWidgetIds.forEach { paramWidgetId ->
            bridge.getWidgetValues(paramWidgetId)?.nullableString()?.let { value ->
                queryParams[paramWidgetId] = value
            }
        }

        (data.values as? List<Map<String, Any>>)?.firstOrNull()?.let { valuesMap ->
            model.internalParamWidgetIds.forEach { paramWidgetId ->
                valuesMap[paramWidgetId]?.nullableString()?.let { value ->
                    queryParams[paramWidgetId] = value
                }
            }
        }

        // Internal values were taken only from the first map in data.values; if values is not a
        // non-empty list, no internal params are added.
        return queryParams.toMap()
    }

    /**
     * Non-strings go through toString, so the number 5 becomes "5". An empty result becomes null,
     * so callers treat it as absent.
     */
    fun Any.nullableString(): String? {
        val string = if (this is String) {
            this
        } else {
            toString()
        }
        return string.ifEmpty {
            null
        }
    }

    fun fetchReference(path: String, queryParams: Map<String, String>) {
        // Disposing the previous subscription drops its pending callbacks, so a second press
        // replaces the first request instead of racing it.
        subscription?.dispose()
        subscription = service
            .fetchReference(path, queryParams)
            .subscribe(
                { response ->
                    handleReferenceResponse(response)
                },
                { error ->
                    if (error is HttpException) {
                        // An HTTP error can still carry a ReferenceResponse body whose message
                        // should be shown, so that body is parsed first.
                        try {
                            // A missing error body falls back to a default ReferenceResponse,
                            // which is handled the same way.
                            val body =
                                error.response()?.errorBody()?.bytes()?.let { bytes ->
                                    JsonUtils.readValue(bytes, ReferenceResponse::class.java)
                                }
                                    ?: ReferenceResponse(false, null, null)
                            handleReferenceResponse(body)
                        } catch (e: Exception) {
                            // error body deserialization threw
                            handleError(error)
                        }
                    } else {
                        // Non-HTTP failures are mapped to a string resource by handleError.
                        handleError(error)
                    }
                })
    }

    /**
     * A successful response without a reference yields a ResultState holding an empty string. A
     * failure passes the server message, which may be null, into ErrorState.
     */
    fun handleReferenceResponse(response: ReferenceResponse) {
        if (response.success) {
            publishSubject.onNext(
                ReferenceRequestState.ResultState(
                    reference = response.reference.orEmpty(),
                    message = null
                )
            )
        } else {
            publishSubject.onNext(ReferenceRequestState.ErrorState(message = response.message))
        }
    }

    private fun handleError(throwable: Throwable) {
        // Connection errors show the network message, and every other type shows the server error
        // title.
        val errorResource = when (NetworkError(throwable).type) {
            NetworkError.Type.CONNECTION -> R.string.network_error_message
            else -> R.string.server_error_title
        }
        publishSubject.onNext(
            ReferenceRequestState.ErrorState(
                resource = errorResource
            )
        )
    }

    /**
     * Call this when the owner goes away, so an in-flight request can't emit afterwards.
     */
    fun onDestroy() {
        subscription?.dispose()
    }
}
