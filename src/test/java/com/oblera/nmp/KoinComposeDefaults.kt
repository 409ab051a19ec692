package com.oblera.nmp

import androidx.compose.runtime.CompositionLocal
import org.koin.core.context.GlobalContext

/**
 * koin-compose keeps the Koin it first saw as the default of its composition locals, but every
 * test starts a new Koin. Call after the app has started (e.g. in @Before) so composables use the
 * test's own Koin.
 */
internal fun useCurrentKoinInCompose() {
    val koinApplicationKt = Class.forName("org.koin.compose.KoinApplicationKt")
    val holderField = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
    val lazyHolder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
    mapOf<String, () -> Any>(
        "LocalKoinApplication" to { GlobalContext.get() },
        "LocalKoinScope" to { GlobalContext.get().scopeRegistry.rootScope },
    ).forEach { (name, producer) ->
        val local = koinApplicationKt.getDeclaredField(name).apply { isAccessible = true }.get(null)
        holderField.set(local, lazyHolder.newInstance(producer))
    }
}
