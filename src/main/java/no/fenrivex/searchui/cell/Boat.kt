/*
 * Fluent builder for BoatResultEntry: each setter stores one value and returns the same Boat so
 * calls can chain, and build() combines those values with heading, location and flags from Ad.
 * Setters never called leave their field null in the result, while id, image, price and year are
 * fixed and the timestamp is read at each build call.
 */
package no.fenrivex.searchui.cell

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.BoatResultEntry
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Price

class Boat : Ad<BoatResultEntry>() {
  private var length: Int? = null
  private var width: Int? = null
  private var motorType: String? = null
  private var motorFuel: String? = null
  private var motorSize: Double? = null

  fun length(newLength: Int) = this.also { length = newLength }

  fun width(newWidth: Int) = this.also { width = newWidth }

  fun motorType(newMotorType: String) = this.also { motorType = newMotorType }

  fun motorFuel(newMotorFuel: String) = this.also { motorFuel = newMotorFuel }

  /**
   * Unlike the other setters this accepts null, so an earlier motor size can be cleared.
   */
  fun motorSize(newMotorSize: Double?) = this.also { motorSize = newMotorSize }

  override fun build(): BoatResultEntry {
    return BoatResultEntry("1337", SearchKey.SEARCH_ID_REALESTATE_HOMES, heading, location, Image("http://example.com/ad.jpg", ""), flags, listOf(), System.currentTimeMillis(), null, null, null, null, listOf<Extra>(), Price(10000), null, 2022, null, motorType, motorFuel, null, motorSize, length, width)
  }
}
