/*
 * Gives the recommerce search container a Koin scope tied to the ViewModel lifecycle, created
 * lazily on first access to scope.
 */
package com.oblera.nmp.recommerce.search.container

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.DelayedTrackingCoordinator
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope

@StabilityInferred(parameters = 0)
class RecommerceSearchContainerViewModel : ViewModel(), KoinScopeComponent {

    override val scope: Scope by lazy {
        createScope(
            this
        )
    }

    @Deprecated("not used internaly anymore")
    override fun closeScope() {
        super.closeScope()
    }

    override fun onCleared() {
        // Delayed tracking is cancelled before the scope closes, because the coordinator is
        // resolved from this scope.
        scope.get<DelayedTrackingCoordinator>().cancelTrackingScope()
        super.onCleared()
        closeScope()
    }
}
