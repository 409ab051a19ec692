package no.fenrivex.android.favorites.favoritefolder

import com.talvimex.state.State
import no.fenrivex.android.favorites.DialogState
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.favorites.data.FavoritesFolderData

/**
 * The folder list screen: the folders loaded, those matching the search, and the selection.
 */
data class FavoritesFolderState(
    val folderData: State<List<FavoritesFolderData>> = State.Idle,
    val filteredFolders: List<FavoritesFolderData> = emptyList(),
    val searchTerm: String? = null,
    val selection: List<Long> = emptyList(),
    val editModeState: EditModeState = EditModeState.Inactive,
    val dialogState: DialogState = DialogState(),
)
