/*
 * Gives each settings row a string key. Jackson serializes a constant through toString as that
 * key, e.g. CUSTOMER_SERVICE as "customer-service".
 */
package no.fenrivex.mypage

import com.fasterxml.jackson.annotation.JsonValue

enum class SettingsPageItemId(override val id: String) : ItemId {
    NOTIFICATIONS("notifications"),
    PAYMENT("payment"),
    SECURITY("security"),
    FOLLOW("follow"),
    ABOUT("about"),
    PRIVACY("privacy"),
    CUSTOMER_SERVICE("customer-service"),
    DEBUG_MENU("debug"),
    APPEARANCE("appearance"),
    EXPERIMENTAL("experimental");

    @JsonValue
    override fun toString() = id
}
