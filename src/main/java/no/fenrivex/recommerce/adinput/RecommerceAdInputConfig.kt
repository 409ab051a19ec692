/*
 * Supplies the primary ad type and a category-helper permission flag.
 */
package no.fenrivex.recommerce.adinput

import no.fenrivex.android.domain.AdInType

interface RecommerceAdInputConfig {
    val primaryRecommerceType: AdInType
    val canUseCategoryHelper: Boolean
}
