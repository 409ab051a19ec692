/*
 * Deserialized JSON object carrying an optional model spec under MODEL_SPEC.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import com.fasterxml.jackson.annotation.JsonProperty

class CarModel(@JsonProperty(MODEL_SPEC) val modelSpec: String?)
