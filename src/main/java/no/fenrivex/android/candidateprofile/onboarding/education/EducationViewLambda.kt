/*
 * Defines a composable lambda that draws Education once in a Column, using fixed sample state,
 * sample autocomplete data and empty callbacks, so the screen renders without a view model.
 */
package no.fenrivex.android.candidateprofile.onboarding.education

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType

val educationViewLambda = @Composable {
    Column {

        // The sample level is not named Grunnskole, so isNotPrimarySchool returns true for it.
        val sampleEducationState = EducationState(
            educationList = listOf(EducationLevels(1, "Test Level")),
            level = EducationLevels(1, "Test Level"),
            isStudent = true,
            degree = "Test Degree",
            school = "Test School",
            id = 123
        )

        val sampleAutocompleteData = AutocompleteData(
            items = listOf("Test Item 1", "Test Item 2"),
            count = 2,
            total = 2
        )

        // All callbacks are empty lambdas, so clicks and autocomplete picks leave the sample state
        // unchanged.
        Education(
            state = sampleEducationState,
            autocompleteData = sampleAutocompleteData,
            onAutocompleteClick = { _: ViewType, _: String -> },
            onCloseEducationClick = { },
            onEditEducationLevelClick = { },
            onEditDegreeClick = { },
            onEditSchoolClick = { },
            onEditIsStudentClick = { }
        )
    }
}
