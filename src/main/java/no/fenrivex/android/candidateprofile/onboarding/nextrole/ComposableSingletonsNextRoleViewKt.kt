/*
 * Holds a fixed composable lambda that draws NextRole inside a Column with sample state and a
 * two-item suggestion list, so the screen can render without a view model.
 */
package no.fenrivex.android.candidateprofile.onboarding.nextrole

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.EmploymentType

@Suppress("all")
internal object ComposableSingletonsNextRoleViewKt {
    // Sample content rendering NextRole with fixed data and no-op callbacks.
    val nextRolePreview: @Composable () -> Unit = {
        Column {
            NextRole(
                NextRoleState(
                    title = Title("Senior Developer"),
                    location = Location("Oslo"),
                    type = EmploymentType.PART_TIME,
                    isOnboarding = true,
                ),
                AutocompleteData(listOf("Senior Androidutvikler", "Junior Androidutvikler")),
                { _, _ -> },
                {},
                {},
                {},
                {},
                {},
                {},
            )
        }
    }
}
