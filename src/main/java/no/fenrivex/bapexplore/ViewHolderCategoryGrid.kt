/*
 * Renders a list of filter items as a category grid inside a recycler row, and sends a tap on a
 * category to the explore view model. Each composition resolves that view model through the Koin
 * scope of the row's context, passes a saved-state handle only when the model needs one, and then
 * gives the grid its input and a selection callback.
 */
package no.fenrivex.bapexplore

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.bapexplore.composables.BapCategoriesGrid
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.ralrizo.search.quest.filter.FilterItem

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class ViewHolderCategoryGrid(
    private val composeView: SingleItemRecyclerComposeView,
) : ViewHolderExplore<List<FilterItem>>(composeView = composeView) {

    @Composable
    override fun ViewHolder(input: List<FilterItem>) {
        val koinScope: Scope = composeView.context.getKoinScope()
        // The view model gets a SavedStateHandle, named after its class, only when it asks for one
        val savedStateHandle: SavedStateHandle? = if (ViewUtil.needSavedStateHandle(ExploreBapViewModel::class.java)) {
            val canonicalName = ExploreBapViewModel::class.java.canonicalName
                ?: throw IllegalArgumentException("T must have a name")
            koinScope.get<SavedStateHandle>(named(canonicalName))
        } else {
            null
        }
        // Wraps the handle in a parameters factory, so when there is no handle the resolver gets
        // null rather than empty parameters.
        val parameters: (() -> ParametersHolder)? = savedStateHandle?.let { handle -> { parametersOf(handle) } }
        // The unchecked as cast throws ClassCastException if the resolver returns another type.
        val exploreBapViewModel = ViewUtil.resolveScreenViewModel(
            ExploreBapViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        ) as ExploreBapViewModel
        // Read here in composable scope, because the click lambda runs outside composition and
        // cannot read CompositionLocals itself.
        val context = LocalContext.current
        BapCategoriesGrid(
            categories = input,
            onCategorySelected = { filterItem ->
                exploreBapViewModel.openSearchCategory(filterItem, context)
            },
        )
    }
}
