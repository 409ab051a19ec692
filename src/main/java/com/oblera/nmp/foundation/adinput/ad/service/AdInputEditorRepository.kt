/*
 * Loads and saves ad-input editor data through AdInputEditorService and turns each outcome into
 * success or error callbacks. open is a suspend call: getAdAndModel fetches an existing ad or
 * creates a new one, and unwrapAdAndModelResponse maps the Either into an AdInputEditorResult,
 * filling a stored postal code into recommerce ads that lack one. updateAd runs an Rx chain
 * instead, unwrapping the HTTP response and, on success, saving the ad's postal code to
 * preferences so later opens can reuse it. updateAd and cancelSubscription share the disposables
 * container, so each new update first drops any pending one.
 */
package com.oblera.nmp.foundation.adinput.ad.service

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.admodel.AdInputEditorService
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputModel
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputModelAndData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.json.JsonUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

import retrofit2.HttpException
import retrofit2.Response

class AdInputEditorRepository(
    private val editorService: AdInputEditorService,
    private val userPreferences: AdInputEditorPreferences,
) {
    /**
     * Holds only the subscription made by updateAd, and is cleared before each new update and by
     * cancelSubscription.
     */
    private val disposables = CompositeDisposable()

    /**
     * onSuccess gets the model plus the ad data when the server sent any, else null; onError gets
     * the layout mode and either an HTTP status or -1.
     */
    suspend fun open(
        params: AdInputEditorParams,
        onSuccess: (AdInputModel, AdInputResult?) -> Unit,
        onError: (FinnResultLayout.FinnResultLayoutMode, Int) -> Unit,
    ) {
        when (val response = unwrapAdAndModelResponse(getAdAndModel(params))) {
            is AdInputEditorResult.Success -> onSuccess(response.value.first, response.value.second)
            is AdInputEditorResult.Error -> onError(response.mode, response.code)
        }
    }

    /**
     * An id that passes hasValidAdId means editing an existing ad; otherwise a new ad of
     * params.adType is created on the server.
     */
    private suspend fun getAdAndModel(params: AdInputEditorParams) =
        if (params.hasValidAdId()) {
            editorService.getAdWithModel(params.adId)
        } else {
            editorService.createAdWithModel(params.adType.value)
        }

    private fun unwrapAdAndModelResponse(
        adAndModelEither: Either<Throwable, AdInputModelAndData>,
    ): AdInputEditorResult<Pair<AdInputModel, AdInputResult?>> =
        when (adAndModelEither) {
            is Either.Left -> {
                val e = adAndModelEither.value
                NmpLog.e(this, e)
                // HTTP failures keep their status code, e.g. a 404 gives Error(SERVER_ERROR, 404);
                // any other throwable gets -1.
                if (e is HttpException) {
                    AdInputEditorResult.Error(
                        FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR,
                        e.code(),
                    )
                } else {
                    AdInputEditorResult.Error(
                        FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR,
                        -1,
                    )
                }
            }
            is Either.Right -> {
                val adModel = adAndModelEither.value.adModel
                val adData = adAndModelEither.value.adData

                // A missing model is always an error; missing data is an error only when the model
                // carries an update-required message, otherwise the model is returned with null
                // data.
                if (adModel == null || (adData == null && adModel.updateRequiredMessage != null)) {
                    AdInputEditorResult.Error(
                        FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR,
                        -1,
                    )
                } else {
                    AdInputEditorResult.Success(
                        Pair(adModel, if (adData != null) maybeAddPostalCode(adData) else null),
                    )
                }
            }
        }

    /**
     * Pre-fills the last saved postal code only for recommerce ads whose first location entry has
     * no postal-code; every other case, including any exception while reading the values, returns
     * adResult unchanged.
     */
    private fun maybeAddPostalCode(adResult: AdInputResult): AdInputResult {
        if (adResult.adType != AdInType.RECOMMERCE) return adResult

        try {
            val location =
                adResult.values["location"] as List<Map<String, String>>?
            val postalCodeAddress = location?.firstOrNull()
            val postalCode = postalCodeAddress?.get("postal-code")

            if (postalCode != null) {
                // postal code already present, exit
                return adResult
            }

            // No saved code, or a blank one, leaves the ad as it is.
            val userPostalCode = userPreferences.getPostalCode() ?: return adResult

            return if (!userPostalCode.isBlank()) {
                adResult.updateLocationList(location, userPostalCode)
            } else {
                adResult
            }
        } catch (e: Exception) {
            // catch all - something within the form may change in the future
            NmpLog.d("AdInputEditorRepository", "Failed to add postal code: $e")
        }

        return adResult
    }

    fun cancelSubscription() {
        disposables.clear()
    }

    fun updateAd(
        adType: AdInType,
        adId: Long,
        eTag: String,
        values: Map<String, Any?>?,
        callback: AdInputQueryHandlerCallback,
    ) {
        // Disposing first means a previous update still in flight never reaches its callback.
        cancelSubscription()
        if (AppEnvironment.isDebug()) {
            NmpLog.d(this, "Updating adId $adId with content : ${JsonUtils.toJson(values)}")
        }

        // A null values map is sent as an empty map; unwrapping and postal-code saving run on the
        // io scheduler, and the callbacks run on the main thread.
        editorService
            .updateAd(adType.value, adId.toString(), eTag, values ?: emptyMap())
            .observeOn(Schedulers.io())
            .map { unwrapUpdateResponse(it) }
            .doOnNext { maybePersistPostalCode(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result ->
                    when (result) {
                        is AdInputEditorResult.Success ->
                            result.value?.let {
                                // A Success holding a null value calls neither callback.
                                callback.onSuccess(it)
                            }

                        is AdInputEditorResult.Error -> callback.onError(
                            FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR,
                            result.code,
                        )
                    }
                },
                { throwable ->
                    callback.onError(getResultMode(throwable), getResultCode(throwable))
                },
            ).addTo(disposables)
    }

    private fun unwrapUpdateResponse(response: Response<AdInputResult>): AdInputEditorResult<AdInputResult> =
        if (response.isSuccessful) {
            AdInputEditorResult.Success(response.body()!!)
        } else {
            // A 412 is also reported through AssertUtils as an AdInputEtagException, but is still
            // returned as an ordinary Error carrying 412.
            if (response.code() == 412) {
                // this shouldn't happen - report it
                AssertUtils.send(AdInputEtagException)
            }
            AdInputEditorResult.Error(
                FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR,
                response.code(),
            )
        }

    /**
     * Saves the postal code only from successful recommerce results whose first location entry has
     * both a non-empty postal-name and postal-code, so maybeAddPostalCode can reuse it on the next
     * open; failures reading the values are logged and ignored.
     */
    private fun maybePersistPostalCode(result: AdInputEditorResult<AdInputResult>) {
        when (result) {
            is AdInputEditorResult.Success -> {
                val adResult = result.value
                if (adResult?.adType != AdInType.RECOMMERCE) return

                try {
                    val location = adResult.values["location"] as List<Map<String, String>>?
                    val postalCodeAddress = location?.firstOrNull()
                    val postalName = postalCodeAddress?.get("postal-name")
                    val postalCode = postalCodeAddress?.get("postal-code")

                    if (postalName.isNotNullOrEmpty() && postalCode.isNotNullOrEmpty()) {
                        userPreferences.setPostalCode(postalCode!!)
                    }
                } catch (e: Exception) {
                    // catch all - something within the form may change in the future
                    NmpLog.d("AdInputEditorRepository", "Failed to persist postal code: $e")
                }
            }

            is AdInputEditorResult.Error -> return
        }
    }

    /**
     * HTTP, eTag and other runtime exceptions count as server errors; anything else, such as an
     * IOException from a dropped connection, is shown as a connection error.
     */
    private fun getResultMode(throwable: Throwable) =
        when {
            throwable is HttpException || AdInputEtagException.isEtagException(throwable) ->
                FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR

            throwable is RuntimeException -> FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR
            else -> FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR
        }

    /**
     * Mirrors getResultMode: the HTTP status, 412 for an eTag exception, or -1 when no code
     * applies.
     */
    private fun getResultCode(throwable: Throwable) =
        when (throwable) {
            is HttpException -> throwable.code()
            else ->
                if (AdInputEtagException.isEtagException(throwable)) {
                    HttpURLConnection.HTTP_PRECON_FAILED
                } else {
                    -1
                }
        }
}
