// Stand-in for the Orbit MVI "simple syntax" package org.orbitmvi.orbit.syntax.simple (dropped before Orbit 12.0.0,
// which is served and on the class path): the old names, each handing on to Orbit 12's own member.
package org.orbitmvi.orbit.syntax.simple

import kotlinx.coroutines.Job
import org.orbitmvi.orbit.OrbitContainerHost
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.syntax.Syntax

typealias SimpleSyntax<S, SE> = Syntax<S, SE>

fun <S : Any, SE : Any> OrbitContainerHost<S, S, SE>.intent(
    registerIdling: Boolean = true,
    transformer: suspend Syntax<S, SE>.() -> Unit,
): Job = intent(registerIdling, transformer)

suspend fun <S : Any, SE : Any> Syntax<S, SE>.reduce(reducer: IntentContext<S>.() -> S) = reduce(reducer)

suspend fun <S : Any, SE : Any> Syntax<S, SE>.postSideEffect(sideEffect: SE) = postSideEffect(sideEffect)
