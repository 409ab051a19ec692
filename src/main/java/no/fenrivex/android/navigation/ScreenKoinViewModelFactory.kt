/*
 * Lets ViewModelProvider create ViewModels through Koin. The provider decides when to create and
 * caches the instance, and this factory resolves it from the given scope with the stored qualifier
 * and parameters.
 */
package no.fenrivex.android.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.reflect.KClass

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Creates screen ViewModels from the screen's Koin scope.
 */
class ScreenKoinViewModelFactory<T : ViewModel>(
    private val vmClass: KClass<T>,
    private val scope: Scope,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
) : ViewModelProvider.Factory {

    /**
     * modelClass and extras are ignored and the type always comes from vmClass. The provider must
     * therefore ask for that same class, or the unchecked cast fails where the result is used.
     */
    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM {
        @Suppress("UNCHECKED_CAST")
        return scope.get(vmClass, qualifier, parameters) as VM
    }
}
