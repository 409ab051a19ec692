/*
 * Jackson model pairing an experiment's id and name, both required strings.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ActiveExperiment(
    @param:JsonProperty(value = "id")
    val id: String,
    @param:JsonProperty(value = "name")
    val name: String
)
