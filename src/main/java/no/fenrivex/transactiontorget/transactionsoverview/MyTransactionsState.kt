package no.fenrivex.transactiontorget.transactionsoverview

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The overview's open tab and the scroll positions of its two lists, kept while the screen is
 * away. A null tab position lets the server's preferred tab decide on the first load.
 */
class MyTransactionsState(
    @JsonProperty("tabPosition") startingTabPosition: Int? = null,
    @JsonIgnore var sellingTabScrollState: Parcelable? = null,
    @JsonIgnore var buyingTabScrollState: Parcelable? = null,
) {
    @JsonProperty("tabPosition")
    var tabPosition: Int? = startingTabPosition
}
