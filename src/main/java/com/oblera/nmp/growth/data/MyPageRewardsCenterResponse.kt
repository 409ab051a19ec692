package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The answer of the my-page rewards entry; a successful answer means the entry is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MyPageRewardsCenterResponse
