/*
 * Returns a new ScrollTracker that has no dependencies, so nothing is looked up from the scope and
 * each invocation gives a separate instance.
 */
package no.fenrivex.objectpage

import kotlin.jvm.functions.Function2
import no.fenrivex.android.track.ScrollTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScrollTrackerDefinition : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        return ScrollTracker()
    }
}
