/*
 * Supplies the converter from PulseEventValidationResponse to PulseEventValidation under the
 * SingletonProvider interface; each get call constructs a fresh PulseValidationResponseConverter
 * instead of handing back a stored one.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.network.model.converter.PulseValidationResponseConverter
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse

class PulseEventValidationConverterProvider: SingletonProvider<ResponseConverter<PulseEventValidationResponse, PulseEventValidation>> {

    override fun get() =
        PulseValidationResponseConverter()
}
