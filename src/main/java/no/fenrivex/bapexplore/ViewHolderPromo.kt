/*
 * Shows one promotional content card as a recycler row and forwards its clicks to the explore view
 * model. On each composition it resolves that model through the Koin scope of the row's context,
 * adds a saved-state handle only when the model needs one, and renders the card inside NMPTheme.
 * The holder's own onDismiss callback fires alongside the model's dismiss handling.
 */
package no.fenrivex.bapexplore

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.ContentCardComposable
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class ViewHolderPromo(
    private val composeView: SingleItemRecyclerComposeView,
    val onDismiss: () -> Unit
) : ViewHolderExplore<ContentCard>(composeView = composeView) {

    @Composable
    override fun ViewHolder(input: ContentCard) {
        val koinScope: Scope = composeView.context.getKoinScope()
        // The view model gets a SavedStateHandle, named after its class, only when it asks for one
        val savedStateHandle: SavedStateHandle? = if (ViewUtil.needSavedStateHandle(ExploreBapViewModel::class.java)) {
            val canonicalName = ExploreBapViewModel::class.java.canonicalName
                ?: throw IllegalArgumentException("T must have a name")
            koinScope.get<SavedStateHandle>(named(canonicalName))
        } else {
            null
        }
        val parameters: (() -> ParametersHolder)? = savedStateHandle?.let { handle -> { parametersOf(handle) } }
        // Resolved the same way as in the category grid holder, and the as cast throws if another
        // type comes back.
        val viewModel: ExploreBapViewModel = ViewUtil.resolveScreenViewModel(
            ExploreBapViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        ) as ExploreBapViewModel
        // Captured in composable scope so the click callbacks, which run outside composition, can
        // pass a context to the view model.
        val context = LocalContext.current
        NMPTheme {
            // Horizontal padding uses space2 and vertical padding uses space1 from WarpTheme. The
            // click, primary and borderless handlers each pass the clicked card and the context,
            // while dismiss passes only the card.
            ContentCardComposable(
                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
                contentCard = input,
                onClicked = { contentCard ->
                    viewModel.contentCardClicked(
                        contentCard = contentCard,
                        context = context
                    )
                },
                onPrimaryButtonClicked = { contentCard ->
                    viewModel.contentCardPrimaryButtonClicked(
                        contentCard = contentCard,
                        context = context
                    )
                },
                onBorderlessButtonClicked = { contentCard ->
                    viewModel.contentCardBorderlessButtonClicked(
                        contentCard = contentCard,
                        context = context
                    )
                },
                onDismissClicked = { contentCard ->
                    onDismiss()
                    viewModel.dismissContentCard(contentCard = contentCard)
                }
            )
        }
    }
}
