package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.product.model.ProductOrderResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Keeps one buy-button state per product urn and orders a product when its button is tapped.
 */
class UpsaleItemBuyViewModel(
    private val upsaleRepository: UpsaleRepository,
) : ViewModel() {

    private val _buttonStates = MutableStateFlow<Map<String, ButtonState>>(emptyMap())
    val buttonStates: StateFlow<Map<String, ButtonState>> = _buttonStates.asStateFlow()

    /**
     * Adds a DEFAULT state for each product that has none; known products keep their state.
     */
    fun addButtonStatesForProducts(products: List<UnselectedProductItemUIModel>) {
        _buttonStates.update { states ->
            states + products
                .filter { it.specificationUrn !in states }
                .associate { it.specificationUrn to ButtonState.DEFAULT }
        }
    }

    /**
     * While the order runs the product's button shows progress and the others are disabled.
     * onResult gets the order, or null when it failed.
     */
    fun onBuyButtonClicked(adId: Long, productUrn: String, onResult: (ProductOrderResult?) -> Unit) {
        _buttonStates.update { states ->
            states.mapValues { (urn, _) -> if (urn == productUrn) ButtonState.PROGRESS else ButtonState.DISABLED }
        }
        viewModelScope.launch {
            val result = upsaleRepository.orderProduct(adId, productUrn).getOrNull()
            _buttonStates.update { states -> states.mapValues { ButtonState.DEFAULT } }
            onResult(result)
        }
    }
}
