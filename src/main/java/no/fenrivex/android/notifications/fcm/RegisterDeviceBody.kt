/*
 * JSON body for device registration, filled by FCMQueryHandler. Each field is serialized under the
 * name given in its JsonProperty annotation.
 */
package no.fenrivex.android.notifications.fcm

import com.fasterxml.jackson.annotation.JsonProperty

data class RegisterDeviceBody(
  @field:JsonProperty(
    "token"
  ) val token: String,
  @field:JsonProperty(
    "deviceType"
  ) val deviceType: String,
  @field:JsonProperty(
    "keyType"
  ) val keyType: String,
  @field:JsonProperty(
    "name"
  ) val name: String,
  @field:JsonProperty(
    "appVersion"
  ) val appVersion: Int,
  @field:JsonProperty(
    "osVersion"
  ) val osVersion: Int,
  @field:JsonProperty(
    "appId"
  ) val appId: String
)
