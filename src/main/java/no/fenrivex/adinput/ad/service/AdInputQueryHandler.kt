/*
 * Sends one ad update through editorService with url, eTag and values, and turns the outcome into
 * AdInputQueryHandlerCallback calls. Only one update subscription is held. Each new updateAd
 * disposes the previous one first, so an earlier result no longer reaches its callback. The
 * companion maps a throwable to the result mode and code passed to onError.
 */
package no.fenrivex.adinput.ad.service

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.net.HttpURLConnection
import no.fenrivex.adinput.ad.model.AdInputResult
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.json.JsonUtils
import retrofit2.HttpException
import retrofit2.Response

@StabilityInferred(parameters = 0)
class AdInputQueryHandler(private val editorService: AdInputEditorService) {

    private var disposable: Disposable? = null

    fun updateAd(
        url: String,
        eTag: String,
        values: Map<String, Any>?,
        callback: AdInputQueryHandlerCallback,
    ) {
        // Disposing here keeps a slower, earlier request from calling back after a newer one.
        cancelSubscription()

        if (AppEnvironment.isDebug()) {
            NmpLog.d(this, "Updating ad $url with content : ${JsonUtils.toJson(values)}")
        }
        // Null values are sent as an empty map.
        val observable: Observable<Response<AdInputResult>> = editorService.updateAd(url, eTag, values ?: emptyMap())

        disposable = observable
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        // A successful response with no body calls neither onSuccess nor onError.
                        response.body()?.let { result ->
                            callback.onSuccess(result)
                        }
                    } else {
                        if (response.code() == HttpURLConnection.HTTP_PRECON_FAILED) {
                            // A 412 response is reported as AdInputEtagException but still reaches
                            // the callback as SERVER_ERROR with code 412.
                            AssertUtils.sendException(AdInputEtagException)
                        }
                        callback.onError(FinnResultLayoutMode.SERVER_ERROR, response.code())
                    }
                },
                { error -> callback.onError(getResultMode(error), getResultCode(error)) },
            )
    }

    private fun cancelSubscription() {
        disposable?.dispose()
        disposable = null
    }

    companion object {
        /**
         * An HttpException, an etag exception or any RuntimeException gives SERVER_ERROR; other
         * throwables, such as a checked IOException, give CONNECTION_ERROR.
         */
        fun getResultMode(throwable: Throwable): FinnResultLayoutMode {
            return when {
                throwable is HttpException || AdInputEtagException.isEtagException(throwable) -> FinnResultLayoutMode.SERVER_ERROR
                throwable is RuntimeException -> FinnResultLayoutMode.SERVER_ERROR
                else -> FinnResultLayoutMode.CONNECTION_ERROR
            }
        }

        /**
         * An HttpException gives its own status code, an etag exception gives 412, and anything
         * else gives -1.
         */
        fun getResultCode(throwable: Throwable?): Int {
            return when (throwable) {
                is HttpException -> throwable.code()
                else -> if (AdInputEtagException.isEtagException(throwable)) HttpURLConnection.HTTP_PRECON_FAILED else -1
            }
        }
    }
}
