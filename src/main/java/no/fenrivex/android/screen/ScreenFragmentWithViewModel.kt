package no.fenrivex.android.screen

import android.os.Bundle
import android.view.View

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import kotlin.reflect.KClass

import no.fenrivex.android.navigation.finnflow.ViewLifecycle

import org.koin.core.qualifier.named

/**
 * A [ScreenFragment] whose view gets a ViewModel of viewModelClass from the screen scope (see
 * screenViewModel in no.fenrivex.android.navigation). The SavedStateHandle such a ViewModel asks
 * for is declared in the scope under the ViewModel's class name.
 */
abstract class ScreenFragmentWithViewModel<S : Any, V : View>(
    private val viewModelClass: KClass<out ViewModel>? = null,
) : ScreenFragment<S, V>() where V : ViewLifecycle {

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        viewModelClass?.java?.canonicalName?.let { name ->
            scope.declare(SavedStateHandle(), named(name), allowOverride = true)
        }
    }
}
