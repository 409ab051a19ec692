/*
 * Sends one event to the validator as a JSON request body and converts the reply; a failure of the
 * call gives null in place of an exception, except for coroutine cancellation.
 */
package com.oblera.pulse.android.unicorn.network.rest.service

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse
import com.oblera.pulse.android.unicorn.network.rest.retrofit.PulseEventValidationRetrofitService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/** Validates an event with the validator; null when the validator can't be reached. */
class PulseEventValidationService(
    private val retrofitService: PulseEventValidationRetrofitService,
    private val converter: ResponseConverter<PulseEventValidationResponse, PulseEventValidation>,
) : PulseEventValidationProvider {
    /**
     * CancellationException is rethrown so that a cancelled coroutine stops instead of getting
     * null; converter.convert runs after getOrNull, outside runCatching, so an exception it throws
     * reaches the caller.
     */
    override suspend fun validate(event: JSONObject): PulseEventValidation? =
        runCatching {
            // The body is the event's toString(), sent with the application/json media type.
            retrofitService.validate(event.toString().toRequestBody("application/json".toMediaType()))
        }.onFailure { if (it is CancellationException) throw it }
            .getOrNull()?.let { converter.convert(it) }
}
