/*
 * Holds two reusable composable lambdas: a left-arrow icon described by the localized back string,
 * and a sample rendering of FollowSettingsContent.
 */
package no.fenrivex.mypage.settings.follow

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.dna.R

object ComposableSingletonsFollowSettingsContentKt {
    internal val backIcon: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResource(
                WarpIconResources.arrowLeft.vector,
                stringResource(R.string.back),
            ),
        )
    }

    /**
     * Every callback is a no-op and the state has selections switched on with a fresh snackbar
     * host state, so the screen's layout renders without a view model or repository.
     */
    internal val sampleFollowSettingsContent: @Composable () -> Unit = {
        FollowSettingsContent(
            {},
            { _ -> },
            {},
            {},
            FollowSettingsState(
                selectionsState = true,
            ),
            FinnSnackbarHostState(),
            { _ -> },
        )
    }
}
