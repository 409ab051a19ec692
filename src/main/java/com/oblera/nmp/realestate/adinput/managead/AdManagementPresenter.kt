package com.oblera.nmp.realestate.adinput.managead

import android.content.Context
import android.widget.Toast
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.dna.R

fun makeErrorToast(context: Context?, throwable: Throwable) {
    // Connection failures get the network message; any other error gets the server message.
    val msg =
        if (NetworkError(throwable).type == NetworkError.Type.CONNECTION) R.string.network_error_toast
        else R.string.server_error_toast
    // With no context the error is dropped without showing anything.
    if (context != null) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
