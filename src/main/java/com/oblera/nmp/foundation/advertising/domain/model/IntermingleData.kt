/*
 * Immutable pair of integer values named grid and list.
 */
package com.oblera.nmp.foundation.advertising.domain.model

data class IntermingleData(
    val grid: Int,
    val list: Int
)
