/*
 * A navigation screen that carries the payment parameters and payment method for a manual
 * verification step and hides the bottom bar while it is shown. It resolves its
 * ManualVerificationViewModel when the screen is constructed. When the view is created, it
 * connects the view's completion callback to the ad input navigator, which receives the context
 * and both stored payment values.
 */
package com.oblera.nmp.foundation.adinput.verify.manually

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewmodel.CreationExtras
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ManualVerificationScreen(
    @field:JsonProperty val paymentParams: PaymentParams,
    @field:JsonProperty val paymentMethod: PaymentMethod,
) : ViewModelScreen<ManualVerificationView, ManualVerificationScreen>() {

    override fun getViewResource(): Int = R.layout.screen_manual_verification

    override fun isBottombarVisible(): Boolean = false

    private val adInputNavigator: AdInputNavigator by inject()

    // Resolved when the screen is created, using the screen's saved state handle as parameter
    private val viewModel: ManualVerificationViewModel = ViewUtil.resolveScreenViewModel(
        ManualVerificationViewModel::class,
        viewModelStore,
        null,
        CreationExtras.Empty,
        null,
        scope,
    ) { parametersOf(savedStateHandle) }

    override fun onCreateView(context: Context, container: ViewGroup?): View {
        // The cast requires the root of screen_manual_verification to be a ManualVerificationView,
        // or a ClassCastException is thrown here.
        return (super.onCreateView(context, container) as ManualVerificationView).also {
            // The callback must be set here because the view's default callback throws as soon as
            // verification completes.
            it.onVerificationCompleted = { ctx ->
                adInputNavigator.onManualVerificationCompleted(ctx, paymentParams, paymentMethod)
            }
        }
    }
}
