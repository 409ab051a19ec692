package no.fenrivex.android.favorites.favoritefolder

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController

/**
 * Shows the rename-folder dialog for a favourites folder and gives the dialog what it needs to
 * rename: the rename call and the folder's id.
 */
class FavoritesRenameFolderDialogContainer(
    dialogStateContainer: DialogStateContainer,
    val renameFolderApi: (String) -> Unit,
    val getFolderId: () -> Long,
) : FlowDialogContainerController(dialogStateContainer)
