/*
 * Item type chosen when the JSON type is "NATIVE". Its backendName defaults to that same name.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

internal data class RecommendationItemNativeDto(
    val backendName: String = "NATIVE"
) : RecommendationItemDto()
