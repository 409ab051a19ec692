/*
 * Classifies a failed call's throwable as a server, connection or unknown error, with a status
 * code, and gives access to any HTTP error body. The init block tests its cases in a fixed order,
 * and the first match sets type and code.
 */
package no.fenrivex.android.networking

import com.fasterxml.jackson.core.JacksonException
import java.io.IOException
import java.net.ProtocolException
import no.ralrizo.search.quest.SearchQuestException
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Wraps the throwable and identifies general types the client may be able to handle such as
 * connection errors.
 */
class NetworkError(val throwable: Throwable?) {

    enum class Type {
        UNKNOWN, SERVER, CONNECTION
    }

    /**
     * Set only for an HttpException; hasResponse and data read the response through it, so for
     * every other throwable they report no response and no data.
     */
    private var httpException: HttpException? = null
    val type: Type
    /**
     * HTTP status where one is known, otherwise -1.
     */
    val code: Int

    companion object {
        private val EMPTY = ByteArray(0)

        fun isServerError(throwable: Throwable?): Boolean {
            return throwable is HttpException || throwable is ProtocolException || throwable is JacksonException
        }

        fun isConnectionError(throwable: Throwable?): Boolean {
            return throwable is IOException
        }
    }

    init {
        if (throwable is SearchQuestException) {
            this.type = NetworkError.Type.SERVER
            this.code = throwable.statusCode
        } else if (isServerError(throwable)) {
            this.type = NetworkError.Type.SERVER
            if (throwable is HttpException) {
                this.code = throwable.code()
                this.httpException = throwable
            } else {
                this.code = -1
            }
        } else if (isConnectionError(throwable)) {
            this.type = NetworkError.Type.CONNECTION
            this.code = -1
        } else {
            this.type = NetworkError.Type.UNKNOWN
            this.code = -1
        }

    }

    fun hasResponse(): Boolean {
        return httpException?.response() != null
    }

    /**
     * Falls back to the shared EMPTY array when there is no HttpException, response or error body,
     * or when reading fails.
     */
    fun data(): ByteArray {
        val responseBody = httpException?.response()?.errorBody()
        if (responseBody != null) {
            val responseData = getBytes(responseBody)
            if (responseData != null) {
                return responseData
            }
        }
        return EMPTY
    }

    /**
     * An IOException while reading yields null, so data returns EMPTY.
     */
    private fun getBytes(responseBody: ResponseBody): ByteArray? {
        var byteArray: ByteArray? = null
        try {
            byteArray = responseBody.bytes()
        } catch (e: IOException) {
            // ignore fails to get data
        }
        return byteArray
    }
}
