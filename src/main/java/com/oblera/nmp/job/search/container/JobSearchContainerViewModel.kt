/*
 * Ties a lazily created Koin scope to this ViewModel, closing it in onCleared when the ViewModel
 * is discarded.
 */
package com.oblera.nmp.job.search.container

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope

class JobSearchContainerViewModel : ViewModel(), KoinScopeComponent {

    override val scope: Scope by lazy { createScope(this) }

    override fun onCleared() {
        super.onCleared()
        closeScope()
    }
}
