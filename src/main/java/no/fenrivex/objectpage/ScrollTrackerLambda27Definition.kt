package no.fenrivex.objectpage

import kotlin.jvm.functions.Function2
import no.fenrivex.android.track.ScrollTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScrollTrackerLambda27Definition : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        // Creates a new ScrollTracker on each call, with no dependencies.
        return ScrollTracker()
    }
}
