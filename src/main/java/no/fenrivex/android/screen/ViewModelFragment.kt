package no.fenrivex.android.screen

import android.view.View

import androidx.lifecycle.ViewModel

import kotlin.reflect.KClass

import no.fenrivex.android.navigation.finnflow.ViewLifecycle

/**
 * A screen fragment whose view is driven by its ViewModel alone: it keeps no state and its
 * presenter only holds the view.
 */
abstract class ViewModelFragment<V : View>(
    viewModelClass: KClass<out ViewModel>,
) : ScreenFragmentWithViewModel<EmptyScreenState, V>(viewModelClass) where V : ViewLifecycle {

    override val presenter: ScreenFragmentPresenter<V> = ScreenFragmentPresenter()
}
