/*
 * Wraps Compose content in the shared trust theme with one fixed platform value; JvmName sets the
 * generated Java class name.
 */
@file:JvmName("FinnTrustThemeKt")

package no.fenrivex.trust.core.ui

import androidx.compose.runtime.Composable
import no.fenrivex.trustcomponent.ui.theme.DefaultTrustTheme
import no.fenrivex.trustcomponent.ui.theme.Platform

@Composable
fun FinnTrustTheme(content: @Composable () -> Unit) =
    DefaultTrustTheme(platform = Platform.FINN, content = content)
