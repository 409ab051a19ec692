/*
 * BannerMappers assigns INTERMINGLE when intermingle data exists, otherwise UNKNOWN.
 */
package com.oblera.nmp.foundation.advertising.domain.model

enum class PlacementType {
    INTERMINGLE,
    FINANCING_1,
    BOTTOM_1,
    MIDDLE_1,
    TOP,
    AUDIENCE,
    RECOMMENDATION,
    UNKNOWN,
}
