/*
 * Shows a list of the people who have conversations about an ad and lets the user pick one, either
 * to leave a review or to invite them to a contract, depending on the mode. The public composable
 * gets a view model from Koin using the ad id and mode, collects its UI state, and turns a tapped
 * row into a navigator call for that mode. The private overload takes no view model and renders
 * from the state and callbacks it is given, so the previews can call it with fixed data. It draws
 * the top bar, switches between the loading, success and error states, and owns the flag for the
 * "none of these" bottom sheet. The success view lists the rows and, when it first appears, either
 * moves on or sends a tracking event.
 */
package com.talvimex.communication.convopicker.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpSpinnerSize
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.communication.convopicker.ConvoPickerFragmentArgs
import com.talvimex.communication.convopicker.R
import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem
import com.talvimex.state.view.ErrorStateView
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun PickBuyerScreen(
    args: ConvoPickerFragmentArgs,
    navigateUp: () -> Unit,
) {
    // The provider lambda is remembered with args as its key, so the same lambda is reused across
    // recompositions and a new one is built only when args change.
    val parametersProvider = remember(args) {
        { parametersOf(ConvoPickerArgs(args.adId, args.mode)) }
    }
    // koinViewModel looks the view model up in the current ViewModelStoreOwner, so recompositions
    // get the same instance rather than a new one.
    val viewModel: PickBuyerViewModel = koinViewModel(parameters = parametersProvider)

    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates are not collected while the screen is in the background.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // The context is captured here because the click lambda below runs outside composition and
    // cannot read LocalContext itself.
    val context = LocalContext.current

    PickBuyerScreen(
        state.value,
        navigateUp,
        userClickListener = { user ->
            when (args.mode) {
                is Mode.PickBuyer -> {
                    // The tracking call is made before navigation, so it fires on every buyer tap
                    // in review mode.
                    viewModel.trackSelectBuyerForReview()
                    // GlobalScreens.ConversationPickBuyer takes its arguments by position: the
                    // conversation id, three nulls, the user id and the ad id, so their order must
                    // match its constructor.
                    context.navigator.set(
                        context,
                        GlobalScreens.ConversationPickBuyer(
                            user.conversationId,
                            null,
                            null,
                            null,
                            user.id,
                            args.adId,
                        ),
                    )
                }
                is Mode.InviteToContractMotor -> {
                    // args.mode.sessionId compiles because the is-check in this branch smart-casts
                    // args.mode to Mode.InviteToContractMotor.
                    context.navigator.set(
                        context,
                        GlobalScreens.ConversationInviteToContract(
                            conversationId = user.conversationId,
                            adId = args.adId,
                            sessionId = args.mode.sessionId,
                            counterPartyId = user.id,
                        ),
                    )
                }
            }
        },
        onRetryClick = viewModel::retryFetchConversations,
        trackViewInviteBuyer = viewModel::trackViewInviteBuyer,
        trackViewSelectBuyerSellerForReview = viewModel::trackViewSelectBuyerSellerForReview,
        trackClickInviteBuyerLater = viewModel::trackClickInviteBuyerLater,
    )
}

/**
 * Renders purely from uiState and the given callbacks, which keeps it previewable without Koin or
 * navigation.
 */
@Composable
private fun PickBuyerScreen(
    uiState: PickBuyerUiState,
    navigateUp: () -> Unit,
    userClickListener: (UserItem) -> Unit,
    onRetryClick: () -> Unit,
    trackViewInviteBuyer: () -> Unit,
    trackViewSelectBuyerSellerForReview: () -> Unit,
    trackClickInviteBuyerLater: () -> Unit,
) {
    // The title and list use the mode carried by the UI state, not the mode in the fragment args.
    val mode = uiState.mode
    // The sheet flag is held with plain remember, so it starts as false again whenever this
    // composable re-enters composition.
    val showNoneOfTheseBottomSheet = remember {
        mutableStateOf(false)
    }
    NMPTheme {
        Scaffold(
            containerColor = WarpTheme.colors.background.default,
            topBar = {
                WarpTopAppBar(
                    title = when (mode) {
                        is Mode.PickBuyer -> stringResource(R.string.pickbuyer_leave_review_title)
                        is Mode.InviteToContractMotor -> stringResource(R.string.pickbuyer_invite_to_contract_title)
                    },
                    modifier = Modifier.shadow(WarpDimensions.shadowSmall),
                    navigationIcon = {
                        IconButton(onClick = navigateUp, content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = stringResource(id = com.oblera.nmp.warp.R.string.warp_content_desc_back),
                            )
                        })
                    },
                    actions = {
                        TextButton(
                            onClick = navigateUp,
                            content = {
                                Text(
                                    stringResource(id = R.string.pickbuyer_invite_to_contract_back_button),
                                )
                            },
                        )
                    },
                )
            },
        ) { padding ->

            if (showNoneOfTheseBottomSheet.value) {
                // The sheet is drawn whatever the current state is; dismissing it and tapping
                // "invite later" both clear the flag, and only the latter also sends a tracking
                // event.
                NoneOfTheseBottomSheet(
                    onDismissBottomSheet = { showNoneOfTheseBottomSheet.value = false },
                    onInviteLaterClick = {
                        showNoneOfTheseBottomSheet.value = false
                        trackClickInviteBuyerLater()
                    },
                )
            }

            // Only the success branch uses the scaffold padding; the spinner fills the whole area
            // and is centred, and the error view gets the throwable's description and a retry
            // callback.
            when (uiState) {
                is PickBuyerUiState.Success ->
                    PickBuyerSuccessView(
                        padding,
                        mode,
                        uiState,
                        userClickListener,
                        onNoneOfThemClick = {
                            showNoneOfTheseBottomSheet.value = true
                        },
                        returnToPreviousScreen = navigateUp,
                        trackViewInviteBuyer = trackViewInviteBuyer,
                        trackViewSelectBuyerSellerForReview = trackViewSelectBuyerSellerForReview,
                    )
                is PickBuyerUiState.Loading ->
                    Box(Modifier.fillMaxSize(), Alignment.Center) {
                        WarpSpinner(size = WarpSpinnerSize.Large)
                    }
                is PickBuyerUiState.Error ->
                    ErrorStateView(
                        message = LocalContext.current.getErrorDescriptionWithCode(uiState.throwable),
                        onButtonClick = onRetryClick,
                    )
            }
        }
    }
}

