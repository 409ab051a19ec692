/*
 * Keeps an optional SMS verification view attached between takeView and dropView. When
 * verification completes, it passes the state's payment params and payment method, together with
 * the caller's context, to the ad-input navigator.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

import android.content.Context

import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator

import no.fenrivex.android.navigation.finnflow.Presenter

class SmsVerificationPresenter(
    val state: SmsVerificationState,
    private val adInputNavigator: AdInputNavigator,
) : Presenter<SmsVerificationView> {

    override var view: SmsVerificationView? = null

    override fun dropView() {
        view = null
    }

    override fun takeView(view: SmsVerificationView) {
        this.view = view
    }

    /**
     * Reads paymentParams and paymentMethod at call time, so the navigator gets whatever the
     * mutable state holds at that moment.
     */
    fun onVerificationComplete(context: Context) {
        adInputNavigator.onSmsVerificationCompleted(context, state.paymentParams, state.paymentMethod)
    }
}
