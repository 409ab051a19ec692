/*
 * Describes the manual verification step as a navigation screen whose three JSON-annotated fields
 * carry the payment parameters, payment method and verification target. It resolves a
 * ManualVerificationViewModel with the verification target as a parameter. It inflates a layout
 * whose root must be a ManualVerificationView and gives that view a completion callback, which
 * forwards the context, payment method and parameters to onManualVerificationCompleted. The bottom
 * bar stays hidden.
 */
package no.fenrivex.adinput.verify.manually

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.viewmodel.CreationExtras

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.adinput.verify.onManualVerificationCompleted
import no.fenrivex.android.navigation.ViewUtil.addSavedStateHandle
import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import no.fenrivex.android.navigation.resolveScreenViewModel

import org.koin.core.parameter.parametersOf

class ManualVerificationScreen(
  @field:JsonProperty val paymentParams: PaymentParams,
  @field:JsonProperty val paymentMethod: PaymentMethod,
  @field:JsonProperty val verificationTarget: VerificationTarget
) : ViewModelScreen<ManualVerificationView, ManualVerificationScreen>() {

  // Falls back to the saved state handle alone when it cannot be added to the parameters
  private val viewModel: ManualVerificationViewModel = resolveScreenViewModel(
    ManualVerificationViewModel::class,
    viewModelStore,
    null,
    CreationExtras.Empty,
    null,
    scope,
    addSavedStateHandle({ parametersOf(verificationTarget) }, savedStateHandle)
      ?: { parametersOf(savedStateHandle) }
  )

  override fun getViewResource(): Int = R.layout.screen_manual_verification

  override fun onCreateView(context: Context, container: ViewGroup?): View {
    // The cast throws ClassCastException if the layout root is not a ManualVerificationView.
    val view = super.onCreateView(context, container) as ManualVerificationView
    // Replaces the view's throwing default, so a VerificationComplete state continues the payment
    // flow with this screen's method and parameters.
    view.onVerificationCompleted = {
      onManualVerificationCompleted(it, paymentMethod, paymentParams)
    }
    return view
  }

  override fun isBottombarVisible(): Boolean = false
}