/**
 * Shown only for the success state; it gets the scaffold padding so the list starts below the top
 * bar.
 */
@Composable
private fun PickBuyerSuccessView(
    padding: PaddingValues,
    mode: Mode,
    uiState: PickBuyerUiState.Success,
    userClickListener: (UserItem) -> Unit,
    onNoneOfThemClick: () -> Unit,
    returnToPreviousScreen: () -> Unit,
    trackViewInviteBuyer: () -> Unit,
    trackViewSelectBuyerSellerForReview: () -> Unit,
) {
    // Without conversations there is nobody to pick, so move on right away; otherwise track the view.
    LaunchedEffect(Unit) {
        // LaunchedEffect is keyed on Unit, so this check runs once each time the view enters
        // composition, not on every new list. For example, an empty list opens the "none of these"
        // sheet in invite mode and calls navigateUp in review mode.
        if (uiState.conversations.isEmpty()) {
            when (mode) {
                is Mode.InviteToContractMotor -> onNoneOfThemClick()
                is Mode.PickBuyer -> returnToPreviousScreen.invoke()
            }
        } else {
            // With at least one conversation, exactly one view-tracking callback fires, chosen by
            // the mode.
            when (mode) {
                is Mode.InviteToContractMotor -> trackViewInviteBuyer()
                is Mode.PickBuyer -> trackViewSelectBuyerSellerForReview()
            }
        }
    }
    // The padding is applied to the list itself, so every row, including the intro, sits inside
    // the scaffold content area.
    LazyColumn(modifier = Modifier.padding(padding)) {
        item {
            // The intro row always comes first, in both modes.
            PickBuyerIntro()
        }

        item {
            // The header text is chosen by mode, in the same way as the top-bar title.
            PickBuyerHeader(
                text = when (mode) {
                    is Mode.PickBuyer -> stringResource(id = R.string.pickbuyer_choose_buyer)
                    is Mode.InviteToContractMotor -> stringResource(id = R.string.pickbuyer_invite_buyer_contract)
                },
            )
        }

        // One row per conversation, in list order; for example, three conversations give five list
        // items in total, counting the intro, the header and the final row.
        items(uiState.conversations) { user ->
            PickBuyerItem(
                user,
                onClick = {
                    userClickListener(user)
                },
            )
        }

        item {
            // The "none of them" row is always last, in both modes; tapping it only sets the sheet
            // flag, and the sheet is then drawn by the parent composable.
            PickBuyerNoneItem(
                onClick = onNoneOfThemClick,
            )
        }
    }
}

/**
 * Previews the review mode in light and dark themes; no mode is passed, so the state's default
 * mode applies, and the third user has no image.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PickBuyerPreview() {
    NMPTheme {
        // The six no-op lambdas fill the callback parameters by position, in the order the private
        // overload declares them.
        PickBuyerScreen(
            uiState =
            PickBuyerUiState.Success(
                conversations =
                listOf(
                    previewUserItem(
                        id = 1,
                        name = "Some user 1",
                        isActive = true,
                        image = "https://images.example/images/user-1.jpeg",
                        lastMessage = "Hi this is a message 1",
                        readMessageByThisUser = false,
                    ),
                    previewUserItem(
                        id = 2,
                        name = "Some user 2 that has a long name",
                        isActive = false,
                        image = "https://images.example/images/user-2.jpeg",
                        lastMessage = "Hi i'm a message",
                        readMessageByThisUser = true,
                    ),
                    previewUserItem(
                        id = 3,
                        name = "Some user 3",
                        isActive = true,
                        lastMessage = "Whatever",
                        readMessageByThisUser = false,
                    ),
                ),
            ),
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun InviteToContractPreview() {
    NMPTheme {
        PickBuyerScreen(
            uiState =
            PickBuyerUiState.Success(
                mode = Mode.InviteToContractMotor(""),
                conversations =
                listOf(
                    previewUserItem(
                        id = 1,
                        name = "Some user 1",
                        isActive = true,
                        image = "https://images.example/images/user-1.jpeg",
                        lastMessage = "Hi this is a message 1",
                        readMessageByThisUser = false,
                    ),
                    previewUserItem(
                        id = 2,
                        name = "Some user 2 that has a long name",
                        isActive = false,
                        image = "https://images.example/images/user-2.jpeg",
                        lastMessage = "Hi i'm a message",
                        readMessageByThisUser = true,
                    ),
                    previewUserItem(
                        id = 3,
                        name = "Some user 3",
                        isActive = true,
                        lastMessage = "Whatever",
                        readMessageByThisUser = false,
                    ),
                ),
            ),
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LoadingPreview() {
    NMPTheme {
        PickBuyerScreen(
            PickBuyerUiState.Loading(),
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ErrorPreview() {
    NMPTheme {
        PickBuyerScreen(
            PickBuyerUiState.Error(),
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
