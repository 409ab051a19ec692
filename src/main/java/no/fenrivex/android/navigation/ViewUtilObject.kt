/*
 * Groups the screen ViewModel helpers under an object so they can be called as ViewUtil members.
 * Each member only forwards its arguments, unchanged, to the package-level function of the same
 * name.
 */
package no.fenrivex.android.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.reflect.KClass

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * The screen ViewModel helpers of ViewUtil.kt, for callers that name them through ViewUtil.
 */
object ViewUtil {
    /**
     * OptIn is required because the forwarded extension uses Koin's internal API.
     */
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> needSavedStateHandle(vmClass: Class<T>): Boolean = vmClass.needSavedStateHandle()

    fun addSavedStateHandle(parameters: ParametersDefinition, ssh: SavedStateHandle): ParametersDefinition =
        parameters.addSavedStateHandle(ssh)

    /**
     * The package name is spelled out because the member has the same name. Arguments are passed
     * by position, so this parameter order must match the top-level function's.
     */
    fun <T : ViewModel> resolveScreenViewModel(
        vmClass: KClass<T>,
        viewModelStore: ViewModelStore,
        key: String? = null,
        extras: CreationExtras,
        qualifier: Qualifier? = null,
        scope: Scope,
        parameters: ParametersDefinition? = null,
    ): T = no.fenrivex.android.navigation.resolveScreenViewModel(
        vmClass, viewModelStore, key, extras, qualifier, scope, parameters
    )
}
