/*
 * Builds the real estate page in Compose. It resolves a RealestateViewModel through Koin's root
 * scope and keeps it in the given ViewModelStore, so recomposition reuses the same instance. It
 * then hands the view model the page data and actions, and renders RealestatePage with it.
 */
package no.fenrivex.objectpage

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.realestate.page.RealestatePage
import no.fenrivex.realestate.page.RealestateViewModel
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

internal class RenderObjectPageContent(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val realestateData: RealestateData,
    private val realestateActions: RealestateActions
) : @Composable () -> Unit {
    @OptIn(KoinInternalApi::class)
    @Composable
    override fun invoke() {
        // These are the fallback creation extras, taken from the owner.
        val extras = defaultExtras(viewModelStoreOwner)
        val scope = GlobalContext.get().scopeRegistry.rootScope

        // When the owner is a NavBackStackEntry with arguments, those arguments become the extras,
        // so the view model can read navigation arguments. Otherwise the default extras apply.
        val realestateViewModel = resolveViewModel(
            RealestateViewModel::class,
            viewModelStoreOwner.viewModelStore,
            extras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.toExtras(viewModelStoreOwner) ?: extras,
            scope = scope
        )

        // setData runs on every recomposition and passes the current Context along with the data
        // and actions.
        realestateViewModel.setData(
            LocalContext.current,
            realestateData,
            realestateActions
        )

        RealestatePage(model = realestateViewModel)
    }
}
