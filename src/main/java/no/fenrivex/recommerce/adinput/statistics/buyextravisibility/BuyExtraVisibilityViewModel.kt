/*
 * Backs the screen for buying extra visibility on an ad, and publishes its load state through a
 * StateFlow. Construction reads the ad id from targetUrl. It then loads the ad's selected and
 * unselected upsale products on the IO dispatcher and publishes them as one Success value. Click
 * events either reload that data or order the chosen products. After an order, the navigator is
 * told whether it is already completed or still awaits payment.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.managead.AdAction
import com.oblera.nmp.foundation.adinput.managead.AdActionId
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepository
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.talvimex.state.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.recommerce.adinput.R

class BuyExtraVisibilityViewModel(
    val targetUrl: String,
    val upsaleRepository: UpsaleRepository,
    private val adInputNavigator: AdInputNavigator,
    resourceProvider: ResourceProvider
) : ViewModel() {

    /**
     * Starts as Loading so observers see a pending screen before the init load publishes its first
     * result.
     */
    private val _state = MutableStateFlow<State<BuyExtraVisibilityData>>(State.Loading)
    val state: StateFlow<State<BuyExtraVisibilityData>> = _state
    /**
     * Null when the query has no adId parameter. It is kept as a string, so each use converts it;
     * for example, "?adId=42" gives 42.
     */
    private val adId = Uri.parse(targetUrl).getQueryParameter("adId")
    private val adType = AdInType.RECOMMERCE

    /**
     * Built once from a localized label and passed unchanged into every Success value.
     */
    private var action = AdAction(
        AdActionId.UPSALE,
        resourceProvider.getString(R.string.boost_visibility_label)
    )

    init {
        loadUpsaleData()
    }

    private fun loadUpsaleData() {
        _state.value = State.Loading
        // A missing or non-numeric id, such as "adId=abc", skips the fetch and sets the Invalid
        // URL error instead.
        adId?.toLongOrNull()?.let { adId ->
            viewModelScope.launch {
                // The two fetches run one after the other, and a null result from either becomes
                // an empty list, so Success carries lists on this path.
                val selected = withContext(Dispatchers.IO) {
                    upsaleRepository.getSelectedProducts(adId).orEmpty()
                }
                val unselected = withContext(Dispatchers.IO) {
                    upsaleRepository.getUnselectedProducts(adType, adId).orEmpty()
                }
                _state.value = State.Success(
                    BuyExtraVisibilityData(
                        adId,
                        adType,
                        selected,
                        unselected,
                        action
                    )
                )
            }
        } ?: run {
            _state.value = State.Error(IllegalStateException("Invalid URL"))
        }
    }

    fun onClickEvent(clickEvent: BuyExtraVisibilityClickEvent) {
        when (clickEvent) {
            is BuyExtraVisibilityClickEvent.ToPaymentClicked -> handleToPaymentClicked(clickEvent)

            // Retry resets state to Loading and repeats both fetches.
            BuyExtraVisibilityClickEvent.Retry -> loadUpsaleData()
        }
    }

    private fun handleToPaymentClicked(
        clickEvent: BuyExtraVisibilityClickEvent.ToPaymentClicked
    ) {
        clickEvent.let {
            val context = it.context
            adId?.toLong()?.let { adId ->
                viewModelScope.launch {
                    val result = withContext(Dispatchers.IO) {
                        // Product URNs are sent as one comma-separated string, so ["a", "b"]
                        // becomes "a,b". A failed order turns into null through getOrNull.
                        upsaleRepository.orderProduct(
                            adId,
                            it.specificationUrns.joinToString(",")
                        ).getOrNull()
                    }
                    if (result != null) {
                        // A completed order skips the payment step, so the navigator gets a
                        // different callback than for an order still awaiting payment.
                        if (result.isCompleted) {
                            adInputNavigator.onOrderCompleted(
                                context,
                                adId,
                                adType,
                                result.orderId
                            )
                        } else {
                            adInputNavigator.onOrderReadyForPayment(
                                context,
                                adId,
                                adType,
                                result.orderId
                            )
                        }
                    } else {
                        // Replaces any Success state, so the screen shows the error until Retry
                        // reloads.
                        _state.value = State.Error(IllegalStateException("Failed to order product"))
                    }
                }
            }
        }
    }
}
