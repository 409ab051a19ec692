/*
 * Defines the navigation directions of one graph. Each nested class pairs a fixed action id with
 * the arguments that action needs, and the companion's factory functions build these classes, fill
 * in defaults and return the NavDirections interface type. Reading arguments builds a new Bundle
 * every time. Primitives and strings are written directly, while object arguments go through a
 * Parcelable-or-Serializable check made on the declared class. Each class compares, hashes and
 * prints all of its constructor fields, so two directions with the same class and values are
 * equal. Every field is a val set by the constructor, so nothing changes after creation and no
 * call order is needed.
 */
package com.oblera.nmp

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.talvimex.communication.convopicker.domain.Mode
import java.io.Serializable
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/**
 * The outer class has no fields or methods of its own. Everything is reached through its nested
 * classes or its companion object.
 */
class RootGraphDirections {
  /**
   * Direction carrying an optional NewAdArgs. A null argument is still written into the bundle
   * under its key, so a reader finds the key present with a null value rather than absent.
   */
  public class ToNewAd(
    public val newAdArgs: NewAdArgs? = null,
  ) : NavDirections {
    /**
     * Set per instance but always the same value for this class. When the direction is passed to
     * navigate, the navigation library picks the action by this id and pairs it with the arguments
     * bundle.
     */
    public override val actionId: Int = R.id.toNewAd

    /**
     * This is a getter, not a stored property. Each read allocates and fills a new Bundle, so
     * changes a caller makes to one returned bundle never reach the next read or this object.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The test is made on the declared class NewAdArgs, not on the runtime value, so the same
        // branch is chosen for every instance, including null. If a type were both Parcelable and
        // Serializable, Parcelable would win because it is tested first.
        if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          // The value goes to putParcelable without a cast. That only compiles when NewAdArgs is
          // itself a Parcelable type, so this is the branch that runs.
          result.putParcelable("newAdArgs", this.newAdArgs)
        } else if (Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          // If neither interface matched, no branch would write anything and the key would simply
          // be missing. This direction has no throwing else branch.
          result.putSerializable("newAdArgs", this.newAdArgs as Serializable?)
        }
        return result
      }

    /**
     * Checks identity first, then the exact class, then the single field. The field is compared
     * with ==, which calls NewAdArgs.equals and treats two nulls as equal.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Comparing javaClass instead of using is means a ToFoundationNewAd holding the same
      // newAdArgs is never equal to a ToNewAd. A null other also fails here, because
      // null?.javaClass is null.
      if (other?.javaClass != javaClass) return false

      other as ToNewAd

      if (newAdArgs != other.newAdArgs) return false

      return true
    }

    /**
     * A null newAdArgs hashes to 0, which keeps two null-holding instances consistent with equals.
     * Otherwise the result is NewAdArgs's own hash.
     */
    public override fun hashCode(): Int {
      var result = newAdArgs?.hashCode() ?: 0
      return result
    }

    /**
     * Interpolation calls NewAdArgs.toString and prints null literally when the argument is
     * missing, for example ToNewAd(newAdArgs=null).
     */
    public override fun toString(): String = "ToNewAd(newAdArgs=$newAdArgs)"
  }

  /**
   * Same field, bundle key and equality rules as ToNewAd. Only the action id differs, so the two
   * are told apart by actionId and by the class check in equals.
   */
  public class ToFoundationNewAd(
    public val newAdArgs: NewAdArgs? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.toFoundationNewAd

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          result.putParcelable("newAdArgs", this.newAdArgs)
        } else if (Serializable::class.java.isAssignableFrom(NewAdArgs::class.java)) {
          result.putSerializable("newAdArgs", this.newAdArgs as Serializable?)
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToFoundationNewAd

      if (newAdArgs != other.newAdArgs) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = newAdArgs?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String = "ToFoundationNewAd(newAdArgs=$newAdArgs)"
  }

  /**
   * Direction into a conversation with four required primitives and eight nullable values. The
   * primitives are always written, and the seven nullable strings are written even when null.
   */
  public class ToConversation(
    public val anonymous: Boolean,
    public val eidVerified: Boolean,
    public val memberSince: Int,
    public val ratingCount: Int,
    public val conversationId: String?,
    public val partnerId: String?,
    public val partnerName: String?,
    public val partnerImage: String?,
    public val ratingScore: String?,
    public val itemId: String?,
    public val itemType: String?,
    public val conversationMode: ConversationMode?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toConversation

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // Keys are written in a different order from the constructor. This has no effect, because
        // a Bundle is read by key, not by position.
        val result = Bundle()
        result.putString("conversationId", this.conversationId)
        result.putString("partnerId", this.partnerId)
        result.putString("partnerName", this.partnerName)
        result.putString("partnerImage", this.partnerImage)
        // Booleans and ints use their typed setters, so a reader must use the matching typed
        // getter with the same key. Asking a Bundle for the wrong type returns the getter's
        // default instead of the stored value.
        result.putBoolean("anonymous", this.anonymous)
        result.putBoolean("eidVerified", this.eidVerified)
        result.putInt("memberSince", this.memberSince)
        // ratingScore is a String while ratingCount next to it is an Int, so the score passes
        // through as text and is not parsed here.
        result.putString("ratingScore", this.ratingScore)
        result.putInt("ratingCount", this.ratingCount)
        result.putString("itemId", this.itemId)
        result.putString("itemType", this.itemType)
        // The nullable cast lets a null mode be stored under its key. As with NewAdArgs, a type
        // that matched neither interface would leave the key out rather than raise an exception.
        if (Parcelable::class.java.isAssignableFrom(ConversationMode::class.java)) {
          result.putParcelable("conversationMode", this.conversationMode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ConversationMode::class.java)) {
          result.putSerializable("conversationMode", this.conversationMode as Serializable?)
        }
        return result
      }

