package no.fenrivex.android.candidateprofile.onboarding.worksituation

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.component1
import androidx.compose.runtime.component2
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.userdata.UserProfileData

/**
 * ComposableSingletons class
 *
 * This class provides a composable element showing the user check status with work situation selection.
 */
internal val lambda1: @Composable () -> Unit = {
    Column {
        // Destructuring the remembered state gives the current value and its setter, so a
        // selection made in the preview recomposes with the new value instead of staying at
        // EMPLOYED.
        val (workSituation, onWorkSituationSelected) = remember { mutableStateOf(WorkSituation.EMPLOYED) }

        // Component for preview of [UserCheckSuccess] with sample user data.
        UserCheckSuccess(
            data = UserProfileData(
                name = "Test User",
                email = "test.user@mail.example",
            ),
            onBackClick = {},
            onLogoutClick = {},
            onClickNext = {},
            selectedOption = workSituation,
            onOptionSelected = onWorkSituationSelected,
        )
    }
}
