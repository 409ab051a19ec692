/*
 * Keeps three composable lambdas as properties of one object so callers can share them. One draws
 * nothing, one draws the back-arrow icon with a localized description, and one previews
 * UserCheckSuccess with sample profile data. The preview keeps its work situation in remembered
 * local state.
 */
package no.fenrivex.android.candidateprofile.usercheck

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.dna.R

object ComposableSingletonsWorkSituationComponentsKt {
    internal var emptyContent: @Composable () -> Unit = {
    }

    /**
     * The string resource becomes the icon's content description, which screen readers announce.
     */
    internal var backIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_arrow_back_primary_24dp),
            stringResource(R.string.back)
        )
    }

    internal var userCheckSuccessPreview: @Composable () -> Unit = {
        Column(
            Modifier,
            Arrangement.Top,
            Alignment.Start
        ) {
            // remember keeps the selection across recompositions, starting at EMPLOYED, and the
            // destructured setter lets the previewed component change it.
            val (situation, setSituation) = remember { mutableStateOf(WorkSituation.EMPLOYED) }
            // The three empty lambdas passed here do nothing when invoked, so only the situation
            // selection reacts in the preview.
            UserCheckSuccess(
                UserProfileData(
                    "Jane Doe",
                    "jane.doe@mail.example"
                ),
                {},
                {},
                {},
                situation,
                setSituation
            )
        }
    }
}
