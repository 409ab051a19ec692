package no.fenrivex.android.serviceregistry.services

import android.content.Context

interface ObjectPage {
    /**
     * Opens the ad: its management page when it is the user's own ad, else its object page.
     */
    fun showOrManageAd(context: Context, adId: Long?)
}
