/*
 * Exposes the event validation service behind the PulseEventValidationProvider interface. The
 * Retrofit service and the response converter come in through the constructor, supplied by
 * NetworkDiModule. Create passes both to PulseEventValidationService, which must therefore
 * implement that interface. Each read of pulseEventValidationService goes through that provider's
 * get.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse
import com.oblera.pulse.android.unicorn.network.rest.retrofit.PulseEventValidationRetrofitService
import com.oblera.pulse.android.unicorn.network.rest.service.PulseEventValidationService

class ServiceDiModule(
    private val pulseEventValidationRetrofitService: PulseEventValidationRetrofitService,
    private val pulseEventValidationResponseConverter: ResponseConverter<PulseEventValidationResponse, PulseEventValidation>
) {

    private val pulseEventValidatorService: SingletonProvider<PulseEventValidationProvider> =
        object : SingletonService<PulseEventValidationProvider>() {
            override fun create() =
                PulseEventValidationService(
                    pulseEventValidationRetrofitService,
                    pulseEventValidationResponseConverter
                )
        }

    /**
     * Callers see only the interface, so the concrete service can change without touching them.
     */
    val pulseEventValidationService: PulseEventValidationProvider
        get() = pulseEventValidatorService.get()
}
