package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * Where a transaction stands, as the server reports it in a status page's context.
 */
enum class TransactionState {
    BID_MADE,
    BID_CANCELED,
    BID_DECLINED,
    BID_TIMED_OUT,
    WAITING_FOR_ACCEPT,
    SELLER_ACCEPTED,
    SELLER_ACCEPTED_OTHER,
    WAITING_FOR_PICKUP,
    PACKAGE_IN_TRANSIT,
    EXTENDED_APPROVAL_PERIOD,
    DISPUTE,
    PAY_OUT_PENDING,
    PAY_OUT_DONE,
    CANCELED,

    @JsonEnumDefaultValue
    UNKNOWN,
}
