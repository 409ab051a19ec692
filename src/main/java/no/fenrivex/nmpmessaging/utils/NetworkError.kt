/*
 * Classifies a throwable once, at construction, into a type and code. HTTP and protocol exceptions
 * become SERVER, other I/O exceptions become CONNECTION, and anything else, including null,
 * becomes UNKNOWN. The code is the HTTP status only for HttpException and -1 otherwise.
 */
package no.fenrivex.nmpmessaging.utils

import java.io.IOException
import java.net.ProtocolException
import okhttp3.ResponseBody
import retrofit2.HttpException

class NetworkError(throwable: Throwable?) {

    enum class Type {
        UNKNOWN,
        SERVER,
        CONNECTION
    }

    val type: Type
    val code: Int

    private var httpException: HttpException? = null

    init {
        // ProtocolException extends IOException, so it has to be tested here, before the
        // IOException branch, for it to count as a server error.
        if (throwable is HttpException || throwable is ProtocolException) {
            type = Type.SERVER
            if (throwable is HttpException) {
                code = throwable.code()
                httpException = throwable
            } else {
                code = -1
            }
        } else if (throwable is IOException) {
            type = Type.CONNECTION
            code = -1
        } else {
            type = Type.UNKNOWN
            code = -1
        }
    }

    fun hasResponse(): Boolean = httpException?.response() != null

    /**
     * Returns an empty array when there is no HttpException, response or error body, or when
     * reading the body throws.
     */
    fun data(): ByteArray = httpException?.response()?.errorBody()?.let { body ->
        getBytes(body)
    } ?: EMPTY

    private fun getBytes(responseBody: ResponseBody): ByteArray? =
        try {
            responseBody.bytes()
        } catch (e: IOException) {
            null
        }

    companion object {
        private val EMPTY = byteArrayOf()
    }
}
