/*
 * Four optional integer price fields, each null unless set.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class Price(
    val value: Int? = null,
    val from: Int? = null,
    val to: Int? = null,
    val total: Int? = null,
)
