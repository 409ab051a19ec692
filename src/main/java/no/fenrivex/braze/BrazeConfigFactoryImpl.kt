/*
 * Builds the Braze SDK configuration with an API key and a custom SDK endpoint.
 */
package no.fenrivex.braze

import com.braze.configuration.BrazeConfig

class BrazeConfigFactoryImpl : BrazeConfigFactory {
    override fun build(): BrazeConfig = BrazeConfig.Builder().apply {
        setApiKey("YOUR_BRAZE_API_KEY")
        setCustomEndpoint("sdk.fra-01.braze.eu")
    }.build()
}
