/*
 * Carries the handbrake text read from JSON, each field bound to the key named in its annotation;
 * url and minRequiredBuild may be null.
 */
package com.oblera.nmp.remoteconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class HandbrakeRemoteConfig(
    @field:JsonProperty("kind")
    val kind: HandbrakeKind,
    @field:JsonProperty("title")
    val title: String,
    @field:JsonProperty("message")
    val message: String,
    @field:JsonProperty("buttonTitle")
    val buttonTitle: String,
    @field:JsonProperty("url")
    val url: String?,
    @field:JsonProperty("minRequiredBuild")
    val minRequiredBuild: Long? = null,
)
