package no.fenrivex.android.rx

import android.content.Intent
import android.os.Bundle

/**
 * The activity forwards its results and its state to this; contexts of the activity reach the
 * [RxState] through getSystemService.
 */
class RxActivityStateDelegate {
    private val rxState = RxState()

    fun onCreate(savedInstanceState: Bundle?) {
        rxState.restore(savedInstanceState)
    }

    fun onSaveInstanceState(outState: Bundle) {
        rxState.save(outState)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        rxState.deliver(requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        rxState.deliver(requestCode)
    }

    fun getSystemService(name: String): Any? = if (name == RxState.SERVICE_NAME) rxState else null
}
