/*
 * Receives ad input outcomes: one success form carries the model and result, the other only the
 * result, and errors carry a mode and HTTP code.
 */
package no.fenrivex.adinput.ad.service

import no.fenrivex.adinput.ad.model.AdInputModel
import no.fenrivex.adinput.ad.model.AdInputResult
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode

interface AdInputQueryHandlerCallback {

    fun onSuccess(model: AdInputModel, result: AdInputResult)

    fun onSuccess(result: AdInputResult)

    fun onError(resultMode: FinnResultLayoutMode, httpCode: Int)
}
