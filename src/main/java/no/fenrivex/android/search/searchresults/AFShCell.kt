/*
 * A result cell that carries no data; its only trait is the fixed view type 13.
 */
package no.fenrivex.android.search.searchresults

import no.fenrivex.searchui.cell.Cell

class AFShCell : Cell() {
    override val viewType: Int = 13
}
