/*
 * Hosts a screen's Compose UI inside a view that onCreateView builds. ScreenContent is wrapped,
 * from the outside in, by providers for the back-press interceptor and the view model store owner,
 * and then by the theme. The screen itself is given to both providers, so a FinnBackHandler call
 * inside ScreenContent writes willHandleBackPress on this screen. When the view is destroyed, the
 * call is forwarded to the screen's own onDestroy.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import theme.FinnTheme

public abstract class ComposeScreen<S: ComposeScreen<S>>: ViewModelScreen<FinnComposeView, ComposeScreen<S>>(), BackPressInterceptor {
    override var willHandleBackPress: Boolean = false
    /**
     * Backed by Compose state, so changing it after the view exists recomposes Content and toggles
     * the background box.
     */
    var fillBackground: Boolean by mutableStateOf(true)

    override fun onCreateView(context: Context, container: ViewGroup?): View {

        return object: FinnComposeView(context) {
            @Composable
            override fun Content() {
                CompositionLocalProvider(LocalBackPressInterceptor provides this@ComposeScreen) {
                    CompositionLocalProvider(LocalViewModelStoreOwner provides this@ComposeScreen) {
                        FinnTheme {
                            // When this is false, ScreenContent draws directly with no full-size
                            // background fill.
                            if (fillBackground) {
                                Box(
                                    Modifier.background(color = FinnTheme.warpColors.background.default).fillMaxSize(),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    ScreenContent()
                                }
                            } else {
                                ScreenContent()
                            }
                        }
                    }
                }
            }

            override fun onDestroy() {
                super.onDestroy()
                // Called after super.onDestroy, so the screen's hook runs last.
                this@ComposeScreen.onDestroy()
            }
        }
    }

    @Composable
    abstract fun ScreenContent()

    /**
     * Called when the view is destroyed
     */
    open fun onDestroy() {
    }
}
