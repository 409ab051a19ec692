/*
 * Deserialized price holding an optional whole-number registration price.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import com.fasterxml.jackson.annotation.JsonProperty

class Price(@JsonProperty(REGISTRATION_PRICE) val registrationPrice: Int?)
