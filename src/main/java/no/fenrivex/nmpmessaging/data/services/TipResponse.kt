/*
 * Jackson-mapped model of a tip: a title, body copy, an optional link text and URL, a type string
 * and optional tracking data. The tracking data holds a view event name and a click event, and the
 * click event has an optional target. Properties typed as nullable accept a missing or null JSON
 * value.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonProperty

class TipResponse(
  @JsonProperty("title")
  val title: String,

  @JsonProperty("copy")
  val copy: String,

  @JsonProperty("textLink")
  val textLink: String?,

  @JsonProperty("url")
  val url: String?,

  @JsonProperty("type")
  val type: String,

  @JsonProperty("tracking")
  val tracking: TipTracking?,
) {

  /**
   * Either event may be absent, so callers must check each one before reading its name.
   */
  class TipTracking(
    @JsonProperty("view")
    val view: TipTrackingView?,

    @JsonProperty("click")
    val click: TipTrackingClick?,
  )

  class TipTrackingView(
    @JsonProperty("name")
    val name: String
  )

  class TipTrackingClick(
    @JsonProperty("name")
    val name: String,

    @JsonProperty("target")
    val target: TipTrackingClickTarget?,
  )

  class TipTrackingClickTarget(
    @JsonProperty("id")
    val id: String,

    @JsonProperty("type")
    val type: String,

    @JsonProperty("name")
    val name: String?,

    @JsonProperty("referralCommission")
    val referralCommission: Boolean?,

    @JsonProperty("provider")
    val provider: String?
  )

  /**
   * Each constant's value is the same as its name.
   */
  companion object {
    const val TJT_MAKE_OFFER = "TJT_MAKE_OFFER"
    const val MOTOR_DIGITAL_CONTRACT = "MOTOR_DIGITAL_CONTRACT"
    const val DISCLAIMER = "DISCLAIMER"
  }
}
