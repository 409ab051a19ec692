/*
 * Navigation target read from JSON: a protocol, a path, "key=value" params and an optional URL.
 * isExternal sorts each protocol into an external or an in-app destination.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class Link(
    @JsonProperty("protocol")
    val protocol: Protocol,
    @JsonProperty("path")
    val path: String,
    @JsonProperty("params")
    val params: List<String>,
    @JsonProperty("url")
    val url: String?
) {
    val isExternal: Boolean
        get() {
            // This when is used as an expression and has no else branch. A new Protocol constant
            // therefore will not compile until it is given a branch here.
            return when (protocol) {
                // Only these eight protocols count as external.
                Protocol.CAR_SUBSCRIPTION,
                Protocol.COMPANY_PROFILE,
                Protocol.HOTEL,
                Protocol.FHH,
                Protocol.FINN,
                Protocol.FLIGHT,
                Protocol.HTTP,
                Protocol.HTTPS -> {
                        true
                    }
                // Every remaining protocol, including UNKNOWN and EMPTY, is treated as in-app.
                Protocol.GLOBAL -> {
                    false
                }
                Protocol.AD -> {
                    false
                }
                Protocol.UNKNOWN -> {
                    false
                }
                Protocol.FINDING -> {
                    false
                }
                Protocol.FINDINGLIST -> {
                    false
                }
                Protocol.SAVEDSEARCH -> {
                    false
                }
                Protocol.LASTSEARCH -> {
                    false
                }
                Protocol.MYAD -> {
                    false
                }
                Protocol.MYINBOX -> {
                    false
                }
                Protocol.RECOMMENDATION -> {
                    false
                }
                Protocol.SEARCH -> {
                    false
                }
                Protocol.EMPTY -> {
                    false
                }
            }
        }
}
