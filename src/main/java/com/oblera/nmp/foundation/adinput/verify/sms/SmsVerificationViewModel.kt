/*
 * Drives SMS verification for an ad's phone number. Each call emits Progress on stateUpdates,
 * cancels any running request, starts a new service call and maps its result to a view state.
 * Typing starts validation only when a code is complete and differs from the last code that got a
 * definite answer, so a rejected code is not sent again.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException

class SmsVerificationViewModel(
    private val verificationService: SmsVerificationService
) : ViewModel() {

    private var subscription: Disposable? = null

    private var lastValidatedCode: String? = null
    /**
     * A PublishSubject keeps no last value, so a view that subscribes late misses the states
     * emitted before it.
     */
    val stateUpdates = PublishSubject.create<SmsVerificationViewState>()

    companion object {
        const val EXPECTED_VERIFICATION_CODE_LENGTH = 4
    }

    fun onDestroy() {
        subscription?.dispose()
    }

    fun requestVerificationCode(
        adId: Long,
        phoneNumber: String
    ) {
        stateUpdates.onNext(SmsVerificationViewState.Progress)
        // Disposing first drops the result of any earlier request, so only the newest call updates
        // the state.
        subscription?.dispose()

        subscription = verificationService.requestCode(adId, phoneNumber)
            .subscribe(
                { stateUpdates.onNext(SmsVerificationViewState.CodeInputRequired) },
                { stateUpdates.onNext(SmsVerificationViewState.Error(it)) }
            )
    }

    fun validateVerificationCode(code: String) {
        stateUpdates.onNext(SmsVerificationViewState.Progress)
        subscription?.dispose()

        subscription = verificationService.validateCode(code)
            .subscribe(
                {
                    stateUpdates.onNext(SmsVerificationViewState.VerificationComplete)
                    lastValidatedCode = code
                },
                {
                    // A 400 keeps the code as last validated, so the same wrong code is not
                    // resent. Any other failure clears it, so that code can be tried again.
                    when {
                        // A 400 response means the entered code was rejected
                        it is HttpException && it.code() == 400 -> {
                            stateUpdates.onNext(SmsVerificationViewState.Error(IncorrectCodeException()))
                            lastValidatedCode = code
                        }
                        else -> {
                            stateUpdates.onNext(SmsVerificationViewState.Error(it))
                            lastValidatedCode = null
                        }
                    }
                }
            )
    }

    fun onVerificationCodeChanged(code: String) {
        // With the length set to 4, "123" is ignored and "1234" is validated. Retyping "1234"
        // after a success or a 400 does nothing.
        if (code.length == EXPECTED_VERIFICATION_CODE_LENGTH && code != lastValidatedCode) {
            validateVerificationCode(code)
        }
    }
}
