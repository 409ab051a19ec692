package no.fenrivex.recommerce.adinput.eid.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs

/**
 * The eID verification step of recommerce ad insertion: the popup asking the seller to verify,
 * and the shipping page the flow continues to.
 */
sealed interface RecommerceEiDVerificationScreens : NavigationDestination {
    data class OpenEiDVerification(val adId: Long) : RecommerceEiDVerificationScreens

    data class Shipping(val args: ShippingArgs) : RecommerceEiDVerificationScreens
}
