package no.fenrivex.android.track

import android.app.Application
import com.oblera.pulse.unicorn.android.PulseUnicorn

/**
 * Starts the event inspector, which records the events the tracker sends.
 */
fun initPulseUnicorn(application: Application) {
    PulseUnicorn.init(application)
}
