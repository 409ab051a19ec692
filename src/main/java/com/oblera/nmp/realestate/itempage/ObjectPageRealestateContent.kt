/*
 * Resolves a RealestateViewModel through Koin from the given view-model store owner, passes it the
 * page data and actions, and renders the real estate page, all inside the app theme. When the
 * owner is a navigation back-stack entry with arguments, those arguments become the creation
 * extras; otherwise the owner's default extras are used. The view model is kept in the owner's
 * ViewModelStore, so repeated compositions with the same owner get the same instance back.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.realestate.page.RealestatePage
import no.fenrivex.realestate.page.RealestateViewModel
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext

import theme.FinnTheme

internal class ObjectPageRealestateContent(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val realestateData: RealestateData,
    private val realestateActions: RealestateActions
) {
    @Composable
    operator fun invoke() {
        FinnTheme {
            val defaultCreationExtras = defaultExtras(viewModelStoreOwner)
            val rootScope = GlobalContext.get().scopeRegistry.rootScope
            // Navigation arguments take precedence over the owner's default extras
            val savedState = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.toExtras(viewModelStoreOwner)
            val resolvedViewModel = resolveViewModel(
                RealestateViewModel::class,
                viewModelStoreOwner.viewModelStore,
                null,
                savedState ?: defaultCreationExtras,
                null,
                rootScope,
                null
            )
            // This call sits in the composable body, so it runs again on every recomposition with
            // the current Android context.
            resolvedViewModel.setData(LocalContext.current, realestateData, realestateActions)
            RealestatePage(resolvedViewModel)
        }
    }
}
