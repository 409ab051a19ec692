package no.fenrivex.android.navigation.finnflow

import android.view.View

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import no.fenrivex.koinext.getKoinScope

/**
 * A view that owns the ViewModels it creates. They live in the ViewModelStore of the screen
 * scope the view was inflated in (see Screen.declareViewModelStore); outside a screen scope they
 * fall back to the hosting activity's store.
 */
interface ViewLifecycleOwner : ViewLifecycle, ViewModelStoreOwner {

    override val viewModelStore: ViewModelStore
        get() {
            val context = (this as View).context
            return context.getKoinScope()?.getOrNull<ViewModelStore>()
                ?: (PresenterContext.getActivity(context) as ViewModelStoreOwner).viewModelStore
        }

    override fun onCreate() {
    }

    override fun onDestroy() {
    }
}
