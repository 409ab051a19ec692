/*
 * Fetches Amplitude experiments for a request body as an Either, with a Throwable on failure.
 */
package com.oblera.nmp.foundation.amplitude

import arrow.core.Either

interface AmplitudeRepository {
    suspend fun amplitudeExperiments(requestBody: ExperimentsBody): Either<Throwable, ExperimentsResponse>
}
