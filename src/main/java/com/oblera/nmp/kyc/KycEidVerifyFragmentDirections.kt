/*
 * Builds the navigation action, with no arguments, from the eID step to step two.
 */
package com.oblera.nmp.kyc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class KycEidVerifyFragmentDirections private constructor() {
    companion object {
        fun toKycStepTwo(): NavDirections = ActionOnlyNavDirections(R.id.toKycStepTwo)
    }
}
