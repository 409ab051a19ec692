/*
 * Holds the platform string that AppNexusConfigRequest sends by default.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

object ConfigParameters {
    const val PLATFORM = "app_android"
}
