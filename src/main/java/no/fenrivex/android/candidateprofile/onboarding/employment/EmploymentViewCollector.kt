/*
 * Collects the employment view model's navigation events, moving to the location screen on true
 * and ignoring false.
 */
package no.fenrivex.android.candidateprofile.onboarding.employment

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

internal class EmploymentViewCollector(private val context: Context) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            proceedToLocation(context)
        }
    }
}
