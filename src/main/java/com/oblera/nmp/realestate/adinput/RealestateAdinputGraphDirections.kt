/*
 * Builds the navigation actions that leave the real estate ad input graph, each as a NavDirections
 * object carrying the destination's arguments. Callers use the companion's factory functions,
 * which fill in defaults and return one of the nested classes. Navigation then reads actionId to
 * pick the action and arguments to get a newly built Bundle. Each nested class compares, hashes
 * and prints by its field values, so two directions built from equal inputs are equal. Object
 * arguments go into the bundle as Parcelable or Serializable, depending on which interface the
 * declared argument class implements; some argument types throw when the class implements neither.
 */
package com.oblera.nmp.realestate.adinput

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice

import java.io.Serializable
import java.util.Arrays

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams

/**
 * The private constructor means the class is never instantiated; only its companion functions and
 * nested classes are used.
 */
class RealestateAdinputGraphDirections private constructor() {
  public companion object {
    /**
     * map and toTypedArray copy selectedImages into a new Array<Uri>, the exact type
     * ToRealEstateGraph takes, so later writes to the caller's array do not reach the directions.
     * A null array stays null.
     */
    public fun toRealEstateGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<out Uri>? = null,
    ): NavDirections = ToRealEstateGraph(market, userIsVerified, selectedImages?.map { it }?.toTypedArray())

    /**
     * Takes the same kind of argument as toEditor but leads to a different action id.
     */
    public fun toRealEstateEditor(params: AdInputEditorParams): NavDirections =
        ToRealEstateEditor(params)

    /**
     * Leads to the generic editor action rather than the real estate one, with the same params
     * argument.
     */
    public fun toEditor(params: AdInputEditorParams): NavDirections = ToEditor(params)

    /**
     * None of the three values has a default, so every caller must supply the revision along with
     * the ad id and type.
     */
    public fun toPublishChoices(
      adId: Long,
      adType: AdInType,
      adRevision: Long,
    ): NavDirections = ToPublishChoices(adId, adType, adRevision)

    /**
     * Wraps the base product state unchanged in ToBaseProduct.
     */
    public fun toBaseProduct(state: AdInputBaseProductState): NavDirections =
        ToBaseProduct(state)

