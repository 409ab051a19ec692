/*
 * Holds one provider per converter and exposes each converter as a property whose getter asks that
 * provider again every time it is read.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse

class ConverterDiModule {
    private val eventResponseConverterProvider = EventResponseConverterProvider()
    private val pulseEventValidationConverterProvider = PulseEventValidationConverterProvider()

    /**
     * The converter is fetched on each access and not stored here, so whether callers share one
     * converter depends on what the provider's get() returns.
     */
    val pulseEventResponseConverter: ResponseConverter<PulseEventResponse, List<PulseEvent>>
        get() = eventResponseConverterProvider.get()

    val pulseValidationResponseConverter: ResponseConverter<PulseEventValidationResponse, PulseEventValidation>
        get() = pulseEventValidationConverterProvider.get()
}
