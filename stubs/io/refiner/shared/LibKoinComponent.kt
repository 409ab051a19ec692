// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner.shared

import co.touchlab.kermit.Logger
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent

/** The SDK keeps its own Koin, apart from the app's. */
object LibKoinContext {
    var koinApplication: KoinApplication? = null

    val koin: Koin
        get() = checkNotNull(koinApplication) { "The Refiner SDK's services are not set up" }.koin
}

interface LibKoinComponent : KoinComponent {
    override fun getKoin(): Koin = LibKoinContext.koin
}

/** A logger tagged with the class of [owner]. */
fun injectLogger(owner: Any): Lazy<Logger> = lazy { Logger.withTag(owner::class.simpleName ?: "Refiner") }
