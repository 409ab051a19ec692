/*
 * Produces a PostNotificationPermissionHelper from Koin when invoked, choosing the component's own
 * scope if it is a scoped component and the root scope otherwise.
 */
package com.oblera.nmp

import no.fenrivex.android.util.PostNotificationPermissionHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PostNotificationPermissionHelperInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PostNotificationPermissionHelper {
    override operator fun invoke(): PostNotificationPermissionHelper =
        if (component is KoinScopeComponent) {
            component.scope.get(PostNotificationPermissionHelper::class, qualifier, parameters)
        } else {
            component.getKoin().scopeRegistry.rootScope.get<PostNotificationPermissionHelper>(
                PostNotificationPermissionHelper::class,
                qualifier,
                parameters,
            )
        }
}
