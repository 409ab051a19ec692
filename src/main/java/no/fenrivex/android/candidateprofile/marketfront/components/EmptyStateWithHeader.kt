/*
 * Composables for empty states on the job market front. EmptyStateWithHeader stacks the caller's
 * header, a fixed JobDiscoverTextHeader and the caller's body in one padded, scrolling column.
 * PrivacySettingsContent opens the global privacy settings screen when its privacy-settings link
 * is tapped.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import theme.FinnTheme

@Composable
fun EmptyStateWithHeader(
    headerContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Padding comes before verticalScroll, so the inset stays fixed around the scroll area and the
    // content scrolls inside it.
    Column(
        modifier =
            Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        headerContent()
        JobDiscoverTextHeader()
        content()
    }
}

@Composable
fun PrivacySettingsContent() {
    // Read here because LocalContext is only readable during composition, while the click lambda
    // runs later, outside it.
    val context = LocalContext.current
    PersonalizedContentUI(
        onClickPrivacySettings = {
            context.getNavigator().set(context, GlobalScreens.PrivacySettings)
        },
    )
}
