package com.oblera.pulse.android.unicorn.network.model.converter

/** Turns a network response into the domain model. */
interface ResponseConverter<R, D> {
    fun convert(response: R): D
}
