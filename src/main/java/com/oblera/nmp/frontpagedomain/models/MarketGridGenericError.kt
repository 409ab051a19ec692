/*
 * Failure value that carries only a text description of what went wrong.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketGridGenericError(
    val error: String,
) : MarketGridError
