/*
 * Enumerates three expandable sections, each carrying a display string in value.
 */
package no.fenrivex.transactiontorget.objectpage

enum class ExpandableView(val value: String) {
    FIKS_FERDIG("Fiks ferdig"),
    DELIVERY("Delivery"),
    PAYMENT("Payment")
}
