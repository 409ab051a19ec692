/*
 * Ad style variants, each with the style id its ad controller uses.
 */
package no.fenrivex.adout.afsh

enum class AFShStyle(val id: String) {
  GRID_TABLET("8716451853"),
  GRID("5570496253"),
  GRID_DARK("8850556437"),
  LIST("2342616459"),
  LIST_DARK("1522547671"),
  LIST_TABLET("1029534156"),
  LIST_TABLET_DARK("9209465368");

  companion object
}
