package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * JSON uses constant names, and unrecognised ones can map to UNKNOWN.
 */
enum class PaymentType { FREE, CREDITCARD, VIPPS, @JsonEnumDefaultValue UNKNOWN }
