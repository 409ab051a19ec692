/*
 * One selectable vehicle variant: display name plus key, both Jackson-annotated fields.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import com.fasterxml.jackson.annotation.JsonProperty

class VariantItem(
    @field:JsonProperty val name: String,
    @field:JsonProperty val key: String
)
