/*
 * Collects header name strings as compile-time constants so that callers share one spelling for
 * each header.
 */
package com.example.hybrid.helpers

object HybridHeaders {
    const val DEVICE_TYPE = "x-podium-device-type"
    const val DEVICE_APP_ID = "x-podium-app-id"
    const val AUTHORIZATION = "Authorization"
    const val CONSENTS = "x-podium-consent"
    const val FONT_SIZE = "x-podium-base-font-size"
}
