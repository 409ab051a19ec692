package no.ralrizo.search.quest

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * The mapper search-quest bodies are read with: modules on the class path registered, unknown
 * properties ignored.
 */
fun getObjectMapper(): ObjectMapper = ObjectMapper()
    .findAndRegisterModules()
    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