    /**
     * adType defaults to AdInType.UNKNOWN when the caller leaves it out; toPaymentMethods and
     * toPaymentProcessing use the same default.
     */
    public fun toUpsale(
      selectedChoice: CheckoutChoice,
      pageTitle: String?,
      adId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = ToUpsale(selectedChoice, pageTitle, adId, adType)

    /**
     * Needs only the ad and order ids; adType is optional for the caller.
     */
    public fun toPaymentMethods(
      adId: Long,
      orderId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = ToPaymentMethods(adId, orderId, adType)

    /**
     * Besides the adType default, paymentId defaults to 0 and paymentStatus to
     * PaymentStatus.UNKNOWN, so a caller starting a payment need only pass the ad, the order and
     * the payment type.
     */
    public fun toPaymentProcessing(
      adId: Long,
      orderId: Long,
      paymentType: PaymentType,
      adType: AdInType = AdInType.UNKNOWN,
      paymentId: Long = 0L,
      paymentStatus: PaymentStatus = PaymentStatus.UNKNOWN,
    ): NavDirections = ToPaymentProcessing(adId, orderId, paymentType, adType, paymentId,
        paymentStatus)
  }

  /**
   * Leads into the real estate graph with the chosen market, whether the user is verified and any
   * images already picked.
   */
  public class ToRealEstateGraph(
    public val market: AdInputMarket,
    public val userIsVerified: Boolean,
    public val selectedImages: Array<Uri>?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRealEstateGraph

    /**
     * Each read builds a new Bundle, so a receiver's changes to one bundle do not show up in the
     * next read.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The check is on the declared class AdInputMarket, not on the value, so every market
        // takes the same branch; Parcelable is chosen when the class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
          result.putParcelable("market", this.market as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
          result.putSerializable("market", this.market as Serializable)
        } else {
          // Thrown from the getter, so a market class that implements neither interface fails when
          // the arguments are read, not when the directions are built.
          throw UnsupportedOperationException(AdInputMarket::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("userIsVerified", this.userIsVerified)
        // A null selectedImages is stored under its key as null rather than left out.
        result.putParcelableArray("selectedImages", this.selectedImages)
        return result
      }

    /**
     * Compares by values; the exact class check means an instance can only equal another
     * ToRealEstateGraph.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ToRealEstateGraph

      if (market != other.market) return false
      if (userIsVerified != other.userIsVerified) return false
      // Arrays.equals compares element by element, so two instances holding different arrays with
      // the same Uris in the same order are equal, and two null arrays are equal as well.
      if (!Arrays.equals(selectedImages, other.selectedImages)) return false

      return true
    }

    /**
     * Folds the fields with the multiplier 31 in the order equals checks them; contentHashCode
     * hashes the array by its elements to match Arrays.equals, so equal instances hash alike.
     */
    public override fun hashCode(): Int {
      var result = market.hashCode()
      result = 31 * result + userIsVerified.hashCode()
      // With no images the step is 31 * result + 0; for example a running value of 7 becomes 217.
      result = 31 * result + (selectedImages?.contentHashCode() ?: 0)
      return result
    }

    /**
     * Arrays.toString prints the Uris themselves, or "null" when there is no array, rather than
     * the array's identity.
     */
    public override fun toString(): String =
        "ToRealEstateGraph(market=$market, userIsVerified=$userIsVerified, selectedImages=${Arrays.toString(selectedImages)})"
  }

  /**
   * Opens the real estate editor with the editor parameters stored under the "params" key.
   */
  public class ToRealEstateEditor(
    public val params: AdInputEditorParams,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRealEstateEditor

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ToRealEstateEditor

      if (params != other.params) return false

      return true
    }

    /**
     * Hashes params alone, matching equals, which compares only params.
     */
    public override fun hashCode(): Int = params.hashCode()

    public override fun toString(): String = "ToRealEstateEditor(params=$params)"
  }

  /**
   * Carries the same single params argument as ToRealEstateEditor and builds the same bundle; only
   * the action id differs.
   */
  public class ToEditor(
    public val params: AdInputEditorParams,
  ) : NavDirections {
    public override val actionId: Int = R.id.toEditor

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ToEditor

      if (params != other.params) return false

      return true
    }

    public override fun hashCode(): Int = params.hashCode()

