/*
 * Recomputes one flag telling whether all four general info fields are valid, and writes it into
 * state through reduce.
 */
package no.fenrivex.jobapply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

suspend fun updateGeneralInfoValidity(orbitDsl: SimpleSyntax<JobApplyState, JobApplySideEffect>) {
    with(orbitDsl) {
        reduce {
            this.state.copy(
                areGeneralInfoFieldsValid = this.state.userFirstName.validityData?.isValid() == true && this.state.userLastName.validityData?.isValid() == true
                        && this.state.userEmail.validityData?.isValid() == true && this.state.userPhoneNumber.validityData?.isValid() == true,
            )
        }
    }
}
