package no.fenrivex.android.navigation

import android.content.Context

import no.fenrivex.android.navigation.finnflow.BaseContextWrapper

import org.koin.core.scope.Scope

/**
 * A context that carries a Koin scope: views inflated with it resolve their dependencies from that
 * scope (see no.fenrivex.koinext.getKoinScope).
 */
class KoinScopeContextWrapper(
    val scope: Scope,
    hostContext: Context?,
) : BaseContextWrapper<Scope>(requireNotNull(hostContext), KOIN_SCOPE_SERVICE, scope) {

    companion object {
        const val KOIN_SCOPE_SERVICE = "koin_scope"
    }
}
