/*
 * Resolves ViewModels for a view. They are scoped to the view's own ViewModelStore when the view
 * is a ViewLifecycleOwner, and to the hosting FragmentActivity otherwise. The Koin variants take
 * the store and their dependencies from the Koin scope on the view's context. They also inject a
 * SavedStateHandle when the ViewModel's constructor asks for one, then pass the work to
 * resolveScreenViewModel.
 */
@file:JvmName("ViewUtilKt")

package no.fenrivex.android.navigation

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.PublishedApi
import kotlin.reflect.KClass
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycleOwner
import no.fenrivex.koinext.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

@Deprecated("Use koinViewModel or getViewModel")
inline fun <reified T : AndroidViewModel> View.androidViewModel(): T {
    val app = (PresenterContext.getActivity(this.context) as FragmentActivity).application
    val viewModelFactory = ViewModelProvider.AndroidViewModelFactory(app)
    val activity = PresenterContext.getActivity(this.context) as FragmentActivity
    // A ViewLifecycleOwner view keeps ViewModels in its own store, so they last only as long as
    // that view rather than the whole activity.
    return if (this is ViewLifecycleOwner) {
        ViewModelProvider(this.viewModelStore, viewModelFactory)
            .get(T::class.java)
    } else {
        ViewModelProviders.of(activity, viewModelFactory).get(T::class.java)
    }
}

inline fun <reified T : ViewModel> View.screenViewModel(factory: ViewModelProvider.Factory): T {
    val activity = PresenterContext.getActivity(this.context) as FragmentActivity

    return if (this is ViewLifecycleOwner) {
        ViewModelProvider(this.viewModelStore, factory)
            .get(T::class.java)
    } else {
        ViewModelProviders.of(activity, factory).get(T::class.java)
    }
}

@Deprecated("Use koinViewModel or getViewModel")
@OptIn(KoinInternalApi::class)
inline fun <reified T : ViewModel> View.screenViewModel(
    qualifier: Qualifier? = null,
    key: String? = null,
    noinline parameters: ParametersDefinition? = null
): T {
    // Both the context and its Koin scope must be non-null, or this throws a NullPointerException.
    val scope = this.context!!.getKoinScope()!!
    var param = parameters
    if(T::class.java.needSavedStateHandle()){
        // The handle is looked up under the class's canonical name, which anonymous and local
        // classes lack, hence the exception.
        val name = T::class.java.canonicalName ?: throw IllegalArgumentException("T must have a name")
        val ssh = scope.get<SavedStateHandle>(named(name))
        // If the caller passed parameters, the handle is added after them. If not, it becomes the
        // only parameter.
        param = parameters?.let { parameters.addSavedStateHandle(ssh) } ?: { parametersOf(ssh) }
    }
    return resolveScreenViewModel(
        T::class,
        scope.get<ViewModelStore>(),
        key,
        CreationExtras.Empty,
        qualifier,
        scope,
        param
    )
}

@KoinInternalApi
@PublishedApi
internal inline fun <T : ViewModel> Class<T>.needSavedStateHandle(): Boolean {
    // Only the first constructor that reflection reports is checked, so a SavedStateHandle taken
    // by any other constructor is not detected.
    return this.constructors[0].parameterTypes.any { it == SavedStateHandle::class.java }
}

fun ParametersDefinition.addSavedStateHandle(ssh: SavedStateHandle): ParametersDefinition {
    return {
        this().add(ssh)
    }
}

fun <T : ViewModel> resolveScreenViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: Scope,
    parameters: ParametersDefinition? = null
): T {
    val modelClass: Class<T> = vmClass.java
    val factory = ScreenKoinViewModelFactory(vmClass, scope, qualifier, parameters)
    val provider = ViewModelProvider(viewModelStore, factory, extras)
    // A non-null key lets one store hold several instances of the same class, one per key.
    // Otherwise the class's default key is used.
    return if (key != null) provider.get(key, modelClass) else provider.get(modelClass)
}

@Deprecated("Use koinViewModel or getViewModel")
inline fun <reified T : ViewModel> View.lazyScreenViewModel(
    qualifier: Qualifier? = null,
    key: String? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> {
    // Resolution waits until the Lazy is first read, so the context and Koin scope only need to be
    // ready by then.
    return lazy { this.screenViewModel<T>(qualifier, key, parameters) }
}
