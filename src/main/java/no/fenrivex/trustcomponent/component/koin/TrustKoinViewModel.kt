/*
 * Resolves dependencies from the isolated Koin application in TrustKoinContext rather than global
 * Koin. trustKoinViewModel builds creation extras and asks Koin for a ViewModel kept in the
 * owner's store. trustKoinGetCompose remembers one lookup per composition position across
 * recompositions. trustKoinGet defers the lookup until the Lazy is first read. The two get helpers
 * throw IllegalStateException when setup has not run.
 */
package no.fenrivex.trustcomponent.component.koin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@Composable
inline fun <reified T : ViewModel> trustKoinViewModel(
    qualifier: Qualifier? = null,
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    // retrieves the right Koin instance
    scope: Scope = TrustKoinContext.koinApp!!.koin.scopeRegistry.rootScope,
    noinline parameters: ParametersDefinition? = null,
): T {
    // Fallback extras, used when the owner is not a back stack entry or that entry has no
    // arguments.
    val defaultExtras = defaultExtras(viewModelStoreOwner)
    // use the arguments of the current nav backstack entry when available
    val extras: CreationExtras =
        when (viewModelStoreOwner) {
            // if this is a nav backstack entry we give the resulting arguments from that stackEntry
            is NavBackStackEntry -> viewModelStoreOwner.arguments?.toExtras(viewModelStoreOwner)
            else -> null
        } ?: defaultExtras
    // koinViewModel retrieval
    return resolveViewModel(
        T::class,
        viewModelStoreOwner.viewModelStore,
        extras = extras,
        qualifier = qualifier,
        scope = scope,
        parameters = parameters
    )
}

@Composable
inline fun <reified T : Any> trustKoinGetCompose(): T = remember {
    val koinApp = TrustKoinContext.koinApp
        ?: throw IllegalStateException("You need to invoke TrustKoinContext::setup")
    koinApp.koin.scopeRegistry.rootScope.get<T>()
}

/**
 * Since resolution happens on first access, the Lazy may be created before setup provided it is
 * read afterwards.
 */
inline fun <reified T : Any> trustKoinGet(): Lazy<T> = lazy {
    val koinApp = TrustKoinContext.koinApp
        ?: throw IllegalStateException("You need to invoke TrustKoinContext::setup")
    koinApp.koin.scopeRegistry.rootScope.get<T>()
}
