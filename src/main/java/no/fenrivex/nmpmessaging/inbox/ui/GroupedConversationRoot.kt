/*
 * Shows one conversation group: it gets a ConversationGroupViewModel from Koin for the given group
 * id and item type, then connects the screen's callbacks to bottom sheets, navigation and
 * deletion. Only single conversation items get a per-item options sheet, while a multi item is
 * reported as an exception instead. The group options sheet switches the model into selection mode
 * rather than deleting anything. Every deletion goes through the model as a
 * ConversationDeleteHandler, and a failed deletion shows a toast.
 */
package no.fenrivex.nmpmessaging.inbox.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.conversation.ConversationGroupArgs
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.ConversationDeleteHandler
import no.fenrivex.nmpmessaging.inbox.ConversationGroupScreen
import no.fenrivex.nmpmessaging.inbox.ConversationGroupViewModel
import no.fenrivex.nmpmessaging.inbox.bottomsheet.ConversationBottomSheetOption
import no.fenrivex.nmpmessaging.inbox.bottomsheet.GroupedConversationOptionsBottomSheet
import no.fenrivex.nmpmessaging.inbox.bottomsheet.SingleConversationItemBottomSheet
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

@Composable
internal fun GroupedConversationRoot(
    groupId: String,
    itemType: String,
    title: String?,
    openConversation: (item: ConversationItem) -> Unit,
    onBottomSheet: (@Composable (onDismiss: () -> Unit) -> Unit) -> Unit,
    navigateToManageAd: (ad: Ad) -> Unit,
    showProfile: (String) -> Unit,
    navigateUp: () -> Unit,
) {
    val context = LocalContext.current
    // The remember keys are groupId and itemType, so a new parameters factory is made only when
    // one of them changes. Koin calls the lambda only when it has to build the view model.
    val parameters: () -> ParametersHolder = remember(groupId, itemType) {
        {
            parametersOf(
                ConversationGroupArgs(
                    itemId = groupId,
                    itemType = itemType,
                ),
            )
        }
    }
    // Without an owner in the composition, this throws IllegalStateException before any view model
    // is resolved.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val extras = defaultExtras(viewModelStoreOwner)
    // This reads Koin's global context, so Koin must be started before this composable runs.
    val scope = GlobalContext.get().scopeRegistry.rootScope
    // Navigation arguments take precedence over the default extras
    val navigationExtras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.toExtras(viewModelStoreOwner)
    // The model is kept in the owner's ViewModelStore, so recomposition gets the same instance
    // back. The two nulls leave the key and the qualifier unset.
    val model = resolveViewModel(
        ConversationGroupViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        navigationExtras ?: extras,
        null,
        scope,
        parameters,
    )

    // Each sheet action does its work first and then dismisses the sheet. Deleting from the sheet
    // removes just that one conversation.
    fun openConversationOptions(item: ConversationItem) {
        when (item) {
            is SingleConversationItem -> onBottomSheet { onDismiss ->
                val options = ConversationBottomSheetOption.groupedConversationBottomSheetOptions()
                SingleConversationItemBottomSheet(
                    item = item,
                    options = options,
                    navigateToAd = {
                        navigateToManageAd(it)
                        onDismiss()
                    },
                    showConversation = {
                        openConversation(item)
                        onDismiss()
                    },
                    deleteConversation = {
                        deleteConversations(
                            context = context,
                            deleteHandler = model,
                            conversations = listOf(it),
                        )
                        onDismiss()
                    },
                    showProfile = {
                        showProfile(it)
                        onDismiss()
                    },
                    showUserHeader = true,
                )
            }

            is MultiConversationItem -> AssertUtils.sendException(Exception("MultiConversationItem is not expected in GroupedConversationRoot"))
        }
    }

    // A swipe deletes only the swiped item, wrapped in a one-element list.
    fun deleteConversation(item: ConversationItem) {
        deleteConversations(context, model, listOf(item))
    }

    // Choosing delete here turns on selection mode, so the user picks conversations before
    // anything is deleted.
    fun openMessageOptions(item: MultiConversationItem) {
        onBottomSheet { onDismiss ->
            GroupedConversationOptionsBottomSheet(
                item = item,
                navigateToAd = {
                    navigateToManageAd(it)
                    onDismiss()
                },
                onDeleteClick = {
                    model.selectionState.setSelectionMode(true)
                    onDismiss()
                },
            )
        }
    }

    // The function references hand the local helpers to the screen, and those helpers capture
    // model and context from this composition.
    ConversationGroupScreen(
        viewModel = model,
        selectedConversation = null,
        navigateToConversation = openConversation,
        openConversationBottomSheet = ::openConversationOptions,
        onSwipeToDelete = ::deleteConversation,
        navigateUp = navigateUp,
        openGroupBottomSheet = ::openMessageOptions,
    )
}

/**
 * All delete paths in this file come through here, so each one gets the same error toast.
 */
private fun deleteConversations(
    context: Context,
    deleteHandler: ConversationDeleteHandler,
    conversations: List<ConversationItem>,
) {
    // The empty lambda adds no action of its own. The trailing lambda shows the delete-error
    // string as a short toast.
    deleteHandler.deleteConversations(conversations, {}) {
        Toast.makeText(context, context.getString(R.string.delete_conversation_error), Toast.LENGTH_SHORT).show()
    }
}
