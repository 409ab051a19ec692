/*
 * Holds the market grid's content state and a separate collapsed flag for the UI to observe. The
 * content starts as Hidden and is replaced only when a requestMarkets call finishes.
 * requestMarkets runs the use case in viewModelScope and stores the mapped result. collapse
 * changes only the flag and never touches the content.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.GetMarketGridUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MarketGridViewModel(
    private val getMarketGridUseCase: GetMarketGridUseCase,
    private val marketGridViewStateMapper: MarketGridViewStateMapper,
    private val nmpLogWrapper: NmpLogWrapper
) : ViewModel() {

    private val _contentState = MutableStateFlow<MarketGridViewState>(MarketGridViewState.Hidden)
    val contentState: StateFlow<MarketGridViewState> = _contentState.asStateFlow()

    private val _collapsedState = MutableStateFlow(false)
    val collapsedState: StateFlow<Boolean> = _collapsedState.asStateFlow()

    fun requestMarkets() {
        nmpLogWrapper.dLocalOnly(
            MarketGridViewModel::class.java.simpleName,
            "requestMarkets, collapsedState = ${collapsedState.value}"
        )
        // Each call starts its own coroutine. If requests overlap, each one writes its result, so
        // the last to finish wins. Work still running is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val result = getMarketGridUseCase.execute()
            _contentState.value = marketGridViewStateMapper.map(result)
        }
    }

    fun collapse(collapse: Boolean) {
        nmpLogWrapper.dLocalOnly(
            MarketGridViewModel::class.java.simpleName,
            "collapse::$collapse requested. Will do it: ${collapse != collapsedState.value}"
        )
        // Asking for the current value returns early, so the flag is written only on a real
        // change. For example, collapse(true) while already collapsed writes nothing.
        if (collapse == collapsedState.value) {
            return
        }
        _collapsedState.value = collapse
    }
}
