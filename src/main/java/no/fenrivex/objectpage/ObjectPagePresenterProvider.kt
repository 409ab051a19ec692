/*
 * Looks up an ObjectPagePresenter through Koin each time it is invoked.
 */
package no.fenrivex.objectpage

import android.content.Context
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

internal class ObjectPagePresenterProvider(
    private val context: Context
): () -> ObjectPagePresenter {
    override fun invoke(): ObjectPagePresenter {
        // If the context yields no Koin scope, the presenter is taken from the root scope of the
        // default Koin context instead.
        return context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
}
