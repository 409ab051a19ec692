/*
 * Builds a tracking id of the form sdrn:env:type:uuid, with a fresh random UUID on each call.
 */
@file:JvmName("SearchSuggestionKt")

package no.ralrizo.search.quest.suggestion

import java.util.UUID

fun createRandomId(itemType: String, trackingEnv: String): String {
    val id = UUID.randomUUID().toString()
    return "sdrn:$trackingEnv:$itemType:$id"

}
