/*
 * Price figures for a RecommendationNmp; every field is nullable and defaults to null.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

public data class RecommendationNmpPrice(
    val value: Int? = null,
    val from: Int? = null,
    val to: Int? = null,
    val total: Int? = null,
)
