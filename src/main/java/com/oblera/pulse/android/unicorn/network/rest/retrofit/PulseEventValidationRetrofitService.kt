package com.oblera.pulse.android.unicorn.network.rest.retrofit

import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The event validator: takes one event as JSON and answers with its findings. */
interface PulseEventValidationRetrofitService {
    @POST("validate")
    suspend fun validate(@Body event: RequestBody): PulseEventValidationResponse
}
