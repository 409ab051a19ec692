/*
 * Serializable wrapper for a list of chip items, with the field exposed to Jackson as a property.
 */
package no.fenrivex.android.candidateprofile.locations

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import no.fenrivex.android.candidateprofile.data.ChipItem

data class ChipItemListWrapper(@field:JsonProperty val list: List<ChipItem>) : Serializable
