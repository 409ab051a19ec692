/*
 * Lists payment states, each with the lowercase text it has in JSON.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class PaymentStatus(var value: String) {
    CREATED("created"),
    AUTHORIZED("authorized"),
    COMPLETED("completed"),
    /**
     * The value here is just cancelled, while the user constant below uses cancelled-by-user.
     */
    CANCELLED_BY_BACKEND("cancelled"),
    CANCELLED_BY_USER("cancelled-by-user"),
    FAILED("failed"),
    NOT_STARTED("not-started"),
    PENDING("pending"),
    SUCCESS("success"),
    /**
     * Jackson maps unrecognised text here only when its read-unknown-enum-values-using-default
     * feature is enabled.
     */
    @JsonEnumDefaultValue UNKNOWN("unknown");

    /**
     * Jackson writes each constant as this value, so CANCELLED_BY_BACKEND is written as cancelled.
     */
    @JsonValue
    override fun toString(): String = value

    companion object {
        /**
         * Reads a status by its value; null and unknown values give UNKNOWN.
         */
        fun parse(value: String?): PaymentStatus = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
