/*
 * Failure value that keeps its error code as a String rather than a number.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketGridHttpError(
    val errorCode: String,
) : MarketGridError
