package com.oblera.nmp.foundation.adinput.ad.service

import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode

/**
 * The outcome of saving the ad: its new state, or the error layout mode and http code.
 */
interface AdInputQueryHandlerCallback {

    fun onSuccess(result: AdInputResult)

    fun onError(resultMode: FinnResultLayoutMode, httpCode: Int)
}
