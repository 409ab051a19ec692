/*
 * Defines the type name "NATIVE", which RecommendationItemDto maps to RecommendationItemNativeDto.
 */
@file:JvmName("RecommendationItemNativeDtoKt")

package com.oblera.nmp.frontpage.data.recommendations.dtos

internal const val ITEM_NATIVE_RECOS_API_V0_NAME = "NATIVE"

internal const val ITEM_NATIVE_MATCH_AND_SEARCH_API_VALUE = 3
