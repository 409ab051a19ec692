/*
 * Holds the global TrustConfig read when building the API client; assign before use.
 */
package no.fenrivex.trustcomponent.component

object TrustComponent {

    lateinit var config: TrustConfig
}
