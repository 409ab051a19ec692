package com.oblera.pulse.tracker.internal.config

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.oblera.pulse.tracker.environment.CompanyBelonging
import com.oblera.pulse.tracker.internal.repository.Configuration

/**
 * Reads the configuration server's answer: an object holding one configuration per name, e.g.
 * {"android": {"cis": "...", "dataCollector": "...", "minVersion": 1, "configurationRefreshInterval": 3600}}.
 * A missing or unreadable configuration of [configurationName] gives the default one.
 */
object ConfigurationConverter {
    fun convertConfiguration(text: String, companyBelonging: CompanyBelonging, configurationName: String): Configuration {
        val configuration = runCatching {
            JsonParser.parseString(text).asJsonObject.getAsJsonObject(configurationName)
        }.getOrNull() ?: return ConfigurationConstants.getConfigurationBasedOnCompanyBelonging(companyBelonging)
        return Configuration(
            configuration.string("cis"),
            configuration.string("dataCollector"),
            configuration.int("minVersion"),
            configuration.int("configurationRefreshInterval"),
        )
    }

    private fun JsonObject.string(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonObject.int(name: String): Int? =
        get(name)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }
}
