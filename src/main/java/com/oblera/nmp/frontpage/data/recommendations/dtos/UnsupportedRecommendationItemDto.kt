package com.oblera.nmp.frontpage.data.recommendations.dtos

/**
 * An item of a type the app does not know; it is parsed so the rest of the feed survives, and then
 * filtered out.
 */
class UnsupportedRecommendationItemDto : RecommendationItemDto()
