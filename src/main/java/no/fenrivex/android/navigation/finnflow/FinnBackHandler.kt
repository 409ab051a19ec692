/*
 * Wraps BackHandler, first telling the nearest provided BackPressInterceptor whether this handler
 * is enabled.
 */
package no.fenrivex.android.navigation.finnflow

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf

val LocalBackPressInterceptor = compositionLocalOf<BackPressInterceptor?> { null }

@Composable
fun FinnBackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val backPressInterceptor = LocalBackPressInterceptor.current

    // Runs after each successful composition, and the interceptor is null when no screen provides
    // one.
    SideEffect {
        backPressInterceptor?.willHandleBackPress = enabled
    }
    BackHandler(enabled, onBack)
}
