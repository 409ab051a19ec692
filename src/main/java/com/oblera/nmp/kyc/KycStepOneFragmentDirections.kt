/*
 * Builds the navigation action, with no arguments, from KYC step one to the eID step.
 */
package com.oblera.nmp.kyc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class KycStepOneFragmentDirections private constructor() {
    companion object {
        fun toEidVerify(): NavDirections = ActionOnlyNavDirections(R.id.toEidVerify)
    }
}
