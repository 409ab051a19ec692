/*
 * A ViewModel that lazily creates its own Koin scope and closes it in `onCleared`, so the scope
 * lives only as long as the ViewModel.
 */
package com.oblera.nmp.realestate.search.container

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope

class RealEstateSearchContainerViewModel : ViewModel(), KoinScopeComponent {
    override val scope by lazy { createScope(this) }

    override fun onCleared() {
        super.onCleared()
        closeScope()
    }
}
