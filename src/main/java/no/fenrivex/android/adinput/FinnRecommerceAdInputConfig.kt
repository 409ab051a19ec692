/*
 * Supplies fixed recommerce ad input settings, with RECOMMERCE as the primary type and the
 * category helper enabled.
 */
package no.fenrivex.android.adinput

import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.adinput.RecommerceAdInputConfig

class FinnRecommerceAdInputConfig : RecommerceAdInputConfig {
    override val primaryRecommerceType: AdInType = AdInType.RECOMMERCE
    override val canUseCategoryHelper: Boolean = true
}
