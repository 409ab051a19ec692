/*
 * Wraps the EventCollector bound in the Koin scope in a new ObjectPageEventCollector and returns
 * that as this definition's instance.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import kotlin.jvm.functions.Function2
import no.fenrivex.android.track.EventCollector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObjectPageEventCollectorDefinition : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        // Throws if no EventCollector is bound.
        val eventCollector = scope.get<EventCollector>()
        return ObjectPageEventCollector(eventCollector)
    }
}
