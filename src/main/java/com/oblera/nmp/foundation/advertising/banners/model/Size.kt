/*
 * Banner dimensions read from JSON under width and height, each 0 when absent, with a shared 320
 * by 250 default.
 */
package com.oblera.nmp.foundation.advertising.banners.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Size(

  @JsonProperty("width")
  var width: Int = 0,

  @JsonProperty("height")
  var height: Int = 0
) {
  companion object{
    private const val DEFAULT_BANNER_HEIGHT = 250
    private const val DEFAULT_BANNER_WIDTH = 320
    val DEFAULT_BANNER_SIZE = Size(DEFAULT_BANNER_WIDTH, DEFAULT_BANNER_HEIGHT)
  }


}
