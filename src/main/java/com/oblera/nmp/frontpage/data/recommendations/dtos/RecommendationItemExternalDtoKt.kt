/*
 * Defines the type name that maps JSON items to RecommendationItemExternalDto, plus a numeric
 * constant.
 */
@file:JvmName("RecommendationItemExternalDtoKt")

package com.oblera.nmp.frontpage.data.recommendations.dtos

internal const val ITEM_EXTERNAL_RECOS_API_V0_NAME = "EXTERNAL"

internal const val ITEM_EXTERNAL_MATCH_AND_SEARCH_API_VALUE = 4