    /**
     * Compares all twelve constructor fields and returns false at the first mismatch. Strings and
     * the mode use ==, so null equals null but never equals a value.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToConversation

      if (anonymous != other.anonymous) return false
      if (eidVerified != other.eidVerified) return false
      if (memberSince != other.memberSince) return false
      if (ratingCount != other.ratingCount) return false
      if (conversationId != other.conversationId) return false
      if (partnerId != other.partnerId) return false
      if (partnerName != other.partnerName) return false
      if (partnerImage != other.partnerImage) return false
      if (ratingScore != other.ratingScore) return false
      if (itemId != other.itemId) return false
      if (itemType != other.itemType) return false
      if (conversationMode != other.conversationMode) return false

      return true
    }

    /**
     * Folds the fields in constructor order as 31 * result + next, with null fields adding 0. For
     * example, anonymous = true starts at 1231, and eidVerified = false gives 31 * 1231 + 1237 =
     * 39398, and so on. Int arithmetic wraps silently on overflow, so later steps can turn
     * negative without error.
     */
    public override fun hashCode(): Int {
      var result = anonymous.hashCode()
      result = 31 * result + eidVerified.hashCode()
      result = 31 * result + memberSince.hashCode()
      result = 31 * result + ratingCount.hashCode()
      result = 31 * result + (conversationId?.hashCode() ?: 0)
      result = 31 * result + (partnerId?.hashCode() ?: 0)
      result = 31 * result + (partnerName?.hashCode() ?: 0)
      result = 31 * result + (partnerImage?.hashCode() ?: 0)
      result = 31 * result + (ratingScore?.hashCode() ?: 0)
      result = 31 * result + (itemId?.hashCode() ?: 0)
      result = 31 * result + (itemType?.hashCode() ?: 0)
      result = 31 * result + (conversationMode?.hashCode() ?: 0)
      return result
    }

