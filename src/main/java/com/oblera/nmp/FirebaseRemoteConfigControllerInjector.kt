/*
 * Supplies a FirebaseRemoteConfigController on demand by asking Koin at call time rather than when
 * this object is constructed.
 */
package com.oblera.nmp

import com.oblera.nmp.remoteconfig.FirebaseRemoteConfigController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FirebaseRemoteConfigControllerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FirebaseRemoteConfigController {
    override operator fun invoke(): FirebaseRemoteConfigController =
        if (component is KoinScopeComponent) {
            component.scope.get(FirebaseRemoteConfigController::class, qualifier, parameters)
        } else {
            component.getKoin().scopeRegistry.rootScope.get<FirebaseRemoteConfigController>(
                FirebaseRemoteConfigController::class,
                qualifier,
                parameters,
            )
        }
}
