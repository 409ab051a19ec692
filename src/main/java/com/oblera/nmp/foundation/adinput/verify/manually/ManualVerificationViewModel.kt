/*
 * A view model that submits a free-text message through SmsVerificationService.cantVerify and
 * reports the outcome as view states on a PublishSubject. Each send first emits Progress, then
 * VerificationComplete or Error. Only one request is tracked at a time.
 */
package com.oblera.nmp.foundation.adinput.verify.manually

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.verify.sms.SmsVerificationService
import com.oblera.nmp.foundation.adinput.verify.sms.SmsVerificationViewState
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class ManualVerificationViewModel(
    private val verificationService: SmsVerificationService,
) : ViewModel() {

    val stateUpdates: PublishSubject<SmsVerificationViewState> = PublishSubject.create<SmsVerificationViewState>()
    private var subscription: Disposable? = null

    fun onDestroy() {
        subscription?.dispose()
    }

    fun sendToManualControl(message: String) {
        stateUpdates.onNext(SmsVerificationViewState.Progress)
        // Disposing the previous request means a repeated send drops the earlier result, so only
        // the latest request reports back.
        subscription?.dispose()
        subscription = this.verificationService.cantVerify(message)
            .subscribe(
                {
                    // The first lambda handles success and the second handles failure, with the
                    // throwable wrapped in an Error state.
                    stateUpdates.onNext(SmsVerificationViewState.VerificationComplete)
                },
                {
                    stateUpdates.onNext(SmsVerificationViewState.Error(it))
                },
            )
    }
}
