/*
 * Registers a back handler and, after each composition, tells the interceptor provided through
 * LocalBackPressInterceptor whether back presses will be handled, mirroring enabled.
 */
package no.fenrivex.nmpmessaging.components

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import no.fenrivex.android.navigation.finnflow.BackPressInterceptor

/**
 * Defaults to null, so without a provider only BackHandler takes effect.
 */
val LocalBackPressInterceptor = compositionLocalOf<BackPressInterceptor?> { null }

@Composable
fun MessagingBackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val backPressInterceptor = LocalBackPressInterceptor.current

    SideEffect { backPressInterceptor?.willHandleBackPress = enabled }
    BackHandler(enabled = enabled) { onBack() }
}
