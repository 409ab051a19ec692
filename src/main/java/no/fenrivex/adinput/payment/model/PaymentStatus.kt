/*
 * Lists the states a payment can be in, each paired with the exact string used for it in JSON.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class PaymentStatus(var value: String) {
    CREATED("created"),
    AUTHORIZED("authorized"),
    COMPLETED("completed"),
    CANCELLED_BY_BACKEND("cancelled"),
    CANCELLED_BY_USER("cancelled-by-user"),
    FAILED("failed"),
    /**
     * Only used for unmatched strings when the mapper enables
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
     */
    @JsonEnumDefaultValue
    UNKNOWN("unknown");

    @JsonValue
    override fun toString(): String {
        return value
    }
}
