package com.oblera.nmp.foundation.adinput.ad.service

import com.oblera.nmp.foundation.adinput.admodel.model.AdInputModel
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode

interface AdInputQueryHandlerCallback {

    /**
     * AdInputQueryHandler only calls the result-only overload below.
     */
    fun onSuccess(model: AdInputModel, result: AdInputResult)

    fun onSuccess(result: AdInputResult)

    fun onError(resultMode: FinnResultLayoutMode, httpCode: Int)
}
