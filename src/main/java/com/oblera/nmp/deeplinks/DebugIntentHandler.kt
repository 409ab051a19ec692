/*
 * Applies debug feature overrides from intent extras and never claims an intent or builds a
 * history. When debug features are on, comma-separated names under the "enable" and "disable"
 * extras are matched against Feature values and overridden in FeatureToggles. Because handleIntent
 * returns false, ArgumentParser goes on to the later handlers.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent

import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.navigation.NavigationHistory

class DebugIntentHandler : IntentHandler {
    override fun handleIntent(intent: Intent, parser: ArgumentParser): Boolean {
        if (AppEnvironment.hasDebugFeatures()) {
            setFeatures(intent, "enable", true)
            // Disable runs after enable, so a feature named in both extras ends up disabled.
            setFeatures(intent, "disable", false)
        }
        return false
    }

    private fun setFeatures(intent: Intent, intentKey: String, enabled: Boolean) {
        // Names are split on commas without trimming, so "A, B" yields " B", which matches no
        // feature.
        val features = intent.extras?.getString(intentKey)?.split(",")
        val allFeatures = Feature.values()
        features?.forEach { feat ->
            allFeatures.forEach { f ->
                if (f.toString() == feat) {
                    FeatureToggles.override(f, enabled)
                    NmpLog.d(
                        this,
                        "Feature $f${
                            if (enabled) {
                                " enabled"
                            } else {
                                " disabled"
                            }
                        }"
                    )
                }
            }
        }
    }

    override fun createHistory(intent: Intent): NavigationHistory? {
        return null
    }
}
