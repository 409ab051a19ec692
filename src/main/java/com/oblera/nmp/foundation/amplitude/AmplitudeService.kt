package com.oblera.nmp.foundation.amplitude

import arrow.core.Either
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AmplitudeService {

    /**
     * The variants this device and user are in, for the experiments asked for.
     */
    @Headers("FINN-GW-SERVICE: AMPLITUDE-EXPERIMENTS")
    @POST("experiments")
    suspend fun amplitudeExperiments(@Body requestBody: ExperimentsBody): Either<Throwable, ExperimentsResponse>
}
