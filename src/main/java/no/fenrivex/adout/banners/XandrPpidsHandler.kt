/*
 * Receives each full user id list built by XandrPpidObserver.
 */
package no.fenrivex.adout.banners

import com.appnexus.opensdk.ANUserId

interface XandrPpidsHandler {
    fun setIds(userIds: List<ANUserId>)
}
