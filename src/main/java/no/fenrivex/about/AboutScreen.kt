/*
 * Hosts the third-party libraries list in a Compose flow screen and wires its three callbacks.
 * Back goes through the context's navigator. A project click opens the item's URL with a view
 * intent through safeStartActivity. A licence click shows a bottom sheet.
 */
package no.fenrivex.about

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils

/**
 * The third-party libraries list as a flow screen: the same content as ThirdPartyLibrariesFragment.
 */
class AboutScreen : ComposeScreen<AboutScreen>() {

    @Composable
    override fun ScreenContent() {
        val context = LocalContext.current
        // Built directly rather than injected. remember keeps the same factory across
        // recompositions.
        val licenseBottomSheetFactory = remember { LicenseBottomSheetFactory() }
        ThirdPartyLibraries(
            goBack = { context.getNavigator().goBack(context) },
            projectClicked = {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.url))
                ActivityUtils.safeStartActivity(context, intent)
            },
            licenseClicked = {
                licenseBottomSheetFactory.show(context.resources, it)
            },
        )
    }

    /**
     * All instances are equal and share one hash, so equality and hashing treat every AboutScreen
     * as the same screen.
     */
    override fun equals(other: Any?): Boolean = other is AboutScreen

    override fun hashCode(): Int = AboutScreen::class.hashCode()
}
