package no.fenrivex.fcm.data.rxutil

import com.google.android.gms.tasks.Task
import io.reactivex.Completable

/**
 * Completes when the task succeeds and fails with the task's exception when it fails.
 */
fun <T> Task<T>.toCompletable(): Completable = Completable.create { emitter ->
    addOnSuccessListener { emitter.onComplete() }
    addOnFailureListener { error -> emitter.onError(error) }
}
