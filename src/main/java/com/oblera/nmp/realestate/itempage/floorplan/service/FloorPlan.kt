/*
 * Maps the JSON key uris to a nullable list of floor plan URIs.
 */
package com.oblera.nmp.realestate.itempage.floorplan.service

import com.fasterxml.jackson.annotation.JsonProperty

data class FloorPlan(@JsonProperty("uris") val uris: List<String>?)
