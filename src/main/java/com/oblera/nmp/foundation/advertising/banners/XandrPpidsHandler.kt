/*
 * Receives the ANUserId list that XandrPpidObserver builds for each PPID update.
 */
package com.oblera.nmp.foundation.advertising.banners

import com.appnexus.opensdk.ANUserId

interface XandrPpidsHandler {
    fun setIds(userIds: List<ANUserId>)
}
