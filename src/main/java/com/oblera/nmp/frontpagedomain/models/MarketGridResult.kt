/*
 * Sealed root of every grid lookup result: a MarketGrid on success or a MarketGridError on
 * failure.
 */
package com.oblera.nmp.frontpagedomain.models

sealed interface MarketGridResult
