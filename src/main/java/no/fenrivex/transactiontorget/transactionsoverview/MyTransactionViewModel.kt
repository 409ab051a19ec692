/*
 * Loads the user's transactions as soon as the ViewModel is created and publishes Loading, Error
 * or Success through a StateFlow. Success carries the tab to show: a tab position stored in
 * SavedStateHandle wins over the server's default, and -1 counts as no stored tab.
 * updateTabPosition only writes that stored value, so it affects later loads rather than the
 * current state. startUserKyc reuses the same Error state on failure and otherwise passes the
 * redirect URL to the caller.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.transactiontorget.TjtRepository

class MyTransactionViewModel(
    private val repository: TjtRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _state = MutableStateFlow<TransactionState>(TransactionState.Loading)
    val state: StateFlow<TransactionState> = _state.asStateFlow()
    /**
     * Kept only in this ViewModel's memory, not in SavedStateHandle.
     */
    var buyingTabScrollState: Parcelable? = null
    var sellingTabScrollState: Parcelable? = null

    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            _state.value = TransactionState.Loading
            // The referer may arrive as the literal string "null"
            val referer = savedStateHandle.get<String>("referer").let {
                if (it == null || it == "null") null else it
            }
            // Sends a null referer when the key is absent or holds "null".
            when (val result = repository.getTransactionsSuspend(referer)) {
                is Either.Left -> {
                    // A failure is logged and shown as a generic Error, without its details.
                    NmpLog.e(this, result.value)
                    _state.value = TransactionState.Error
                }

                is Either.Right -> {
                    // -1 is treated like a missing key, so a stored -1 falls through to the
                    // server's default.
                    val savedTabPosition = savedStateHandle.get<Int>("tabPosition").takeIf { it != -1 }
                    val tab = when {
                        _state.value is TransactionState.Success -> (_state.value as TransactionState.Success).tabPosition
                        // Any value other than "SELL" or "BUY", including an empty one, opens the
                        // selling tab. For example, with no stored tab and "BUY" from the server,
                        // the buying tab is chosen.
                        savedTabPosition == null -> when (result.value.sections.transactions.tabPosition) {
                            "SELL" -> TransactionTab.SellingTab.viewType
                            "BUY" -> TransactionTab.BuyingTab.viewType
                            else -> TransactionTab.SellingTab.viewType
                        }
                        else -> savedTabPosition
                    }
                    _state.value = TransactionState.Success(
                        response = result.value,
                        tabPosition = tab
                    )
                }
            }
        }
    }

    fun updateTabPosition(tabPosition: Int) {
        // Does not change the tab in the current Success state; only a later load reads this
        // stored value.
        savedStateHandle["tabPosition"] = tabPosition
    }

    fun startUserKyc(onSuccess: (String) -> Unit) {
        viewModelScope.launch {
            // No Loading state is emitted while this runs. A failure replaces the whole screen
            // state with Error, even when transactions had already loaded.
            when (val result = repository.startUserKYC("TRANSACTION_OVERVIEW")) {
                is Either.Left -> {
                    _state.value = TransactionState.Error
                }

                is Either.Right -> {
                    onSuccess(result.value.kycRedirectUrl)
                }
            }
        }
    }
}
