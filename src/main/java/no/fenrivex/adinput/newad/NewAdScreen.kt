/*
 * Hosts the new-ad flow as a Compose screen that can be rebuilt by Jackson from optional
 * arguments. The constructor puts those arguments into the saved state, and the view model is
 * resolved lazily from that state on first use. The content shows the new-ad UI with a snackbar
 * host pinned to the bottom. Two effects collect events: one scrolls the shared list to the top,
 * the other shows an error snackbar.
 */
package no.fenrivex.adinput.newad

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.CreationExtras
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAd
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAdViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import no.fenrivex.adinput.navigation.AdInputNavigatorImpl
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.resolveScreenViewModel
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

class NewAdScreen @JsonCreator constructor(
    @JsonProperty private val args: NewAdArgs? = null
) : ComposeScreen<NewAdScreen>() {
    /**
     * Resolved on first access, which comes after init has stored the arguments, so the view model
     * reads them through savedStateHandle.
     */
    private val newAdViewModel: NewAdViewModel by lazy {
        resolveScreenViewModel(
            NewAdViewModel::class,
            viewModelStore,
            null,
            CreationExtras.Empty,
            null,
            scope
        ) { parametersOf(savedStateHandle) }
    }
    /**
     * Holds one pending request; a newer one replaces it, so tryEmit never has to suspend.
     */
    private val scrollToTopEvent = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        // Stored before the lazy view model is built; a null args stores null under this key.
        savedStateHandle["newAdArgs"] = args
    }

    private val listState = LazyListState()

    @Composable
    override fun ScreenContent() {
        // This is built anew on every recomposition, from objects taken out of the screen scope.
        val navigation = NewAdNavigationImpl(scope.get<FinnAuth>(), scope.get<AdInputNavigatorImpl>())
        FinnTheme {
            Box(contentAlignment = Alignment.TopStart) {
                NewAd(newAdViewModel, navigation, listState)
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    FinnSnackbarHost(hostState = newAdViewModel.snackbarHostState)
                }
            }
            // Keyed on Unit, so the collector starts once and is cancelled when the content leaves
            // composition.
            LaunchedEffect(Unit) {
                scrollToTopEvent.collect {
                    listState.scrollToItem(0)
                }
            }
            LaunchedEffect(Unit) {
                newAdViewModel.snackbarEvent.collect {
                    newAdViewModel.showErrorSnackbar()
                }
            }
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // The screen only emits here, because scrollToItem suspends and must run in the effect
        // above.
        scrollToTopEvent.tryEmit(Unit)
    }
}
