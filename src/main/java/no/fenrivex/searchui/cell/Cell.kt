/*
 * Base for search list cells: each one declares a viewType, and adId defaults to NO_AD_ID.
 */
package no.fenrivex.searchui.cell

abstract class Cell {
  open val adId: Long = NO_AD_ID

  abstract val viewType: Int

  companion object {
    const val DEFAULT_AD_ID = 0L
    const val NO_AD_ID = -1L
  }
}
