/*
 * Immutable input for the interest form: where to submit it, its texts, which fields are required
 * and the answer to prefill. As a data class, its equality and copy depend on these four values.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.interestform

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.realestate.itempage.newconstruction.model.InterestFormAnswer
import com.oblera.nmp.realestate.itempage.newconstruction.model.InterestFormTexts
import com.oblera.nmp.realestate.itempage.newconstruction.model.RequiredFieldConfig

@StabilityInferred(parameters = 1)
data class InterestFormViewModel(
    val formSubmitUrl: String,
    val interestFormTexts: InterestFormTexts,
    val requiredFieldConfig: RequiredFieldConfig,
    val prefilledAnswer: InterestFormAnswer,
)
