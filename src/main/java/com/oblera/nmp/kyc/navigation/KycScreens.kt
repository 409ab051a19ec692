/*
 * Defines a closed set of KYC navigation destinations; only the first step and the success screen
 * carry a deep link for the following destination.
 */
package com.oblera.nmp.kyc.navigation

import no.fenrivex.android.navigation.NavigationDestination

sealed interface KycScreens : NavigationDestination {
    data class KycStepOne(val nextDestinationDeepLink: String) : KycScreens
    data object KycStepTwo : KycScreens
    data class KycSuccess(val nextDestinationDeepLink: String) : KycScreens
    data object KycCancellation : KycScreens
    data object KycReport : KycScreens
    data object KycEidVerify : KycScreens
    data object BankVerify : KycScreens
}
