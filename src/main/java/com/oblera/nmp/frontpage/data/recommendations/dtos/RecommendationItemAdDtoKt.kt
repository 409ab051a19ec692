package com.oblera.nmp.frontpage.data.recommendations.dtos

//RECOS API v0
const val ITEM_AD_RECOS_API_V0_NAME = "AD"

//SORTING API (match and search)
const val ITEM_AD_MATCH_AND_SEARCH_API_VALUE = 1
