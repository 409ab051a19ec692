/*
 * Renders the Location composable with fixed sample chips, suggestions and empty callbacks inside
 * a top- and start-aligned column, so the layout shows without any view model.
 */
package no.fenrivex.android.candidateprofile.onboarding.location

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.ChipItem

@Composable
fun LocationViewSample() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each chip pairs a display name with a Long id; the same ids 1 to 3 reappear in
        // relocationLocations.
        val selectedLocations = listOf(
            ChipItem("Bergen", 1L),
            ChipItem("Oslo", 2L),
            ChipItem("Trondheim", 3L)
        )
        val relocationLocations = listOf(
            ChipItem("Berlin", 1L),
            ChipItem("Dublin", 2L),
            ChipItem("Stockholm", 3L)
        )

        // Only the suggestion list is given; the other fields keep their defaults
        val autocompleteData = AutocompleteData(
            listOf("Bergen","Oslo","Trondheim")
        )
        // Arguments are positional: the first callback takes two ignored parameters, and the other
        // three have empty bodies, so no interaction changes the sample.
        Location(
            selectedLocations,
            relocationLocations,
            autocompleteData,
            { _, _ -> },
            {},
            { },
            { }
        )
    }
}
