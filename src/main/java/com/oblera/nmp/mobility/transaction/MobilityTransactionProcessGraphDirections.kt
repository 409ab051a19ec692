/*
 * Builds navigation directions to the mobility transaction process and passes the transaction url
 * as a bundle argument. The outer class cannot be constructed, so callers use the companion
 * factory.
 */
package com.oblera.nmp.mobility.transaction

import android.os.Bundle
import androidx.navigation.NavDirections

public class MobilityTransactionProcessGraphDirections private constructor() {
  public data class ToMobilityTransactionProcess(
      public val transactionUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMobilityTransactionProcess

    public override val arguments: Bundle
      get() {
        // Each read of arguments builds a new bundle, with the url under the key transactionUrl.
        val result = Bundle()
        result.putString("transactionUrl", this.transactionUrl)
        return result
      }
  }

  public companion object {
    public fun toMobilityTransactionProcess(transactionUrl: String): NavDirections =
        ToMobilityTransactionProcess(transactionUrl)
  }
}
