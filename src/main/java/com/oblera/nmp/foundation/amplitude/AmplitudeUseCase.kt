/*
 * Builds a request for the Android app listing every known experiment for the given device and
 * user. It fetches the result through the repository and reduces the reply to the sealed
 * Experiments type.
 */
package com.oblera.nmp.foundation.amplitude

class AmplitudeUseCase(private val amplitudeRepository: AmplitudeRepository) {

    suspend fun getExperiments(deviceId: String, userId: String): Experiments {
        val body = ExperimentsBody(
            experiments = AmplitudeExperiment.experiments(),
            appName = "Android",
            deviceId = deviceId,
            userId = userId
        )
        return amplitudeRepository.amplitudeExperiments(body).getOrNull().let {
            mapExperimentsResponse(it)
        }
    }

    fun mapExperimentsResponse(experimentResponse: ExperimentsResponse?): Experiments {
        // A null response or an empty experiments map both give NoActiveExperiments, so payloads
        // alone never produce an active result.
        return experimentResponse.takeIf { experimentResponse?.experiments?.isNotEmpty() ?: false }?.let {
            Experiments.ActiveExperiments(it.experiments, it.payloads) }
            ?: Experiments.NoActiveExperiments
    }
}
