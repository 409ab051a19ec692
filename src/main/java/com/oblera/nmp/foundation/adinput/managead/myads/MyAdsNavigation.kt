/*
 * Abstracts navigation from my-ads to ad creation or to managing one ad.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult

interface MyAdsNavigation {

    fun toNewAd(context: Context)

    fun toAdManagement(context: Context, item: AdSummaryResult)
}
