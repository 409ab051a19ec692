/*
 * Koin calls this function to supply a RecommerceCameraNavigatorImpl. The class needs no
 * dependencies, so nothing is read from the scope.
 */
package no.fenrivex.recommerce.adinput

import no.fenrivex.recommerce.adinput.navigation.RecommerceCameraNavigatorImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition creating a RecommerceCameraNavigatorImpl.
 */
class RecommerceCameraNavigatorSingle : Function2<Scope, ParametersHolder, RecommerceCameraNavigatorImpl> {
    /**
     * Each call creates a fresh instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommerceCameraNavigatorImpl =
        RecommerceCameraNavigatorImpl()
}
