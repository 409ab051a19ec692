/*
 * Loads what the ad editor needs to open an ad: the editor model for the ad type, plus either the
 * existing ad or a newly created one. Both requests are zipped, so the result is handled only when
 * both responses arrive. The inner wrapper then sorts that result into a success pair or an HTTP
 * error code. Any earlier subscription is disposed before a new open, so only the latest call
 * reaches its callbacks.
 */
package no.fenrivex.adinput.ad.service

import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import no.fenrivex.adinput.ad.model.AdInputModel
import no.fenrivex.adinput.ad.model.AdInputResult
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import retrofit2.Response

/**
 * Helper for opening an ad in ad editor.
 */
@StabilityInferred(parameters = 0)
class AdOpener(private val editorService: AdInputEditorService, private val params: AdInputEditorParams) {

    private var disposable: Disposable? = null

    /**
     *
     * @param onSuccess a callback to recieve the ad and query information to open.
     * @param onError   a callback for when opening failed.
     */
    fun open(
        onSuccess: (AdInputModel, AdInputResult?) -> Unit,
        onError: (FinnResultLayoutMode, Int) -> Unit
    ) {
        cancelSubscription()

        val modelObservable = getModelObservable(params)
        val adInputResultObservable = getOpenAdObservable(params)

        val adInputResultWrapperObservable = Observable.zip(adInputResultObservable, modelObservable) { obj: Response<AdInputResult>, model: Response<AdInputModel> ->
            AdInputResultWrapper(model, obj)
        }

        // A thrown error skips the wrapper, and AdInputQueryHandler turns it into a result mode
        // and a code.
        disposable = adInputResultWrapperObservable.subscribe(
            { adInputResultWrapper -> handleResult(adInputResultWrapper, onSuccess, onError) },
            { throwable ->
                onError(AdInputQueryHandler.getResultMode(throwable), AdInputQueryHandler.getResultCode(throwable))
            }
        )
    }

    private fun getModelObservable(params: AdInputEditorParams): Observable<Response<AdInputModel>> = editorService.getModel(params.adType.value)

    private fun getOpenAdObservable(params: AdInputEditorParams): Observable<Response<AdInputResult>> {
        // With a valid ad id the existing ad is fetched; otherwise the service creates a new ad of
        // that type.
        return if (params.hasValidAdId()) {
            editorService.getAd(params.adType.value, params.adId)
        } else {
            editorService.createAd(params.adType.value)
        }
    }

    private fun handleResult(
        wrappedResult: AdInputResultWrapper,
        onSuccess: (AdInputModel, AdInputResult?) -> Unit,
        onError: (FinnResultLayoutMode, Int) -> Unit
    ) {
        val successfulResult = wrappedResult.successfulResult
        if (successfulResult != null) {
            onSuccess(successfulResult.first, successfulResult.second)
        } else {
            // -1 stands for an error with no failing HTTP status, for example two successful
            // responses where the model body is empty.
            onError(FinnResultLayoutMode.SERVER_ERROR, wrappedResult.httpErrorCode ?: -1)
        }
    }

    fun cancelSubscription() {
        disposable?.dispose()
        disposable = null
    }

    private inner class AdInputResultWrapper(
        modelResponse: Response<AdInputModel>,
        resultResponse: Response<AdInputResult>
    ) {

        var successfulResult: Pair<AdInputModel, AdInputResult?>?
        val httpErrorCode: Int?

        init {
            val result = resultResponse.body()
            val model = modelResponse.body()

            val updateRequiredMessage = model?.updateRequiredMessage
            successfulResult = if (model == null || result == null && updateRequiredMessage == null) {
                // A missing result is only accepted when the model carries an update-required message.
                null
            } else {
                Pair(model, result)
            }

            // The model response's status takes precedence: a model answering 500 with an ad
            // answering 404 gives 500, while a model answering 200 with an ad answering 404 gives
            // 404.
            httpErrorCode = when {
                !modelResponse.isSuccessful -> modelResponse.code()
                !resultResponse.isSuccessful -> resultResponse.code()
                else -> null
            }
        }

    }
}
