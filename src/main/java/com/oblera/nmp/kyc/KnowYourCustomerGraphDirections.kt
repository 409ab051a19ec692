package com.oblera.nmp.kyc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The graph's global actions: bank verification, and cancelling, which pops the whole graph.
 */
class KnowYourCustomerGraphDirections private constructor() {
    companion object {
        fun toBankVerify(): NavDirections = ActionOnlyNavDirections(R.id.toBankVerify)

        fun kycCancel(): NavDirections = ActionOnlyNavDirections(R.id.kycCancel)
    }
}
