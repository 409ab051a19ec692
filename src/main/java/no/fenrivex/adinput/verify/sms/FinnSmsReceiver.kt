/*
 * Receives SMS Retriever broadcasts from Google Play Services, pulls a four-digit code out of the
 * message text and publishes it to subscribers of otp. Call startSmsRetriever first: it registers
 * the receiver only after the retriever has started. The receiver is registered with the
 * retriever's send permission, so only a sender holding it can deliver. If a message yields no
 * code, the stream ends with an error.
 */
package no.fenrivex.adinput.verify.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.oblera.nmp.android.log.NmpLog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * When an SMS message is received from Google Play Services containing status 0 (SUCCESS) with details of the OTP code.
 */
class FinnSmsReceiver: BroadcastReceiver() {
    /**
     * A PublishSubject delivers only to subscribers already present, so a code received before
     * anyone subscribes is lost.
     */
    private val _otp: PublishSubject<String> = PublishSubject.create()
    val otp: Observable<String> get() = _otp

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent.extras
            // The typed getParcelable overload exists only from API 33, so older devices use the
            // deprecated untyped form.
            val status = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras?.getParcelable(SmsRetriever.EXTRA_STATUS, Status::class.java)
            }
            else {
                @Suppress("DEPRECATION")
                extras?.getParcelable<Status>(SmsRetriever.EXTRA_STATUS)
            }

            // A null status or any other status code is ignored without logging.
            when (status?.statusCode) {
                CommonStatusCodes.SUCCESS -> handleSuccess(intent)
                CommonStatusCodes.TIMEOUT -> NmpLog.e(FinnSmsReceiver::class.java, "Sms broadcast receiver timeout.")
            }
        }
    }

    private fun handleSuccess(intent: Intent) {
        intent.extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { message ->
            getOTPFromSms(message).apply {
                NmpLog.d(FinnSmsReceiver::class.java, "sucessfully received sms.")
                if (isNotNullOrEmpty()) {
                    _otp.onNext(this)
                }
                else {
                    // onError ends the subject, so any later code will not reach subscribers.
                    _otp.onError(Throwable("Could not extract one time password. Original sms is \"$message\"."))
                }
            }
        }
    }
}

fun startSmsRetriever(context: Context, smsBroadcastReceiver: FinnSmsReceiver) {
    SmsRetriever.getClient(context).startSmsRetriever().apply {
        addOnSuccessListener {
            NmpLog.d("startSmsReceiver", "successfully started retriever, expect broadcast intent")
            startBroadcastReceiver(context, smsBroadcastReceiver)
        }

        addOnFailureListener {
            NmpLog.e("startSmsReceiver", it)
        }
    }
}

private fun startBroadcastReceiver(
        context: Context,
        smsBroadcastReceiver: FinnSmsReceiver
) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    context.registerReceiver(
            smsBroadcastReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            Context.RECEIVER_EXPORTED
    )
}
else {
    context.registerReceiver(
            smsBroadcastReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null
    )
}

/**
 * Words are split on single spaces only, and non-digits are dropped from each word. For example,
 * "Your code is 12-34." yields "1234". The result is null when no word has exactly four digits.
 */
fun getOTPFromSms(sms: String): String? =
        // We do not know where the code is in the sms, pick the first word holding exactly 4 digits.
        sms.split(" ").map { word -> word.filter { it.isDigit() } }.firstOrNull { wordWithDigitsOnly -> wordWithDigitsOnly.length == 4 }
