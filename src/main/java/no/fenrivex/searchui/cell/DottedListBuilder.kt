/*
 * A SeparatedListBuilder that puts a bullet between spaces between its entries.
 */
package no.fenrivex.searchui.cell

class DottedListBuilder : SeparatedListBuilder(" • ")