    /**
     * Prints all twelve fields in constructor order, showing null literally for missing values.
     */
    public override fun toString(): String =
        "ToConversation(anonymous=$anonymous, eidVerified=$eidVerified, memberSince=$memberSince," +
        " ratingCount=$ratingCount, conversationId=$conversationId, partnerId=$partnerId," +
        " partnerName=$partnerName, partnerImage=$partnerImage, ratingScore=$ratingScore," +
        " itemId=$itemId, itemType=$itemType, conversationMode=$conversationMode)"
  }

  /**
   * Direction with one boolean that defaults to false, both in this constructor and in the
   * factory. Callers that omit it get false stored under the key, never a missing key.
   */
  public class ToMyPages(
    public val successfullyVerified: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMyPages

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putBoolean("successfullyVerified", this.successfullyVerified)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToMyPages

      if (successfullyVerified != other.successfullyVerified) return false

      return true
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, so the only two possible instances
     * hash to those two numbers.
     */
    public override fun hashCode(): Int {
      var result = successfullyVerified.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToMyPages(successfullyVerified=$successfullyVerified)"
  }

  /**
   * Direction carrying a required AdInType and a Long ad id. The factory defaults adId to -1L,
   * which the bundle stores like any other Long.
   */
  public class ToRecommerceCamera(
    public val adType: AdInType,
    public val adId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceCamera

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // A non-null cast: the field type is non-null, so adType is never stored as null.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        } else {
          // Thrown from the arguments getter itself, at the moment the bundle is read, when the
          // declared type is neither Parcelable nor Serializable. Because the test is on the
          // class, every instance would fail the same way, and adId would not have been written
          // yet.
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Reached only after adType has been stored successfully.
        result.putLong("adId", this.adId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToRecommerceCamera

      if (adType != other.adType) return false
      if (adId != other.adId) return false

      return true
    }

    /**
     * Long.hashCode combines the high and low 32 bits with xor. For the default adId = -1L that
     * gives 0, so the result is 31 * adType.hashCode(). For adId = 5L it is 31 * adType.hashCode()
     * + 5.
     */
    public override fun hashCode(): Int {
      var result = adType.hashCode()
      result = 31 * result + adId.hashCode()
      return result
    }

    public override fun toString(): String = "ToRecommerceCamera(adType=$adType, adId=$adId)"
  }

  /**
   * Holds the same two fields and bundle keys as ToRecommerceCamera. It hashes the same values to
   * the same number, but the exact-class check in equals keeps the two types apart.
   */
  public class ToRecommerceAddPhotos(
    public val adType: AdInType,
    public val adId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceAddPhotos

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // adId is written before the type check. If that check throws, the partly filled bundle is
        // never returned.
        result.putLong("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        } else {
          throw UnsupportedOperationException(AdInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToRecommerceAddPhotos

      if (adType != other.adType) return false
      if (adId != other.adId) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = adType.hashCode()
      result = 31 * result + adId.hashCode()
      return result
    }

    public override fun toString(): String = "ToRecommerceAddPhotos(adType=$adType, adId=$adId)"
  }

  /**
   * Direction whose only argument is AdInputEditorParams, stored under the key params. The field
   * is non-null, so the stored value is never null.
   */
  public class ToEditor(
    public val params: AdInputEditorParams,
  ) : NavDirections {
    public override val actionId: Int = R.id.toEditor

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          // Like the other required object arguments, the getter throws here rather than return a
          // bundle without params.
          throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToEditor

      if (params != other.params) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = params.hashCode()
      return result
    }

    public override fun toString(): String = "ToEditor(params=$params)"
  }

  /**
   * Direction with an id and two non-null strings. Neither string can be null, unlike the optional
   * strings of the conversation direction.
   */
  public class ToAdManagement(
    public val adId: Long,
    public val title: String,
    public val imageUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toAdManagement

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putString("title", this.title)
        result.putString("imageUrl", this.imageUrl)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToAdManagement

      if (adId != other.adId) return false
      if (title != other.title) return false
      if (imageUrl != other.imageUrl) return false

      return true
    }

    /**
     * For adId = 1L the fold starts at 1, becomes 31 + title.hashCode(), and ends as 31 times that
     * plus imageUrl.hashCode(). String hashes depend only on the characters, so equal strings give
     * equal results.
     */
    public override fun hashCode(): Int {
      var result = adId.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + imageUrl.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToAdManagement(adId=$adId, title=$title, imageUrl=$imageUrl)"
  }

  /**
   * Direction carrying AdInputBaseProductState under the key state, using the check that throws
   * when the type is neither Parcelable nor Serializable.
   */
  public class ToBaseProduct(
    public val state: AdInputBaseProductState,
  ) : NavDirections {
    public override val actionId: Int = R.id.toBaseProduct

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The Serializable condition spans two lines only for layout. The logic is the same
        // three-way check used for the other required objects.
        if (Parcelable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)) {
          result.putParcelable("state", this.state as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInputBaseProductState::class.java)
            ) {
          result.putSerializable("state", this.state as Serializable)
        } else {
          throw UnsupportedOperationException(AdInputBaseProductState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToBaseProduct

      if (state != other.state) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = state.hashCode()
      return result
    }

    public override fun toString(): String = "ToBaseProduct(state=$state)"
  }

  /**
   * Direction for a checkout choice with a nullable page title, an ad id, and an AdInType that the
   * factory defaults to AdInType.UNKNOWN.
   */
  public class ToUpsale(
    public val selectedChoice: CheckoutChoice,
    public val pageTitle: String?,
    public val adId: Long,
    public val adType: AdInType,
  ) : NavDirections {
    public override val actionId: Int = R.id.toUpsale

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // adType uses the two-branch form with no else. If AdInType matched neither interface,
        // this key would be left out, whereas selectedChoice below throws in the same case.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        // If this check throws, adType may already be in the bundle, but that bundle is dropped
        // along with the exception and never reaches the caller.
        if (Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
          result.putParcelable("selectedChoice", this.selectedChoice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
          result.putSerializable("selectedChoice", this.selectedChoice as Serializable)
        } else {
          throw UnsupportedOperationException(CheckoutChoice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // pageTitle has no factory default, so each call must name it even when null. A null is
        // stored as a present key with a null value.
        result.putString("pageTitle", this.pageTitle)
        result.putLong("adId", this.adId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToUpsale

      if (selectedChoice != other.selectedChoice) return false
      if (pageTitle != other.pageTitle) return false
      if (adId != other.adId) return false
      if (adType != other.adType) return false

      return true
    }

    /**
     * The fold follows constructor order (selectedChoice, pageTitle, adId, adType), not bundle
     * order. It only has to agree with equals, and both use the same four fields.
     */
    public override fun hashCode(): Int {
      var result = selectedChoice.hashCode()
      result = 31 * result + (pageTitle?.hashCode() ?: 0)
      result = 31 * result + adId.hashCode()
      result = 31 * result + adType.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToUpsale(selectedChoice=$selectedChoice, pageTitle=$pageTitle, adId=$adId," +
        " adType=$adType)"
  }

  /**
   * Direction for an ad and an order. Both ids are written first and adType last, using the
   * two-branch form that never throws.
   */
  public class ToPaymentMethods(
    public val adId: Long,
    public val orderId: Long,
    public val adType: AdInType,
  ) : NavDirections {
    public override val actionId: Int = R.id.toPaymentMethods

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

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
   * ToConfirmation, ToRecommerceConfirmation, ToMobilityConfirmation and ToRealEstateConfirmation
   * share the same three fields, keys and write order. They differ only in actionId and class.
   */
  public class ToConfirmation(
    public val adId: Long,
    public val orderId: Long,
    public val adType: AdInType,
  ) : NavDirections {
    public override val actionId: Int = R.id.toConfirmation

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        return result
      }

    /**
     * Because of the exact-class check, a ToConfirmation and a ToRecommerceConfirmation built from
     * the same adId, orderId and adType are not equal, even though their hash codes are the same.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToConfirmation

      if (adId != other.adId) return false
      if (orderId != other.orderId) return false
      if (adType != other.adType) return false

      return true
    }

    /**
     * For adId = 2L and orderId = 3L, the first two steps give 2 and then 31 * 2 + 3 = 65. The
     * result is 31 * 65 + adType.hashCode() = 2015 + adType.hashCode().
     */
    public override fun hashCode(): Int {
      var result = adId.hashCode()
      result = 31 * result + orderId.hashCode()
      result = 31 * result + adType.hashCode()
      return result
    }

    public override fun toString(): String = "ToConfirmation(adId=$adId, orderId=$orderId," +
        " adType=$adType)"
  }

  /**
   * Confirmation direction with the same shape as ToConfirmation. Its own action id is the only
   * thing that sets its bundle use apart.
   */
  public class ToRecommerceConfirmation(
    public val adId: Long,
    public val orderId: Long,
    public val adType: AdInType,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceConfirmation

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToRecommerceConfirmation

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

    public override fun toString(): String = "ToRecommerceConfirmation(adId=$adId," +
        " orderId=$orderId, adType=$adType)"
  }

  /**
   * Another confirmation direction of identical shape. A new field here would also have to be
   * added to its factory for callers to set it.
   */
  public class ToMobilityConfirmation(
    public val adId: Long,
    public val orderId: Long,
    public val adType: AdInType,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMobilityConfirmation

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToMobilityConfirmation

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

    public override fun toString(): String = "ToMobilityConfirmation(adId=$adId," +
        " orderId=$orderId, adType=$adType)"
  }

  /**
   * Fourth confirmation direction, identical in fields and keys to the others. Its factory gives
   * adType the same UNKNOWN default.
   */
  public class ToRealEstateConfirmation(
    public val adId: Long,
    public val orderId: Long,
    public val adType: AdInType,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRealEstateConfirmation

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToRealEstateConfirmation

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

    public override fun toString(): String = "ToRealEstateConfirmation(adId=$adId," +
        " orderId=$orderId, adType=$adType)"
  }

  /**
   * Search direction with three required object arguments, three display flags and a saved-search
   * id. ToRealEstateSearch, ToMobilitySearch and ToJobSearch share these fields, keys and checks.
   */
  public class ToRecommerceSearch(
    public val searchKey: SearchKey,
    public val params: SearchParams,
    public val searchHintState: SearchHintState,
    public val filterIsVisible: Boolean,
    public val filterAutoShow: Boolean,
    public val shouldShowBottombar: Boolean,
    public val savedSearchId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceSearch

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The three object checks run in a fixed order: searchKey, params, then searchHintState.
        // The first type that is neither Parcelable nor Serializable throws, and nothing after it
        // is written.
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
          result.putParcelable("searchKey", this.searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          result.putSerializable("searchKey", this.searchKey as Serializable)
        } else {
          throw UnsupportedOperationException(SearchKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(SearchParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The flags sit between params and searchHintState in the bundle. Readers depend only on
        // the key names and the boolean type, not on the order.
        result.putBoolean("filterIsVisible", this.filterIsVisible)
        result.putBoolean("filterAutoShow", this.filterAutoShow)
        result.putBoolean("shouldShowBottombar", this.shouldShowBottombar)
        if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java)) {
          result.putParcelable("searchHintState", this.searchHintState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
          result.putSerializable("searchHintState", this.searchHintState as Serializable)
        } else {
          throw UnsupportedOperationException(SearchHintState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The factory default of -1L is stored unchanged, so a reader sees -1L rather than a
        // missing key.
        result.putLong("savedSearchId", this.savedSearchId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToRecommerceSearch

      if (searchKey != other.searchKey) return false
      if (params != other.params) return false
      if (searchHintState != other.searchHintState) return false
      if (filterIsVisible != other.filterIsVisible) return false
      if (filterAutoShow != other.filterAutoShow) return false
      if (shouldShowBottombar != other.shouldShowBottombar) return false
      if (savedSearchId != other.savedSearchId) return false

      return true
    }

    /**
     * Seven-step fold in constructor order. With the factory defaults, the flags add 1231, 1237
     * and 1231 in turn, and savedSearchId = -1L adds 0, so the last step is just 31 times the
     * running value.
     */
    public override fun hashCode(): Int {
      var result = searchKey.hashCode()
      result = 31 * result + params.hashCode()
      result = 31 * result + searchHintState.hashCode()
      result = 31 * result + filterIsVisible.hashCode()
      result = 31 * result + filterAutoShow.hashCode()
      result = 31 * result + shouldShowBottombar.hashCode()
      result = 31 * result + savedSearchId.hashCode()
      return result
    }

    public override fun toString(): String = "ToRecommerceSearch(searchKey=$searchKey," +
        " params=$params, searchHintState=$searchHintState," +
        " filterIsVisible=$filterIsVisible, filterAutoShow=$filterAutoShow," +
        " shouldShowBottombar=$shouldShowBottombar, savedSearchId=$savedSearchId)"
  }

  /**
   * Same fields and bundle keys as ToRecommerceSearch. Only actionId and class differ, so the same
   * argument values can go to either action.
   */
  public class ToRealEstateSearch(
    public val searchKey: SearchKey,
    public val params: SearchParams,
    public val searchHintState: SearchHintState,
    public val filterIsVisible: Boolean,
    public val filterAutoShow: Boolean,
    public val shouldShowBottombar: Boolean,
    public val savedSearchId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRealEstateSearch

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
          result.putParcelable("searchKey", this.searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          result.putSerializable("searchKey", this.searchKey as Serializable)
        } else {
          throw UnsupportedOperationException(SearchKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(SearchParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("filterIsVisible", this.filterIsVisible)
        result.putBoolean("filterAutoShow", this.filterAutoShow)
        result.putBoolean("shouldShowBottombar", this.shouldShowBottombar)
        if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java)) {
          result.putParcelable("searchHintState", this.searchHintState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
          result.putSerializable("searchHintState", this.searchHintState as Serializable)
        } else {
          throw UnsupportedOperationException(SearchHintState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("savedSearchId", this.savedSearchId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToRealEstateSearch

      if (searchKey != other.searchKey) return false
      if (params != other.params) return false
      if (searchHintState != other.searchHintState) return false
      if (filterIsVisible != other.filterIsVisible) return false
      if (filterAutoShow != other.filterAutoShow) return false
      if (shouldShowBottombar != other.shouldShowBottombar) return false
      if (savedSearchId != other.savedSearchId) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = searchKey.hashCode()
      result = 31 * result + params.hashCode()
      result = 31 * result + searchHintState.hashCode()
      result = 31 * result + filterIsVisible.hashCode()
      result = 31 * result + filterAutoShow.hashCode()
      result = 31 * result + shouldShowBottombar.hashCode()
      result = 31 * result + savedSearchId.hashCode()
      return result
    }

    public override fun toString(): String = "ToRealEstateSearch(searchKey=$searchKey," +
        " params=$params, searchHintState=$searchHintState," +
        " filterIsVisible=$filterIsVisible, filterAutoShow=$filterAutoShow," +
        " shouldShowBottombar=$shouldShowBottombar, savedSearchId=$savedSearchId)"
  }

  /**
   * Third search direction with the same structure. Because equals compares exact classes, it
   * never equals a ToRecommerceSearch or ToRealEstateSearch holding the same values.
   */
  public class ToMobilitySearch(
    public val searchKey: SearchKey,
    public val params: SearchParams,
    public val searchHintState: SearchHintState,
    public val filterIsVisible: Boolean,
    public val filterAutoShow: Boolean,
    public val shouldShowBottombar: Boolean,
    public val savedSearchId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMobilitySearch

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
          result.putParcelable("searchKey", this.searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          result.putSerializable("searchKey", this.searchKey as Serializable)
        } else {
          throw UnsupportedOperationException(SearchKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(SearchParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("filterIsVisible", this.filterIsVisible)
        result.putBoolean("filterAutoShow", this.filterAutoShow)
        result.putBoolean("shouldShowBottombar", this.shouldShowBottombar)
        if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java)) {
          result.putParcelable("searchHintState", this.searchHintState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
          result.putSerializable("searchHintState", this.searchHintState as Serializable)
        } else {
          throw UnsupportedOperationException(SearchHintState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("savedSearchId", this.savedSearchId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToMobilitySearch

      if (searchKey != other.searchKey) return false
      if (params != other.params) return false
      if (searchHintState != other.searchHintState) return false
      if (filterIsVisible != other.filterIsVisible) return false
      if (filterAutoShow != other.filterAutoShow) return false
      if (shouldShowBottombar != other.shouldShowBottombar) return false
      if (savedSearchId != other.savedSearchId) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = searchKey.hashCode()
      result = 31 * result + params.hashCode()
      result = 31 * result + searchHintState.hashCode()
      result = 31 * result + filterIsVisible.hashCode()
      result = 31 * result + filterAutoShow.hashCode()
      result = 31 * result + shouldShowBottombar.hashCode()
      result = 31 * result + savedSearchId.hashCode()
      return result
    }

    public override fun toString(): String = "ToMobilitySearch(searchKey=$searchKey," +
        " params=$params, searchHintState=$searchHintState," +
        " filterIsVisible=$filterIsVisible, filterAutoShow=$filterAutoShow," +
        " shouldShowBottombar=$shouldShowBottombar, savedSearchId=$savedSearchId)"
  }

  /**
   * Map direction with a zoom level, a Float coordinate pair, an optional address and title, a pin
   * flag, a required vertical and an optional subVertical. Every argument is a primitive or a
   * string, so the getter cannot throw.
   */
  public class ToPoiMap(
    public val zoomLevel: Int,
    public val latitude: Float,
    public val longitude: Float,
    public val address: String?,
    public val adTitle: String?,
    public val showPin: Boolean,
    public val vertical: String,
    public val subVertical: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toPoiMap

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putInt("zoomLevel", this.zoomLevel)
        // Coordinates are stored with putFloat, so a reader must use getFloat on these keys.
        // getDouble would return its default instead.
        result.putFloat("latitude", this.latitude)
        result.putFloat("longitude", this.longitude)
        result.putString("address", this.address)
        result.putString("adTitle", this.adTitle)
        result.putBoolean("showPin", this.showPin)
        result.putString("vertical", this.vertical)
        result.putString("subVertical", this.subVertical)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToPoiMap

      if (zoomLevel != other.zoomLevel) return false
      // Floats are compared with Float.compare instead of ==, so two NaN values count as equal and
      // 0.0f differs from -0.0f. This matches Float.hashCode, which is based on the float's bits,
      // so equal instances always hash alike.
      if (java.lang.Float.compare(latitude, other.latitude) != 0) return false
      if (java.lang.Float.compare(longitude, other.longitude) != 0) return false
      if (address != other.address) return false
      if (adTitle != other.adTitle) return false
      if (showPin != other.showPin) return false
      if (vertical != other.vertical) return false
      if (subVertical != other.subVertical) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = zoomLevel.hashCode()
      result = 31 * result + latitude.hashCode()
      result = 31 * result + longitude.hashCode()
      result = 31 * result + (address?.hashCode() ?: 0)
      result = 31 * result + (adTitle?.hashCode() ?: 0)
      result = 31 * result + showPin.hashCode()
      result = 31 * result + vertical.hashCode()
      result = 31 * result + (subVertical?.hashCode() ?: 0)
      return result
    }

    /**
     * Floats are printed with Kotlin's default formatting, for example latitude=59.9.
     */
    public override fun toString(): String = "ToPoiMap(zoomLevel=$zoomLevel, latitude=$latitude," +
        " longitude=$longitude, address=$address, adTitle=$adTitle, showPin=$showPin," +
        " vertical=$vertical, subVertical=$subVertical)"
  }

  /**
   * Fourth search direction of the same shape. Its factory uses the same defaults as the other
   * three.
   */
  public class ToJobSearch(
    public val searchKey: SearchKey,
    public val params: SearchParams,
    public val searchHintState: SearchHintState,
    public val filterIsVisible: Boolean,
    public val filterAutoShow: Boolean,
    public val shouldShowBottombar: Boolean,
    public val savedSearchId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toJobSearch

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SearchKey::class.java)) {
          result.putParcelable("searchKey", this.searchKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchKey::class.java)) {
          result.putSerializable("searchKey", this.searchKey as Serializable)
        } else {
          throw UnsupportedOperationException(SearchKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SearchParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(SearchParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("filterIsVisible", this.filterIsVisible)
        result.putBoolean("filterAutoShow", this.filterAutoShow)
        result.putBoolean("shouldShowBottombar", this.shouldShowBottombar)
        if (Parcelable::class.java.isAssignableFrom(SearchHintState::class.java)) {
          result.putParcelable("searchHintState", this.searchHintState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchHintState::class.java)) {
          result.putSerializable("searchHintState", this.searchHintState as Serializable)
        } else {
          throw UnsupportedOperationException(SearchHintState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("savedSearchId", this.savedSearchId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToJobSearch

      if (searchKey != other.searchKey) return false
      if (params != other.params) return false
      if (searchHintState != other.searchHintState) return false
      if (filterIsVisible != other.filterIsVisible) return false
      if (filterAutoShow != other.filterAutoShow) return false
      if (shouldShowBottombar != other.shouldShowBottombar) return false
      if (savedSearchId != other.savedSearchId) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = searchKey.hashCode()
      result = 31 * result + params.hashCode()
      result = 31 * result + searchHintState.hashCode()
      result = 31 * result + filterIsVisible.hashCode()
      result = 31 * result + filterAutoShow.hashCode()
      result = 31 * result + shouldShowBottombar.hashCode()
      result = 31 * result + savedSearchId.hashCode()
      return result
    }

    public override fun toString(): String = "ToJobSearch(searchKey=$searchKey, params=$params," +
        " searchHintState=$searchHintState, filterIsVisible=$filterIsVisible," +
        " filterAutoShow=$filterAutoShow, shouldShowBottombar=$shouldShowBottombar," +
        " savedSearchId=$savedSearchId)"
  }

  /**
   * Direction with a required JobType and a Long stored under the key id. id is written only after
   * the JobType check passes.
   */
  public class ToSalaryInfo(
    public val jobType: JobType,
    public val id: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toSalaryInfo

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(JobType::class.java)) {
          result.putParcelable("jobType", this.jobType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(JobType::class.java)) {
          result.putSerializable("jobType", this.jobType as Serializable)
        } else {
          // Every Java or Kotlin enum class implements Serializable through java.lang.Enum, which
          // is why enums take the second branch and are named in this message.
          throw UnsupportedOperationException(JobType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("id", this.id)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToSalaryInfo

      if (jobType != other.jobType) return false
      if (id != other.id) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = jobType.hashCode()
      result = 31 * result + id.hashCode()
      return result
    }

    public override fun toString(): String = "ToSalaryInfo(jobType=$jobType, id=$id)"
  }

  /**
   * Direction whose single argument is nullable, yet it uses the form of the type check that
   * throws.
   */
  public class ToSalaryEmployment(
    public val lastEmployment: LastEmployment?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toSalaryEmployment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The check looks at LastEmployment's class, never at the value. A null is stored as null
        // when the type qualifies, and the getter throws even for null when it does not.
        if (Parcelable::class.java.isAssignableFrom(LastEmployment::class.java)) {
          result.putParcelable("lastEmployment", this.lastEmployment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LastEmployment::class.java)) {
          result.putSerializable("lastEmployment", this.lastEmployment as Serializable?)
        } else {
          throw UnsupportedOperationException(LastEmployment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToSalaryEmployment

      if (lastEmployment != other.lastEmployment) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = lastEmployment?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String = "ToSalaryEmployment(lastEmployment=$lastEmployment)"
  }

  /**
   * Direction carrying one required ShippingArgs under the key shippingArgs. The getter throws if
   * that type is neither Parcelable nor Serializable.
   */
  public class ToAdinputShipping(
    public val shippingArgs: ShippingArgs,
  ) : NavDirections {
    public override val actionId: Int = R.id.toAdinputShipping

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
          result.putParcelable("shippingArgs", this.shippingArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingArgs::class.java)) {
          result.putSerializable("shippingArgs", this.shippingArgs as Serializable)
        } else {
          throw UnsupportedOperationException(ShippingArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToAdinputShipping

      if (shippingArgs != other.shippingArgs) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = shippingArgs.hashCode()
      return result
    }

    public override fun toString(): String = "ToAdinputShipping(shippingArgs=$shippingArgs)"
  }

  /**
   * Direction with only a Long ad id, so the getter writes a single key and cannot throw.
   */
  public class ToRecommerceEidVerification(
    public val adId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.toRecommerceEidVerification

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToRecommerceEidVerification

      if (adId != other.adId) return false

      return true
    }

    public override fun hashCode(): Int {
      // For adId = 4294967297L the high and low words are both 1, so the xor gives 0, the same
      // hash as 0L. Different ids can therefore share a hash, but equals still tells them apart.
      var result = adId.hashCode()
      return result
    }

    public override fun toString(): String = "ToRecommerceEidVerification(adId=$adId)"
  }

  /**
   * Payment direction with two ids and a required PaymentType. adType, paymentId and paymentStatus
   * have factory defaults.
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
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        result.putLong("orderId", this.orderId)
        // adType and paymentStatus use the non-throwing form, while paymentType between them
        // throws. A failing paymentType type aborts the getter after adId, orderId, adType and
        // paymentId have been written, and that bundle is dropped.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putParcelable("adType", this.adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
          result.putSerializable("adType", this.adType as Serializable)
        }
        // The factory default 0L is stored as 0L, not left out.
        result.putLong("paymentId", this.paymentId)
        if (Parcelable::class.java.isAssignableFrom(PaymentType::class.java)) {
          result.putParcelable("paymentType", this.paymentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentType::class.java)) {
          result.putSerializable("paymentType", this.paymentType as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // paymentStatus defaults to PaymentStatus.UNKNOWN in the factory, so a caller that omits
        // it still gets a stored value whenever the type qualifies.
        if (Parcelable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
          result.putParcelable("paymentStatus", this.paymentStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentStatus::class.java)) {
          result.putSerializable("paymentStatus", this.paymentStatus as Serializable)
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToPaymentProcessing

      if (adId != other.adId) return false
      if (orderId != other.orderId) return false
      if (paymentType != other.paymentType) return false
      if (adType != other.adType) return false
      if (paymentId != other.paymentId) return false
      if (paymentStatus != other.paymentStatus) return false

      return true
    }

    public override fun hashCode(): Int {
      // Six-step fold in constructor order. This puts paymentType before adType, even though the
      // bundle writes adType first.
      var result = adId.hashCode()
      result = 31 * result + orderId.hashCode()
      result = 31 * result + paymentType.hashCode()
      result = 31 * result + adType.hashCode()
      result = 31 * result + paymentId.hashCode()
      result = 31 * result + paymentStatus.hashCode()
      return result
    }

    public override fun toString(): String = "ToPaymentProcessing(adId=$adId, orderId=$orderId," +
        " paymentType=$paymentType, adType=$adType, paymentId=$paymentId," +
        " paymentStatus=$paymentStatus)"
  }

  /**
   * Direction pairing a Long ad id with a Mode under the key mode. Mode uses the throwing check
   * and is written after adId.
   */
  public class ToPickBuyer(
    public val adId: Long,
    public val mode: Mode,
  ) : NavDirections {
    public override val actionId: Int = R.id.toPickBuyer

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("adId", this.adId)
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
          result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
          result.putSerializable("mode", this.mode as Serializable)
        } else {
          throw UnsupportedOperationException(Mode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToPickBuyer

      if (adId != other.adId) return false
      if (mode != other.mode) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = adId.hashCode()
      // For adId = 7L the running value is 7, so the result is 31 * 7 + mode.hashCode() = 217 +
      // mode.hashCode().
      result = 31 * result + mode.hashCode()
      return result
    }

    public override fun toString(): String = "ToPickBuyer(adId=$adId, mode=$mode)"
  }

  /**
   * Direction with one non-null String stored under tradeId. There are no object checks, so the
   * getter cannot throw.
   */
  public class ToFeedbackInput(
    public val tradeId: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toFeedbackInput

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("tradeId", this.tradeId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToFeedbackInput

      if (tradeId != other.tradeId) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = tradeId.hashCode()
      return result
    }

    public override fun toString(): String = "ToFeedbackInput(tradeId=$tradeId)"
  }

  /**
   * Direction with one non-null String under transactionUrl. The text is stored as given, with no
   * parsing or checking here.
   */
  public class ToMobilityTransactionProcess(
    public val transactionUrl: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toMobilityTransactionProcess

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("transactionUrl", this.transactionUrl)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToMobilityTransactionProcess

      if (transactionUrl != other.transactionUrl) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = transactionUrl.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToMobilityTransactionProcess(transactionUrl=$transactionUrl)"
  }

  /**
   * Direction with a required link, a flag the factory defaults to false, and an optional title
   * that defaults to null.
   */
  public class ToHybridScreen(
    public val link: String,
    public val hideBottomBar: Boolean,
    public val title: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toHybridScreen

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("link", this.link)
        result.putBoolean("hideBottomBar", this.hideBottomBar)
        result.putString("title", this.title)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToHybridScreen

      if (link != other.link) return false
      if (hideBottomBar != other.hideBottomBar) return false
      if (title != other.title) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = link.hashCode()
      result = 31 * result + hideBottomBar.hashCode()
      // A null title adds 0, so ToHybridScreen(link, false, null) hashes to 31 * (31 *
      // link.hashCode() + 1237).
      result = 31 * result + (title?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String = "ToHybridScreen(link=$link," +
        " hideBottomBar=$hideBottomBar, title=$title)"
  }

  /**
   * Uses the same link and title keys as ToHybridScreen but has no bottom-bar flag. The two
   * classes never compare equal.
   */
  public class ToReportFraudHybrid(
    public val link: String,
    public val title: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toReportFraudHybrid

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("link", this.link)
        result.putString("title", this.title)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ToReportFraudHybrid

      if (link != other.link) return false
      if (title != other.title) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = link.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String = "ToReportFraudHybrid(link=$link, title=$title)"
  }

  /**
   * Factory functions callers use to build directions. Each returns the NavDirections interface,
   * so callers do not depend on the concrete class. Defaults for optional arguments are declared
   * here; only ToNewAd, ToFoundationNewAd and ToMyPages also declare defaults in their
   * constructors.
   */
  public companion object {
    /**
     * Actions with no arguments use ActionOnlyNavDirections, whose arguments bundle is empty, so
     * only the action id is carried.
     */
    public fun toJobMarketFront(): NavDirections = ActionOnlyNavDirections(R.id.toJobMarketFront)

    public fun toFrontpage(): NavDirections = ActionOnlyNavDirections(R.id.toFrontpage)

    public fun toNotificationCenter(): NavDirections =
        ActionOnlyNavDirections(R.id.toNotificationCenter)

    /**
     * Omitting newAdArgs passes null, which ToNewAd still writes into the bundle under its key.
     */
    public fun toNewAd(newAdArgs: NewAdArgs? = null): NavDirections = ToNewAd(newAdArgs)

    public fun toFoundationNewAd(newAdArgs: NewAdArgs? = null): NavDirections =
        ToFoundationNewAd(newAdArgs)

    public fun toMessaging(): NavDirections = ActionOnlyNavDirections(R.id.toMessaging)

    /**
     * The four primitives have no defaults and must always be given. Omitting everything else
     * writes the seven string keys with null values.
     */
    public fun toConversation(
      anonymous: Boolean,
      eidVerified: Boolean,
      memberSince: Int,
      ratingCount: Int,
      conversationId: String? = null,
      partnerId: String? = null,
      partnerName: String? = null,
      partnerImage: String? = null,
      ratingScore: String? = null,
      itemId: String? = null,
      itemType: String? = null,
      conversationMode: ConversationMode? = null,
    ): NavDirections = ToConversation(
      anonymous,
      eidVerified,
      memberSince,
      ratingCount,
      conversationId,
      partnerId,
      partnerName,
      partnerImage,
      ratingScore,
      itemId,
      itemType,
      conversationMode
    )

    public fun toMyPages(successfullyVerified: Boolean = false): NavDirections =
        ToMyPages(successfullyVerified)

    /**
     * adId defaults to -1L, and the bundle then carries -1L under adId.
     */
    public fun toRecommerceCamera(adType: AdInType, adId: Long = -1L): NavDirections =
        ToRecommerceCamera(adType, adId)

    /**
     * Same parameters and defaults as toRecommerceCamera, but builds ToRecommerceAddPhotos with
     * its own action id.
     */
    public fun toRecommerceAddPhotos(adType: AdInType, adId: Long = -1L): NavDirections =
        ToRecommerceAddPhotos(adType, adId)

    public fun toEditor(params: AdInputEditorParams): NavDirections = ToEditor(params)

    public fun toAdManagement(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = ToAdManagement(adId, title, imageUrl)

    public fun toBaseProduct(state: AdInputBaseProductState): NavDirections = ToBaseProduct(state)

    /**
     * Only adType has a default. pageTitle is nullable but must still be passed in every call.
     */
    public fun toUpsale(
      selectedChoice: CheckoutChoice,
      pageTitle: String?,
      adId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = ToUpsale(selectedChoice, pageTitle, adId, adType)

    /**
     * This factory and the four confirmation factories all default adType to AdInType.UNKNOWN, so
     * each can be called with just adId and orderId.
     */
    public fun toPaymentMethods(
      adId: Long,
      orderId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = ToPaymentMethods(adId, orderId, adType)

    public fun toConfirmation(
      adId: Long,
      orderId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = ToConfirmation(adId, orderId, adType)

    public fun toRecommerceConfirmation(
      adId: Long,
      orderId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = ToRecommerceConfirmation(adId, orderId, adType)

    public fun toMobilityConfirmation(
      adId: Long,
      orderId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = ToMobilityConfirmation(adId, orderId, adType)

    public fun toRealEstateConfirmation(
      adId: Long,
      orderId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = ToRealEstateConfirmation(adId, orderId, adType)

    /**
     * Defaults are filterIsVisible true, filterAutoShow false, shouldShowBottombar true and
     * savedSearchId -1L. The three other search factories use the same values.
     */
    public fun toRecommerceSearch(
      searchKey: SearchKey,
      params: SearchParams,
      searchHintState: SearchHintState,
      filterIsVisible: Boolean = true,
      filterAutoShow: Boolean = false,
      shouldShowBottombar: Boolean = true,
      savedSearchId: Long = -1L,
    ): NavDirections = ToRecommerceSearch(searchKey, params, searchHintState, filterIsVisible,
        filterAutoShow, shouldShowBottombar, savedSearchId)

    public fun toRealEstateSearch(
      searchKey: SearchKey,
      params: SearchParams,
      searchHintState: SearchHintState,
      filterIsVisible: Boolean = true,
      filterAutoShow: Boolean = false,
      shouldShowBottombar: Boolean = true,
      savedSearchId: Long = -1L,
    ): NavDirections = ToRealEstateSearch(searchKey, params, searchHintState, filterIsVisible,
        filterAutoShow, shouldShowBottombar, savedSearchId)

    public fun toMobilitySearch(
      searchKey: SearchKey,
      params: SearchParams,
      searchHintState: SearchHintState,
      filterIsVisible: Boolean = true,
      filterAutoShow: Boolean = false,
      shouldShowBottombar: Boolean = true,
      savedSearchId: Long = -1L,
    ): NavDirections = ToMobilitySearch(searchKey, params, searchHintState, filterIsVisible,
        filterAutoShow, shouldShowBottombar, savedSearchId)

    /**
     * Only subVertical has a default. address and adTitle are nullable but must be passed.
     */
    public fun toPoiMap(
      zoomLevel: Int,
      latitude: Float,
      longitude: Float,
      address: String?,
      adTitle: String?,
      showPin: Boolean,
      vertical: String,
      subVertical: String? = null,
    ): NavDirections = ToPoiMap(zoomLevel, latitude, longitude, address, adTitle, showPin, vertical,
        subVertical)

    public fun toJobSearch(
      searchKey: SearchKey,
      params: SearchParams,
      searchHintState: SearchHintState,
      filterIsVisible: Boolean = true,
      filterAutoShow: Boolean = false,
      shouldShowBottombar: Boolean = true,
      savedSearchId: Long = -1L,
    ): NavDirections = ToJobSearch(searchKey, params, searchHintState, filterIsVisible,
        filterAutoShow, shouldShowBottombar, savedSearchId)

    public fun toSalaryInfo(jobType: JobType, id: Long): NavDirections = ToSalaryInfo(jobType, id)

    /**
     * lastEmployment has no default even though it is nullable, so callers pass null explicitly
     * when they have none.
     */
    public fun toSalaryEmployment(lastEmployment: LastEmployment?): NavDirections =
        ToSalaryEmployment(lastEmployment)

    public fun toAdinputShipping(shippingArgs: ShippingArgs): NavDirections =
        ToAdinputShipping(shippingArgs)

    public fun toRecommerceEidVerification(adId: Long): NavDirections =
        ToRecommerceEidVerification(adId)

    /**
     * Unlike toRecommerceEidVerification, this action carries no ad id. It returns an
     * ActionOnlyNavDirections with an empty bundle.
     */
    public fun toMobilityEidVerification(): NavDirections =
        ActionOnlyNavDirections(R.id.toMobilityEidVerification)

    /**
     * Only adId, orderId and paymentType are required. Omitting the rest gives adType UNKNOWN,
     * paymentId 0L and paymentStatus UNKNOWN.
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

    public fun toCategoryExplorer(): NavDirections =
        ActionOnlyNavDirections(R.id.toCategoryExplorer)

    public fun toPickBuyer(adId: Long, mode: Mode): NavDirections = ToPickBuyer(adId, mode)

    public fun toFeedbackInput(tradeId: String): NavDirections = ToFeedbackInput(tradeId)

    public fun toMobilityTransactionProcess(transactionUrl: String): NavDirections =
        ToMobilityTransactionProcess(transactionUrl)

    /**
     * Calling with only a link gives hideBottomBar false and title null, and both are still
     * written to the bundle.
     */
    public fun toHybridScreen(
      link: String,
      hideBottomBar: Boolean = false,
      title: String? = null,
    ): NavDirections = ToHybridScreen(link, hideBottomBar, title)

    /**
     * title defaults to null and is then stored as a key with a null value.
     */
    public fun toReportFraudHybrid(link: String, title: String? = null): NavDirections =
        ToReportFraudHybrid(link, title)
  }
}
