/*
 * A ViewModel that owns a Koin scope, created on first access to scope and closed in onCleared, so
 * scoped instances live exactly as long as the ViewModel.
 */
package com.oblera.nmp.mobility.search.container

import androidx.lifecycle.ViewModel

import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope

class MobilitySearchContainerViewModel : ViewModel(), KoinScopeComponent {
    override val scope: Scope by lazy { createScope(this) }

    override fun onCleared() {
        super.onCleared()
        closeScope()
    }
}
