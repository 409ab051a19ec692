/*
 * Holds one stored composable that lays out Skills in a top- and start-aligned Column. It passes
 * the same three Java, Kotlin and Swift chips, with ids 1 to 3, to both chip lists and to the
 * autocomplete source.
 */
package no.fenrivex.android.candidateprofile.onboarding.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.PreferredSkillsAutocomplete

internal object `ComposableSingletons$SkillsViewKt` {
    // Sample content with a fixed set of skills and no-op callbacks
    internal val `lambda-1`: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The four trailing empty lambdas fill Skills' callback parameters, so taps and edits
            // change nothing here.
            Skills(listOf(ChipItem("Java", 1L), ChipItem("Kotlin", 2L), ChipItem("Swift", 3L)), listOf(ChipItem("Java", 1L), ChipItem("Kotlin", 2L), ChipItem("Swift", 3L)), PreferredSkillsAutocomplete(listOf(ChipItem("Java", 1L), ChipItem("Kotlin", 2L), ChipItem("Swift", 3L))), { }, { }, { }, { })
        }
    }
}
