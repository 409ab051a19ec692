package com.oblera.pulse.tracker.internal.config

import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao

/**
 * The identity service's url: the app's "cis_url" option, else the configured one, else empty.
 */
object ConfigurationProvider {
    fun getSafeCisUrl(configurationDao: ConfigurationDao, pulseEnvironment: PulseEnvironment): String =
        (pulseEnvironment.getConfigurationOption("cis_url") as? String)
            ?: configurationDao.get()?.cis?.takeIf { it.isNotEmpty() }
            ?: ""
}
