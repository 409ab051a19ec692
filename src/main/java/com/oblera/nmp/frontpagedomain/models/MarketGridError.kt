/*
 * Groups the failure cases under one sealed type, so a when over MarketGridResult can match them
 * exhaustively.
 */
package com.oblera.nmp.frontpagedomain.models

sealed interface MarketGridError : MarketGridResult
