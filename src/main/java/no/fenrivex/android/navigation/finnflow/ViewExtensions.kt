@file:JvmName("ViewExtensions")

package no.fenrivex.android.navigation.finnflow

import android.view.View

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.android.navigation.screenViewModel

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Hides the soft keyboard of the window this view is attached to.
 */
fun View.hideKeyboard() = ViewPresenter.hideKeyboard(this)

/**
 * Focuses this view and shows the soft keyboard for it, shortly after the call.
 */
fun View.showKeyboard() = ViewPresenter.showKeyboard(this)

/**
 * Hides the keyboard whenever the list is flung, then runs [action].
 */
fun RecyclerView.hideKeyboardOnFling(action: (() -> Unit)? = null) =
    ViewPresenter.hideKeyboardOnFling(this, action)

/**
 * The screen's view model, created on first access from the Koin scope of the view's context.
 */
inline fun <reified T : ViewModel> View.lazyScreenViewModel(
    qualifier: Qualifier? = null,
    key: String? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy { this.screenViewModel<T>(qualifier, key, parameters) }
