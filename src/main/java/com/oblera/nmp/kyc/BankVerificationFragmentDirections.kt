/*
 * Holds the argument-free navigation action from the bank step to the report step.
 */
package com.oblera.nmp.kyc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class BankVerificationFragmentDirections private constructor() {
    companion object {
        fun toKycReport(): NavDirections = ActionOnlyNavDirections(R.id.toKycReport)
    }
}
