/*
 * Turns an Rx Maybe into Compose State that holds its success value or its error, so a failure
 * does not crash the composition.
 */
package no.fenrivex.ui.components.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import arrow.core.Either
import io.reactivex.Maybe

@Composable
fun <T> Maybe<T>.subscribeAsStateErrorSafe(initialValue: T): State<Either<Throwable, T>> {
    // The state starts as Right(initialValue) and stays that way if the Maybe completes empty.
    val state = remember { mutableStateOf<Either<Throwable, T>>(Either.Right(initialValue)) }
    // Keyed on the Maybe, so a new Maybe drops the old subscription and subscribes again.
    DisposableEffect(this) {
        val disposable = subscribe({ state.value = Either.Right(it) }, { state.value = Either.Left(it) })
        onDispose { disposable.dispose() }
    }
    return state
}
