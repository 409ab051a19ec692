/*
 * Supplies the converter from PulseEventResponse to a list of PulseEvent under the
 * SingletonProvider interface; get builds a new PulseEventResponseConverter on every call rather
 * than reusing a stored one.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.network.model.converter.PulseEventResponseConverter
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse

class EventResponseConverterProvider: SingletonProvider<ResponseConverter<PulseEventResponse, List<PulseEvent>>> {

    override fun get() =
        PulseEventResponseConverter()
}
