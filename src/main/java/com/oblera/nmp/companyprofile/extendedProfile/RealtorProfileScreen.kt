/*
 * Shows a web page from the app's web server inside a hybrid view under a top bar with a back
 * button. The page URL is built once from the server base and the given link. The same handler
 * instance goes to both the hybrid view and the back button, so a back press first asks that
 * handler to go back and only leaves the screen when it reports it did not.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.android.hybrid.NMPHybridHandler
import com.oblera.nmp.android.hybrid.NMPHybridView
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.getNavigator

@Composable
fun RealtorProfileScreen(
    context: Context,
    link: String,
    handler: NMPHybridHandler = NMPHybridHandler(context, emptyList())
) {
    // trimEnd and trimStart drop every slash at the seam, so the parts meet with exactly one: base
    // "S/" or "S//" with link "/p" or "p" all give "S/p".
    val url =
        "${AppEnvironment.webServer.trimEnd('/')}/${link.trimStart('/')}"
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                modifier = Modifier
                    .shadow(WarpTheme.dimensions.shadowSmall),
                navigationIcon = {
                    IconButton(
                        onClick = {
                            // Let the hybrid view navigate back first; leave the screen otherwise
                            if (!handler.handleGoBack()) {
                                getNavigator(context).goBack(context)
                            }
                        }
                    ) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                }
            )
        }
    ) {
        // Only the scaffold's top and bottom insets are applied, so the top bar does not cover the
        // page and no start or end padding is added.
        Column(
            modifier = Modifier.padding(
                top = it.calculateTopPadding(),
                bottom = it.calculateBottomPadding()
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This view takes the composition's LocalContext, while navigation and the default
            // handler use the context parameter.
            NMPHybridView(
                context = LocalContext.current,
                url = url,
                handler = handler
            )
        }
    }
}
