/*
 * Carries an order id and a completion flag; the constructor defaults are 0 and false.
 */
package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

class ProductOrderResult(
        @JsonProperty("order-id")
        val orderId: Long = 0L,
        @JsonProperty("is-completed")
        val isCompleted: Boolean = false
)
