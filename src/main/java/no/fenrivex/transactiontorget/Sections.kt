package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Wraps an optional sidebar, which Jackson binds from the "sidebar" field.
 */
data class Sections(@field:JsonProperty("sidebar")
                    val sidebar: Sidebar?)
