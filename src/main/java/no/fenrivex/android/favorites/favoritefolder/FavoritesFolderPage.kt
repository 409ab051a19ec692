/*
 * Renders the favorites folder screen from the view model's state and picks one view for each
 * variant of state.folderData. A single load is started when the page first composes. The offline,
 * error and login views all recover the same way, by calling loadFavoritesFolders again. Both Idle
 * and Loading show the loading view.
 */
package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.talvimex.state.State
import com.talvimex.state.view.EmptyStateView
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import com.talvimex.state.view.LoginStateView
import com.talvimex.state.view.OfflineStateView
import no.fenrivex.android.favorites.favoritefolder.components.FavoritesFolderSuccess
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.loginui.SessionHelper
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun FavoritesFolderPage(
    model: FavoritesFolderViewModel = koinViewModel()
) {
    // collectAsState makes the page recompose each time the view model emits a new state value.
    val state = model.state.collectAsState().value
    val context = LocalContext.current
    // The effect is keyed on model, so the load runs once per view model instance and not on every
    // recomposition; a different model instance starts it again.
    LaunchedEffect(model) { model.loadFavoritesFolders() }
    Column(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // In the Success case the list that is shown comes from state.filteredFolders, not from
        // the Success value itself.
        when (val folderData = state.folderData) {
            is State.Success -> FavoritesFolderSuccess(
                state.filteredFolders,
                model,
                rememberLazyListState()
            )

            is State.Error -> {
                // Connection failures show the offline view. Every other throwable shows a message
                // that includes its error code. Both views retry with the same reload.
                if (NetworkError.isConnectionError(folderData.throwable)) {
                    OfflineStateView(onButtonClick = { model.loadFavoritesFolders() })
                } else {
                    // getErrorDescriptionWithCode needs the Android context captured above to
                    // build its message text.
                    ErrorStateView(
                        message = getErrorDescriptionWithCode(
                            context,
                            folderData.throwable
                        ),
                        onButtonClick = { model.loadFavoritesFolders() })
                }
            }

            is State.Loading -> LoadingStateView()

            is State.LoggedOut -> LoginStateView(
                onLoginClick = {
                    SessionHelper.showLoginDialog(context) {
                        // The reload runs in the callback passed to the login dialog, so the
                        // folders are fetched again once that dialog reports back.
                        model.loadFavoritesFolders()
                    }
                },
                onSignUpClick = {
                    SessionHelper.showLoginDialog(context) {
                        // Sign-up opens the same login dialog as login and reloads in the same
                        // way.
                        model.loadFavoritesFolders()
                    }
                }
            )

            is State.Empty -> EmptyStateView(
                painter = painterResource(id = no.fenrivex.android.favorites.R.drawable.ic_empty_state_heart),
                title = context.getString(no.fenrivex.android.favorites.R.string.favourites_empty_title),
                subtitle = "",
                body = context.getString(no.fenrivex.android.favorites.R.string.favorites_empty_message)
            )

            is State.Idle -> LoadingStateView()
        }
    }
}
