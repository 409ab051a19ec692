/*
 * Validates a TextInputLayout's edit text on every change. A valid entry clears the error at once.
 * An invalid entry shows errorText only after typing has paused for a second, and only if the
 * entry is still invalid at that moment.
 */
@file:JvmName("FinnTextInputLayoutKt")

package no.fenrivex.legacytext.text

import androidx.core.widget.addTextChangedListener
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * updateButtonState runs on every change whatever the result. Disposing the CompositeDisposable
 * removes the watcher through the cancellable. Without an edit text nothing is watched, and a null
 * errorText never emits.
 */
fun TextInputLayout.watchInput(checkValid: () -> Boolean, errorText: String?, updateButtonState: () -> Unit, disposable: CompositeDisposable) {
    Observable.create<String> { emitter ->
        val field = editText
        val watcher = field?.addTextChangedListener(afterTextChanged = {
            if (!checkValid()) {
                errorText?.let { emitter.onNext(it) }
            } else {
                this.error = null
            }
            updateButtonState()
        })
        emitter.setCancellable { if (watcher != null) field.removeTextChangedListener(watcher) }
    }
        .debounce(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { if (!checkValid()) this.error = it }
        .addTo(disposable)
}

/**
 * Returns the same disposable so that it can end a call chain.
 */
private fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}
