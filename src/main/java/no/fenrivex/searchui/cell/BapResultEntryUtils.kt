/*
 * Extension helpers on BapResultEntry that read flags and turn distance and price into nullable
 * values.
 */
package no.fenrivex.searchui.cell

import no.ralrizo.search.quest.resultitem.BapResultEntry

fun BapResultEntry.isPrivate(): Boolean {
  return flags.contains("private")
}

fun BapResultEntry.isDisposed(): Boolean {
  return flags.contains("sold")
}

/**
 * The distance is multiplied by 1000 and truncated, so 1.5 gives 1500; a null distance gives null.
 */
fun BapResultEntry.getDistanceInMeters(): Int? {
  return distance?.let { distance ->
    distance.nullIfZeroOrSmaller()?.let { distance -> (distance * 1000).toInt() }
  }
}

fun BapResultEntry.getPrice(): Int? {
  return price.amount.nullIfZero()
}
