package no.fenrivex.trustcomponent.model

/**
 * The categories a trade is scored in; the service names them in upper snake case.
 */
enum class ScoreCategory {
    COMMUNICATION,
    TRANSACTION,
    AS_ADVERTISED,
    PAYMENT,
    REPUTATION,
    ;

    companion object {
        /** Null for a name this app does not know. */
        fun fromString(name: String?): ScoreCategory? =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
