package no.fenrivex.androidprivacy.consent

import com.google.gson.JsonObject

/**
 * The user's choice for one consent purpose: [id] is the purpose id of the consent platform,
 * [optIn] is null while the user has not chosen.
 */
data class ConsentPurposeCategory(
    val id: String?,
    val optIn: Boolean?,
    val type: CategoryType,
) : SchemaObject {

    override fun buildJson() = JsonObject().apply {
        addProperty("optIn", optIn)
        id?.takeIf { it.isNotEmpty() }?.let { addProperty("id", it) }
    }
}
