/*
 * Hands the redirect intent to AccountHelper, then reopens NmpActivity through startActivity,
 * adding an AccountError extra only when one is given.
 */
package com.oblera.nmp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import no.fenrivex.android.auth.AccountError
import no.fenrivex.android.auth.AccountHelper

/**
 * Receives the authentication redirect and returns to [NmpActivity],
 * passing along the login error if there was one.
 */
class AccountRedirectActivity : Activity() {
    companion object {
        const val ACCOUNT_ERROR = "LOGIN_ERROR"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountHelper.handleAuthenticationResponse(intent, {
            startActivity(it)
        }, {
            startActivity()
        })
    }

    fun startActivity(error: AccountError? = null) {
        val intent = Intent(this, NmpActivity::class.java)
        // Together these flags reuse a running NmpActivity, clearing the activities above it and
        // delivering the intent through onNewIntent instead of creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (error != null) {
            intent.putExtra(ACCOUNT_ERROR, error)
        }
        startActivity(intent)
    }
}
