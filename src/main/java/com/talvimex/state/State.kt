package com.talvimex.state

/**
 * The state of something a screen loads: not asked for yet (Idle), on its way (Loading), there
 * (Success with its data), there but empty (Empty), failed (Error), or not to be had without
 * logging in (LoggedOut).
 */
sealed interface State<out T> {
    data object Idle : State<Nothing>

    data object Loading : State<Nothing>

    data class Success<out T>(val data: T) : State<T>

    data object Empty : State<Nothing>

    data class Error(val throwable: Throwable) : State<Nothing>

    data object LoggedOut : State<Nothing>
}

/**
 * The data of a Success, else null.
 */
val <T> State<T>.successOrNull: T?
    get() = (this as? State.Success<T>)?.data

@JvmName("successOrNullOf")
fun <T> State<T>.getSuccessOrNull(): T? = successOrNull

@JvmName("successOrNullFor")
fun <T> getSuccessOrNull(state: State<T>): T? = state.successOrNull
