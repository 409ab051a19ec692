package no.fenrivex.koinext

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

/**
 * Always resolves from the root scope, never a Context scope. Koin must already be started,
 * because GlobalContext.get() runs at call time.
 */
inline fun <reified T : Any> View.inject(): Lazy<T> =
    GlobalContext.get().scopeRegistry.rootScope.let { scope -> lazy { scope.get<T>() } }

/**
 * Resolves [T] from the Context's Koin scope, falling back to the root scope.
 */
@Deprecated("Prefer constructor injection")
inline fun <reified T : Any> Context.magic(): Lazy<T> {
    return lazy {
        // If the Context has a scope that cannot resolve T, this throws instead of trying the root
        // scope.
        getKoinScope()?.get<T>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<T>()
    }
}

@Deprecated("Prefer constructor injection")
inline fun <reified T : Any> View.magic(): Lazy<T> {
    // The context is read at call time. magicOrNull reads it only on first access.
    val ctx = context
    return lazy {
        ctx.getKoinScope()?.get<T>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<T>()
    }
}

@Deprecated("Prefer constructor injection")
inline fun <reified T : Any> View.magicOrNull(): Lazy<T?> {
    return lazy {
        context.getKoinScope()?.getOrNull<T>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<T>()
    }
}

inline fun <reified T : Any> Context.magicOrNull(): Lazy<T?> {
    return lazy {
        getKoinScope()?.getOrNull<T>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<T>()
    }
}

@SuppressLint("WrongConstant")
fun Context.getKoinScope(): Scope? {
    // The name is not a platform service, hence the lint suppression. This yields null unless a
    // getSystemService override returns a Scope.
    return getSystemService("koin_scope") as? Scope
}

/**
 * Useful to summon services from both the Koin component hierarchy
 * and Android Context hierarchy, e.g Activities/Fragments.
 */
@Deprecated("Prefer constructor injection")
inline fun <reified T : Any> Context.summon(qualifier: Qualifier? = null): T =
    getKoinScope()?.get<T>(qualifier)
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<T>(qualifier)

@Deprecated("Prefer constructor injection")
inline fun <reified T : Any> Context.summon(): T =
    getKoinScope()?.get<T>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<T>()

/**
 * Same as [summon] but without exceptions thrown
 */
@Deprecated("Prefer constructor injection")
inline fun <reified T : Any> Context.summonOrNull(): T? {
    // Unlike summon, a Context scope lacking T falls through to the root scope.
    return getKoinScope()?.getOrNull<T>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<T>()
}

/** Injects value of type [T] only if it is in debug context. */
@Suppress("UNUSED_PARAMETER")
inline fun <reified T : Any> Scope.getInDebug(qualifier: Qualifier? = null): T? {
    // In release builds nothing is resolved, so no definition is needed.
    return if (BuildConfig.DEBUG) get(qualifier) else null
}

/** Injects value of type [T] only if it is in debug context. */
@Suppress("UNUSED_PARAMETER")
inline fun <reified T : Any> KoinComponent.getInDebug(qualifier: Qualifier? = null): T? {
    return if (BuildConfig.DEBUG) get(qualifier) else null
}

/** The Koin scope of this Context, as [getKoinScope] gives it. */
@get:JvmName("koinScopeValue")
val Context.koinScope: Scope?
    get() = getKoinScope()
