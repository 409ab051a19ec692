package com.oblera.pulse.tracker.internal.config

import com.oblera.pulse.tracker.environment.CompanyBelonging
import com.oblera.pulse.tracker.internal.repository.Configuration

/**
 * The configuration used when the configuration server's answer can't be read. No service urls
 * are known here, so the tracker waits for a readable configuration.
 */
object ConfigurationConstants {
    fun getConfigurationBasedOnCompanyBelonging(companyBelonging: CompanyBelonging): Configuration =
        when (companyBelonging) {
            CompanyBelonging.DEFAULT -> Configuration(null, null, null, null)
        }
}
