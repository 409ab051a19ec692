package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The description that comes with a fee line. No screen reads its fields, so none are mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Description : Serializable
