/*
 * Sends a manual verification request for one verification target and publishes each step as an
 * SmsVerificationViewState. A send emits Progress first. It then emits VerificationComplete or
 * Error from the service call, and only the latest request stays subscribed.
 */
package no.fenrivex.adinput.verify.manually

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.adinput.verify.sms.SmsVerificationService
import no.fenrivex.adinput.verify.sms.SmsVerificationViewState

class ManualVerificationViewModel(
  private val verificationService: SmsVerificationService,
  private val verificationTarget: VerificationTarget
) : ViewModel() {

  val stateUpdates: PublishSubject<SmsVerificationViewState> = PublishSubject.create<SmsVerificationViewState>()
  private var subscription: Disposable? = null

  fun onDestroy() {
    // Does nothing if no request was ever sent.
    subscription?.dispose()
  }

  fun sendToManualControl(message: String) {
    stateUpdates.onNext(SmsVerificationViewState.Progress)

    // Disposing the earlier request means a repeated send reports only the newest result.
    subscription?.dispose()
    subscription =
      verificationService.cantVerify(verificationTarget.cantValidateUrl, message).subscribe(
        Action {
          stateUpdates.onNext(SmsVerificationViewState.VerificationComplete)
        },
        Consumer<Throwable> { error -> stateUpdates.onNext(SmsVerificationViewState.Error(error)) })
  }
}
