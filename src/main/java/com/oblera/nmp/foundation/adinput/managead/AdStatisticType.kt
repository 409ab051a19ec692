/*
 * Kinds of ad statistic; types the app does not know read as OTHER.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class AdStatisticType {
    CLICKS,
    FAVORITE_MARKINGS,
    EMAIL_NOTIFICATIONS,
    MESSAGES_RECEIVED,
    @JsonEnumDefaultValue
    OTHER
}
