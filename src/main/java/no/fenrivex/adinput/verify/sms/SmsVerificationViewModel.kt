/*
 * Runs a two-step SMS verification against the target's URLs: the phone number is sent first, then
 * the entered code is validated. Each step emits Progress, replaces the single held subscription
 * and turns the outcome into a next state or an Error.
 */
package no.fenrivex.adinput.verify.sms

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.adinput.payment.model.VerificationTarget
import retrofit2.HttpException

class SmsVerificationViewModel(
    private val verificationService: SmsVerificationService,
    private val verificationTarget: VerificationTarget
) : ViewModel() {

    private var subscription: Disposable? = null

    /**
     * A PublishSubject replays nothing, so a view that subscribes after a call misses the states
     * already emitted.
     */
    val stateUpdates = PublishSubject.create<SmsVerificationViewState>()

    fun onDestroy() {
        subscription?.dispose()
    }

    fun requestVerificationCode(phoneNumber: String) {
        stateUpdates.onNext(SmsVerificationViewState.Progress)
        // Disposing the previous request first keeps a slower earlier call from emitting a stale
        // state after this one.
        subscription?.dispose()
        subscription = verificationService.sendPhoneNumber(verificationTarget.requestCodeUrl, phoneNumber)
            .subscribe(
                {
                    stateUpdates.onNext(SmsVerificationViewState.CodeInputRequired)
                },
                {
                    stateUpdates.onNext(SmsVerificationViewState.Error(it))
                }
            )
    }

    fun validateVerificationCode(code: String) {
        stateUpdates.onNext(SmsVerificationViewState.Progress)
        subscription?.dispose()
        subscription =
            verificationService
                .validateCode(verificationTarget.validateCodeUrl, code)
                .subscribe(
                    {
                        stateUpdates.onNext(SmsVerificationViewState.VerificationComplete)
                    },
                    {
                        // A 400 response means the entered code was rejected
                        if (it is HttpException && it.code() == 400) {
                            // The HTTP error is swapped out so the view can tell a wrong code
                            // apart from network or server failures.
                            stateUpdates.onNext(SmsVerificationViewState.Error(IncorrectCodeException()))
                        } else {
                            stateUpdates.onNext(SmsVerificationViewState.Error(it))
                        }
                    }
                )
    }
}
