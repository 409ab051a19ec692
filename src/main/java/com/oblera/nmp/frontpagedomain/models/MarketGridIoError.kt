/*
 * Failure value that wraps the Exception itself, so callers can inspect its type and message.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketGridIoError(
    val exception: Exception,
) : MarketGridError