    public override fun toString(): String = "ToEditor(params=$params)"
  }

  public class ToPublishChoices(
    public val adId: Long,
    public val adType: AdInType,
    public val adRevision: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toPublishChoices

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // adId and adRevision go in as longs; adType goes in as Parcelable or Serializable, and
        // the getter throws if AdInType implements neither.
        result.putLong("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("adRevision", this.adRevision)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ToPublishChoices

      if (adId != other.adId) return false
      if (adType != other.adType) return false
      if (adRevision != other.adRevision) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = adId.hashCode()
      result = 31 * result + adType.hashCode()
      result = 31 * result + adRevision.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToPublishChoices(adId=$adId, adType=$adType, adRevision=$adRevision)"
  }

  /**
   * Carries the whole base product state as the one argument "state".
   */
  public class ToBaseProduct(
    public val state: AdInputBaseProductState,
  ) : NavDirections {
    public override val actionId: Int = R.id.toBaseProduct

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
          result.putParcelable("state", this.state as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
          result.putSerializable("state", this.state as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ToBaseProduct

      if (state != other.state) return false

      return true
    }

    public override fun hashCode(): Int = state.hashCode()

    public override fun toString(): String = "ToBaseProduct(state=$state)"
  }

  public class ToUpsale(
    public val selectedChoice: CheckoutChoice,
    public val pageTitle: String?,
    public val adId: Long,
    public val adType: AdInType,
  ) : NavDirections {
    public override val actionId: Int = R.id.toUpsale

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Unlike selectedChoice below, adType has no else branch: if AdInType implements neither
        // interface, the key is left out of the bundle and nothing is thrown.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        // selectedChoice must be Parcelable or Serializable; otherwise the getter throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
          result.putParcelable("selectedChoice", this.selectedChoice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
          result.putSerializable("selectedChoice", this.selectedChoice as Serializable)
        } else {
          throw UnsupportedOperationException(CheckoutChoice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null pageTitle is stored under its key as a null string.
        result.putString("pageTitle", this.pageTitle)
        result.putLong("adId", this.adId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ToUpsale

      if (selectedChoice != other.selectedChoice) return false
      if (pageTitle != other.pageTitle) return false
      if (adId != other.adId) return false
      if (adType != other.adType) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = selectedChoice.hashCode()
      result = 31 * result + (pageTitle?.hashCode() ?: 0)
      result = 31 * result + adId.hashCode()
      result = 31 * result + adType.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToUpsale(selectedChoice=$selectedChoice, pageTitle=$pageTitle, adId=$adId, adType=$adType)"
  }

  public class ToPaymentMethods(
    public val adId: Long,
    public val orderId: Long,
    public val adType: AdInType,
  ) : NavDirections {
    public override val actionId: Int = R.id.toPaymentMethods

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        // As in ToUpsale, adType is left out rather than thrown on when AdInType implements
        // neither Parcelable nor Serializable.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ToPaymentMethods

      if (adId != other.adId) return false
      if (orderId != other.orderId) return false
      if (adType != other.adType) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = adId.hashCode()
      result = 31 * result + orderId.hashCode()
      result = 31 * result + adType.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToPaymentMethods(adId=$adId, orderId=$orderId, adType=$adType)"
  }

  /**
   * Carries the order and payment into payment processing; paymentId and paymentStatus keep the
   * factory defaults of 0 and UNKNOWN unless the caller sets them.
   */
  public class ToPaymentProcessing(
    public val adId: Long,
    public val orderId: Long,
    public val paymentType: PaymentType,
    public val adType: AdInType,
    public val paymentId: Long,
    public val paymentStatus: PaymentStatus,
  ) : NavDirections {
    public override val actionId: Int = R.id.toPaymentProcessing

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        // paymentId is stored even when it is the default 0.
        result.putLong("paymentId", this.paymentId)
        if (Parcelable::class.java.isAssignableFrom(PaymentType::class.java)) {
          result.putParcelable("paymentType", this.paymentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentType::class.java)) {
          result.putSerializable("paymentType", this.paymentType as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // paymentType throws when its class implements neither interface, while paymentStatus,
        // like adType, is then just left out of the bundle.
        if (Parcelable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
          result.putParcelable("paymentStatus", this.paymentStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
          result.putSerializable("paymentStatus", this.paymentStatus as Serializable)
        }
        return result
      }

    /**
     * Two instances are equal only when all six fields match.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ToPaymentProcessing

      if (adId != other.adId) return false
      if (orderId != other.orderId) return false
      if (paymentType != other.paymentType) return false
      if (adType != other.adType) return false
      if (paymentId != other.paymentId) return false
      if (paymentStatus != other.paymentStatus) return false

      return true
    }

    /**
     * Folds the six fields with 31 in the order equals checks them; each Long adds its own
     * hashCode.
     */
    public override fun hashCode(): Int {
      var result = adId.hashCode()
      result = 31 * result + orderId.hashCode()
      result = 31 * result + paymentType.hashCode()
      result = 31 * result + adType.hashCode()
      result = 31 * result + paymentId.hashCode()
      result = 31 * result + paymentStatus.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToPaymentProcessing(adId=$adId, orderId=$orderId, paymentType=$paymentType, adType=$adType, paymentId=$paymentId, paymentStatus=$paymentStatus)"
  }
}

/**
 * The name the app's navigation module uses for the same directions.
 */
typealias RealEstateAdinputGraphDirections = RealestateAdinputGraphDirections
