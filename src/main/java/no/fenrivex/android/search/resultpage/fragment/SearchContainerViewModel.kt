/*
 * Ties a Koin scope to this ViewModel: the scope is created lazily on first access and closed in
 * onCleared.
 */
package no.fenrivex.android.search.resultpage.fragment

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope

@StabilityInferred(parameters = 0)
class SearchContainerViewModel : ViewModel(), KoinScopeComponent {
    override val scope: Scope by lazy { createScope(this) }

    override fun onCleared() {
        super.onCleared()
        closeScope()
    }
}
