/*
 * Builds the navigation actions for an ad-input flow: each companion factory wraps its values in a
 * private NavDirections holder whose actionId names the action and whose arguments getter packs
 * those values into a new Bundle under fixed string keys. A caller hands the returned
 * NavDirections to a navigation controller, which reads actionId and arguments. The receiving
 * destination must read the same key names, so renaming a key here without changing the reader
 * breaks the hand-off. Object-typed values are stored as Parcelable or Serializable according to
 * which interface their declared class implements. The holders share no state and need no call
 * order.
 */
package com.oblera.nmp.mobility.adinput

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.payment.model.CreditCardPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.payment.model.PaymentVerificationType
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentResult
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import java.io.Serializable
import java.util.Arrays
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams

/**
 * The constructor is private and the class has no instance members, so it is never instantiated.
 * Callers only use the companion factories, which return the private holder types typed as plain
 * NavDirections, so callers cannot reach the holder classes themselves.
 */
@StabilityInferred(parameters = 1)
class MobilityUpdatedAdinputGraphDirections private constructor() {
    /**
     * Holder for the toMobilityUpdatedGraph action: a market, the user's verification flag and an
     * optional array of image Uris. The array defaults to null when the caller leaves it out.
     */
    private data class ToMobilityUpdatedGraph(
        public val market: AdInputMarket,
        public val userIsVerified: Boolean,
        public val selectedImages: Array<Uri>? = null,
    ) : NavDirections {
        /**
         * The action id is taken from the R resource class, so it must match an action declared
         * under that id in the navigation resources.
         */
        public override val actionId: Int = R.id.toMobilityUpdatedGraph

        /**
         * The Bundle is built again on every read and is not cached, so each reader gets its own
         * instance and changes to it do not affect later reads.
         */
        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // The test runs against the declared class AdInputMarket, not against the runtime
                // object. Parcelable is checked first, so a class that implements both interfaces
                // is stored with putParcelable. If it implements neither, the exception is thrown
                // only when arguments is read, not when the holder is created.
                if (Parcelable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
                    result.putParcelable("market", this.market as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInputMarket::class.java)) {
                    result.putSerializable("market", this.market as Serializable)
                } else {
                    // Kotlin enums extend java.lang.Enum, which implements Serializable, so an
                    // enum type lands in the Serializable branch above rather than here.
                    throw UnsupportedOperationException(AdInputMarket::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("userIsVerified", this.userIsVerified)
                // Uri is Parcelable on Android, so the array can be stored directly. When
                // selectedImages is null, the key is still written with a null value, so
                // containsKey("selectedImages") is true on the receiving side.
                result.putParcelableArray("selectedImages", this.selectedImages)
                return result
            }

        /**
         * The identity check short-circuits first. The type check then makes sure that a different
         * holder class is never equal to this one, even when it carries the same values. The
         * fields are then compared in declaration order, and the method stops at the first
         * difference.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToMobilityUpdatedGraph) return false
            if (this.market != other.market) return false
            if (this.userIsVerified != other.userIsVerified) return false
            if (this.selectedImages != other.selectedImages) return false
            return true
        }

        /**
         * The fields are folded with the usual multiply-by-31 scheme, and Int overflow simply
         * wraps. Example: market hash h, userIsVerified true (Boolean hash 1231) and no images
         * give (31 * h + 1231) * 31 + 0.
         */
        public override fun hashCode(): Int {
            var result = this.market.hashCode()
            result = 31 * result + (this.userIsVerified.hashCode())
            // A null image array contributes 0. A non-null array contributes Arrays.hashCode of
            // its elements, so two arrays with the same Uris in the same order give the same
            // value.
            result = 31 * result + (this.selectedImages?.let { Arrays.hashCode(it) } ?:
                    0)
            return result
        }

        /**
         * Arrays.toString prints the Uris themselves rather than the array reference, and it
         * prints "null" when there are no images.
         */
        public override fun toString(): String =
                "ToMobilityUpdatedGraph(market=${this.market}, userIsVerified=${this.userIsVerified}, selectedImages=${Arrays.toString(this.selectedImages)})"
    }

    /**
     * Holder for the toEditor action. Its only value is the editor params object, stored under the
     * key "params".
     */
    private data class ToEditor(
        public val params: AdInputEditorParams,
    ) : NavDirections {
        public override val actionId: Int = R.id.toEditor

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // This is the same Parcelable-first check on the declared class as in the other
                // holders. The receiver has to read "params" with the matching getter for
                // whichever branch applies.
                if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
                    result.putParcelable("params", this.params as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)
                        ) {
                    result.putSerializable("params", this.params as Serializable)
                } else {
                    throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToEditor) return false
            if (this.params != other.params) return false
            return true
        }

        /**
         * With a single field, the hash is just the params hash, and no 31 multiplier is applied.
         */
        public override fun hashCode(): Int {
            val result = this.params.hashCode()
            return result
        }

        public override fun toString(): String = "ToEditor(params=${this.params})"
    }

    /**
     * Holder for the toSmidig action: two Long values, the ad type and a non-null path string.
     * Primitive and String values go straight into the Bundle. Only adType needs the interface
     * check.
     */
    private data class ToSmidig(
        public val adId: Long,
        public val adType: AdInType,
        public val adRevision: Long,
        public val smidigPath: String,
    ) : NavDirections {
        public override val actionId: Int = R.id.toSmidig

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                // The puts do not depend on one another, and Bundle entries are looked up by key,
                // so their order does not affect the reader. If the adType check throws, the
                // partly filled Bundle is simply dropped.
                val result = Bundle()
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
                // smidigPath is non-nullable here, so the receiver always finds a String under
                // this key, although it may be empty.
                result.putString("smidigPath", this.smidigPath)
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToSmidig) return false
            if (this.adId != other.adId) return false
            if (this.adType != other.adType) return false
            if (this.adRevision != other.adRevision) return false
            if (this.smidigPath != other.smidigPath) return false
            return true
        }

        /**
         * Long.hashCode folds the high and low 32 bits together. Example: adId 5 hashes to 5, so
         * the result starts as (31 * 5 + adTypeHash) before adRevision and smidigPath are folded
         * in.
         */
        public override fun hashCode(): Int {
            var result = this.adId.hashCode()
            result = 31 * result + (this.adType.hashCode())
            result = 31 * result + (this.adRevision.hashCode())
            result = 31 * result + (this.smidigPath.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToSmidig(adId=${this.adId}, adType=${this.adType}, adRevision=${this.adRevision}, smidigPath=${this.smidigPath})"
    }

    /**
     * Holder for the toVehicleSalesOptionsSelector action: two optional strings and a required
     * params object.
     */
    private data class ToVehicleSalesOptionsSelector(
        public val vehicleSummary: String?,
        public val licensePlate: String?,
        public val params: AdInputEditorParams,
    ) : NavDirections {
        public override val actionId: Int = R.id.toVehicleSalesOptionsSelector

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // A null summary or plate is still written as a key with a null value, so the
                // receiver sees the key present with null rather than missing.
                result.putString("vehicleSummary", this.vehicleSummary)
                result.putString("licensePlate", this.licensePlate)
                // Only params can make this getter throw. The two string puts above cannot fail.
                if (Parcelable::class.java.isAssignableFrom(AdInputEditorParams::class.java)) {
                    result.putParcelable("params", this.params as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInputEditorParams::class.java)
                        ) {
                    result.putSerializable("params", this.params as Serializable)
                } else {
                    throw UnsupportedOperationException(AdInputEditorParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToVehicleSalesOptionsSelector) return false
            if (this.vehicleSummary != other.vehicleSummary) return false
            if (this.licensePlate != other.licensePlate) return false
            if (this.params != other.params) return false
            return true
        }

        public override fun hashCode(): Int {
            // A null string contributes 0 to the hash. Example: both strings null and params hash
            // p give 31 * (31 * 0 + 0) + p = p.
            var result = this.vehicleSummary?.hashCode() ?: 0
            result = 31 * result + (this.licensePlate?.hashCode() ?: 0)
            result = 31 * result + (this.params.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToVehicleSalesOptionsSelector(vehicleSummary=${this.vehicleSummary}, licensePlate=${this.licensePlate}, params=${this.params})"
    }

    /**
     * Holder for the toSmidigNative action: a SmidigArgs value and an optional screen id.
     */
    private data class ToSmidigNative(
        public val smidigArgs: SmidigArgs,
        public val smidigScreenId: String?,
    ) : NavDirections {
        public override val actionId: Int = R.id.toSmidigNative

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SmidigArgs::class.java)) {
                    // smidigArgs is passed to putParcelable without a cast. That compiles only
                    // because SmidigArgs is itself a Parcelable type, so the Parcelable branch is
                    // the one taken.
                    result.putParcelable("smidigArgs", this.smidigArgs)
                } else if (Serializable::class.java.isAssignableFrom(SmidigArgs::class.java)) {
                    result.putSerializable("smidigArgs", this.smidigArgs as Serializable)
                } else {
                    throw UnsupportedOperationException(SmidigArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null screen id is stored as a present key with a null value.
                result.putString("smidigScreenId", this.smidigScreenId)
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToSmidigNative) return false
            if (this.smidigArgs != other.smidigArgs) return false
            if (this.smidigScreenId != other.smidigScreenId) return false
            return true
        }

        public override fun hashCode(): Int {
            var result = this.smidigArgs.hashCode()
            result = 31 * result + (this.smidigScreenId?.hashCode() ?: 0)
            return result
        }

        public override fun toString(): String =
                "ToSmidigNative(smidigArgs=${this.smidigArgs}, smidigScreenId=${this.smidigScreenId})"
    }

    /**
     * Holder for the toPublishChoices action. It carries the same adId, adType and adRevision keys
     * as ToSmidig, but has no path.
     */
    private data class ToPublishChoices(
        public val adId: Long,
        public val adType: AdInType,
        public val adRevision: Long,
    ) : NavDirections {
        public override val actionId: Int = R.id.toPublishChoices

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                result.putLong("adId", this.adId)
                // adType has no default here, so an unsupported type throws instead of being left
                // out of the Bundle.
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
            if (other !is ToPublishChoices) return false
            if (this.adId != other.adId) return false
            if (this.adType != other.adType) return false
            if (this.adRevision != other.adRevision) return false
            return true
        }

        /**
         * Example: adId 1 and adRevision 2 fold to ((31 * 1 + adTypeHash) * 31) + 2.
         */
        public override fun hashCode(): Int {
            var result = this.adId.hashCode()
            result = 31 * result + (this.adType.hashCode())
            result = 31 * result + (this.adRevision.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToPublishChoices(adId=${this.adId}, adType=${this.adType}, adRevision=${this.adRevision})"
    }

    /**
     * Holder for the toBaseProduct action. Its only value is the product state, stored under the
     * key "state".
     */
    private data class ToBaseProduct(
        public val state: AdInputBaseProductState,
    ) : NavDirections {
        public override val actionId: Int = R.id.toBaseProduct

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // The check runs against the declared AdInputBaseProductState class, so a runtime
                // subclass that implements other interfaces does not change the branch.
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
            if (other !is ToBaseProduct) return false
            if (this.state != other.state) return false
            return true
        }

        /**
         * The single-field hash equals the state's own hash.
         */
        public override fun hashCode(): Int {
            val result = this.state.hashCode()
            return result
        }

        public override fun toString(): String = "ToBaseProduct(state=${this.state})"
    }

    /**
     * Holder for the toUpsale action. adType defaults to AdInType.UNKNOWN when the caller leaves
     * it out. The other four values are required, although pageTitle may be null.
     */
    private data class ToUpsale(
        public val selectedChoice: CheckoutChoice,
        public val pageTitle: String?,
        public val adId: Long,
        public val verificationRequired: Boolean,
        public val adType: AdInType = AdInType.UNKNOWN,
    ) : NavDirections {
        public override val actionId: Int = R.id.toUpsale

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // The arguments that have a default value (adType here, in ToPaymentWeb and in
                // ToConfirmation, and paymentVerificationType in ToPaymentProcessing) have no
                // throwing else branch. If their class implemented neither interface, the key
                // would simply be missing. The required selectedChoice below does throw.
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putParcelable("adType", this.adType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putSerializable("adType", this.adType as Serializable)
                }
                // selectedChoice is written after adType, unlike the declaration order. Because
                // readers look values up by key, the order does not matter.
                if (Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
                    result.putParcelable("selectedChoice", this.selectedChoice as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
                    result.putSerializable("selectedChoice", this.selectedChoice as Serializable)
                } else {
                    throw UnsupportedOperationException(CheckoutChoice::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null pageTitle is stored as a present key with a null value.
                result.putString("pageTitle", this.pageTitle)
                result.putLong("adId", this.adId)
                result.putBoolean("verificationRequired", this.verificationRequired)
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToUpsale) return false
            if (this.selectedChoice != other.selectedChoice) return false
            if (this.pageTitle != other.pageTitle) return false
            if (this.adId != other.adId) return false
            if (this.verificationRequired != other.verificationRequired) return false
            if (this.adType != other.adType) return false
            return true
        }

        /**
         * Example: a choice with hash c, a null title, adId 0, verificationRequired false (Boolean
         * hash 1237) and adType hash t give (((31 * c + 0) * 31 + 0) * 31 + 1237) * 31 + t.
         */
        public override fun hashCode(): Int {
            var result = this.selectedChoice.hashCode()
            result = 31 * result + (this.pageTitle?.hashCode() ?: 0)
            result = 31 * result + (this.adId.hashCode())
            result = 31 * result + (this.verificationRequired.hashCode())
            result = 31 * result + (this.adType.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToUpsale(selectedChoice=${this.selectedChoice}, pageTitle=${this.pageTitle}, adId=${this.adId}, verificationRequired=${this.verificationRequired}, adType=${this.adType})"
    }

    /**
     * Holder for the toSmsVerification action: the payment params and the chosen payment method,
     * both required.
     */
    private data class ToSmsVerification(
        public val paymentParams: PaymentParams,
        public val paymentMethod: PaymentMethod,
    ) : NavDirections {
        public override val actionId: Int = R.id.toSmsVerification

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // Each object argument is checked on its own. If paymentMethod fails after
                // paymentParams was already put, the exception discards the whole Bundle.
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putParcelable("paymentParams", this.paymentParams as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putSerializable("paymentParams", this.paymentParams as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        /**
         * Both fields must be equal. The params are compared before the method.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToSmsVerification) return false
            if (this.paymentParams != other.paymentParams) return false
            if (this.paymentMethod != other.paymentMethod) return false
            return true
        }

        public override fun hashCode(): Int {
            var result = this.paymentParams.hashCode()
            result = 31 * result + (this.paymentMethod.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToSmsVerification(paymentParams=${this.paymentParams}, paymentMethod=${this.paymentMethod})"
    }

    /**
     * Holder for the toPaymentMethods action. It carries only the payment params, under the same
     * key that ToSmsVerification and ToPaymentProcessing use.
     */
    private data class ToPaymentMethods(
        public val paymentParams: PaymentParams,
    ) : NavDirections {
        public override val actionId: Int = R.id.toPaymentMethods

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // The check is the same as in the other payment holders, so a change to
                // PaymentParams' interfaces affects all three holders the same way.
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putParcelable("paymentParams", this.paymentParams as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putSerializable("paymentParams", this.paymentParams as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPaymentMethods) return false
            if (this.paymentParams != other.paymentParams) return false
            return true
        }

        /**
         * The single-field hash equals the params' own hash.
         */
        public override fun hashCode(): Int {
            val result = this.paymentParams.hashCode()
            return result
        }

        public override fun toString(): String = "ToPaymentMethods(paymentParams=${this.paymentParams})"
    }

    /**
     * Holder for the toPaymentProcessing action. paymentVerificationType defaults to
     * PaymentVerificationType.NONE when the caller leaves it out.
     */
    private data class ToPaymentProcessing(
        public val paymentParams: PaymentParams,
        public val paymentMethod: PaymentMethod,
        public val paymentVerificationType: PaymentVerificationType = PaymentVerificationType.NONE,
    ) : NavDirections {
        public override val actionId: Int = R.id.toPaymentProcessing

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putParcelable("paymentParams", this.paymentParams as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentParams::class.java)) {
                    result.putSerializable("paymentParams", this.paymentParams as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This is a defaulted argument, so there is no throwing branch. If
                // PaymentVerificationType implemented neither interface, the key would simply be
                // missing from the Bundle.
                if (Parcelable::class.java.isAssignableFrom(PaymentVerificationType::class.java)) {
                    result.putParcelable("paymentVerificationType",
                            this.paymentVerificationType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentVerificationType::class.java)
                        ) {
                    result.putSerializable("paymentVerificationType",
                            this.paymentVerificationType as Serializable)
                }
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPaymentProcessing) return false
            if (this.paymentParams != other.paymentParams) return false
            if (this.paymentMethod != other.paymentMethod) return false
            if (this.paymentVerificationType != other.paymentVerificationType) return false
            return true
        }

        /**
         * The verification type takes part in the hash, so two actions that differ only in
         * verification type are not equal and usually hash differently.
         */
        public override fun hashCode(): Int {
            var result = this.paymentParams.hashCode()
            result = 31 * result + (this.paymentMethod.hashCode())
            result = 31 * result + (this.paymentVerificationType.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToPaymentProcessing(paymentParams=${this.paymentParams}, paymentMethod=${this.paymentMethod}, paymentVerificationType=${this.paymentVerificationType})"
    }

    /**
     * Holder for the toPaymentWeb action: ad and order ids, a card payment config, and an adType
     * that defaults to UNKNOWN.
     */
    private data class ToPaymentWeb(
        public val adId: Long,
        public val orderId: Long,
        public val config: CreditCardPaymentConfig,
        public val adType: AdInType = AdInType.UNKNOWN,
    ) : NavDirections {
        public override val actionId: Int = R.id.toPaymentWeb

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // The two ids are written before the object checks, but a throw on config still
                // discards the whole Bundle.
                result.putLong("adId", this.adId)
                result.putLong("orderId", this.orderId)
                if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putParcelable("adType", this.adType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
                    result.putSerializable("adType", this.adType as Serializable)
                }
                // config is required, so an unsupported type throws, unlike the adType check just
                // above.
                if (Parcelable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)) {
                    result.putParcelable("config", this.config as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CreditCardPaymentConfig::class.java)
                        ) {
                    result.putSerializable("config", this.config as Serializable)
                } else {
                    throw UnsupportedOperationException(CreditCardPaymentConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPaymentWeb) return false
            if (this.adId != other.adId) return false
            if (this.orderId != other.orderId) return false
            if (this.config != other.config) return false
            if (this.adType != other.adType) return false
            return true
        }

        /**
         * Example: adId 3, orderId 4, config hash k and adType hash t give ((31 * 3 + 4) * 31 + k)
         * * 31 + t, which is (97 * 31 + k) * 31 + t.
         */
        public override fun hashCode(): Int {
            var result = this.adId.hashCode()
            result = 31 * result + (this.orderId.hashCode())
            result = 31 * result + (this.config.hashCode())
            result = 31 * result + (this.adType.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToPaymentWeb(adId=${this.adId}, orderId=${this.orderId}, config=${this.config}, adType=${this.adType})"
    }

    /**
     * Holder for the toVippsPayment action. Both the config and the result are nullable. When the
     * caller leaves adId out, -1 is stored.
     */
    private data class ToVippsPayment(
        public val config: VippsPaymentConfig?,
        public val result: VippsPaymentResult?,
        public val adId: Long = -1L,
    ) : NavDirections {
        public override val actionId: Int = R.id.toVippsPayment

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                result.putLong("adId", this.adId)
                if (Parcelable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)) {
                    // The nullable cast lets a null config pass through, so putParcelable or
                    // putSerializable stores null under the key instead of failing the cast.
                    result.putParcelable("config", this.config as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(VippsPaymentConfig::class.java)
                        ) {
                    result.putSerializable("config", this.config as Serializable?)
                } else {
                    throw UnsupportedOperationException(VippsPaymentConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(VippsPaymentResult::class.java)) {
                    // The result is handled like config: a null value is stored as a present key,
                    // but an unsupported result type still throws even when the value is null,
                    // because the check looks at the class and not at the value.
                    result.putParcelable("result", this.result as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(VippsPaymentResult::class.java)
                        ) {
                    result.putSerializable("result", this.result as Serializable?)
                } else {
                    throw UnsupportedOperationException(VippsPaymentResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToVippsPayment) return false
            if (this.config != other.config) return false
            if (this.result != other.result) return false
            if (this.adId != other.adId) return false
            return true
        }

        /**
         * Example: config and result both null and adId -1. Long.hashCode(-1) xors the all-ones
         * high and low halves to 0, so the whole hash is 31 * (31 * 0 + 0) + 0 = 0.
         */
        public override fun hashCode(): Int {
            var result = this.config?.hashCode() ?: 0
            result = 31 * result + (this.result?.hashCode() ?: 0)
            result = 31 * result + (this.adId.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToVippsPayment(config=${this.config}, result=${this.result}, adId=${this.adId})"
    }

    /**
     * Holder for the toConfirmation action: ad and order ids, plus an adType that defaults to
     * UNKNOWN.
     */
    private data class ToConfirmation(
        public val adId: Long,
        public val orderId: Long,
        public val adType: AdInType = AdInType.UNKNOWN,
    ) : NavDirections {
        public override val actionId: Int = R.id.toConfirmation

        public override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // adType is defaulted, so there is no throwing branch. This makes the getter free
                // of exceptions as long as AdInType keeps one of the two interfaces.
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
            if (other !is ToConfirmation) return false
            if (this.adId != other.adId) return false
            if (this.orderId != other.orderId) return false
            if (this.adType != other.adType) return false
            return true
        }

        /**
         * Example: adId 1, orderId 2 and adType hash t give (31 * 1 + 2) * 31 + t, which is 1023 +
         * t.
         */
        public override fun hashCode(): Int {
            var result = this.adId.hashCode()
            result = 31 * result + (this.orderId.hashCode())
            result = 31 * result + (this.adType.hashCode())
            return result
        }

        public override fun toString(): String =
                "ToConfirmation(adId=${this.adId}, orderId=${this.orderId}, adType=${this.adType})"
    }

    /**
     * These are the only public entry points. Each factory passes its arguments through unchanged
     * to one holder and returns it typed as NavDirections, and its default values match the
     * holder's defaults.
     */
    public companion object {
        /**
         * selectedImages defaults to null here too, which leads to a null array under
         * "selectedImages".
         */
        public fun toMobilityUpdatedGraph(
            market: AdInputMarket,
            userIsVerified: Boolean,
            selectedImages: Array<Uri>? = null,
        ): NavDirections =
                 ToMobilityUpdatedGraph(market, userIsVerified, selectedImages)

        /**
         * No checks run here. A params object of an unsupported type fails only when the
         * navigation controller reads arguments.
         */
        public fun toEditor(params: AdInputEditorParams): NavDirections = ToEditor(params)

        /**
         * The two nullable strings are passed through as given. A null value is stored as a
         * present key with null.
         */
        public fun toVehicleSalesOptionsSelector(
            vehicleSummary: String?,
            licensePlate: String?,
            params: AdInputEditorParams,
        ): NavDirections = ToVehicleSalesOptionsSelector(vehicleSummary, licensePlate, params)

        /**
         * The path must be non-null. The type system enforces this, so the receiver never gets
         * null under "smidigPath".
         */
        public fun toSmidig(
            adId: Long,
            adType: AdInType,
            adRevision: Long,
            smidigPath: String,
        ): NavDirections = ToSmidig(adId, adType, adRevision, smidigPath)

        /**
         * smidigScreenId may be null. The args object must be a Parcelable SmidigArgs.
         */
        public fun toSmidigNative(smidigArgs: SmidigArgs, smidigScreenId: String?): NavDirections =
                ToSmidigNative(smidigArgs, smidigScreenId)

        /**
         * This takes the same three values as toSmidig, without the path.
         */
        public fun toPublishChoices(
            adId: Long,
            adType: AdInType,
            adRevision: Long,
        ): NavDirections = ToPublishChoices(adId, adType, adRevision)

        /**
         * The state is stored as given, with no copy made here.
         */
        public fun toBaseProduct(state: AdInputBaseProductState): NavDirections =
                ToBaseProduct(state)

        /**
         * When adType is left out, AdInType.UNKNOWN is sent, so the receiver cannot tell an
         * omitted type from an explicit UNKNOWN.
         */
        public fun toUpsale(
            selectedChoice: CheckoutChoice,
            pageTitle: String?,
            adId: Long,
            verificationRequired: Boolean,
            adType: AdInType = AdInType.UNKNOWN,
        ): NavDirections = ToUpsale(selectedChoice, pageTitle, adId, verificationRequired, adType)

        /**
         * Both values are required. Either one can make the arguments read throw if its class is
         * neither Parcelable nor Serializable.
         */
        public fun toSmsVerification(paymentParams: PaymentParams, paymentMethod: PaymentMethod):
                NavDirections = ToSmsVerification(paymentParams, paymentMethod)

        /**
         * This is the only factory in the payment set that takes params without a payment method.
         */
        public fun toPaymentMethods(paymentParams: PaymentParams): NavDirections =
                ToPaymentMethods(paymentParams)

        /**
         * When paymentVerificationType is left out, PaymentVerificationType.NONE is sent.
         */
        public fun toPaymentProcessing(
            paymentParams: PaymentParams,
            paymentMethod: PaymentMethod,
            paymentVerificationType: PaymentVerificationType = PaymentVerificationType.NONE,
        ): NavDirections = ToPaymentProcessing(paymentParams, paymentMethod,
                paymentVerificationType)

        /**
         * adType defaults to UNKNOWN. The config is required and non-null.
         */
        public fun toPaymentWeb(
            adId: Long,
            orderId: Long,
            config: CreditCardPaymentConfig,
            adType: AdInType = AdInType.UNKNOWN,
        ): NavDirections = ToPaymentWeb(adId, orderId, config, adType)

        /**
         * Both config and result may be null. Leaving adId out sends -1.
         */
        public fun toVippsPayment(
            config: VippsPaymentConfig?,
            result: VippsPaymentResult?,
            adId: Long = -1L,
        ): NavDirections = ToVippsPayment(config, result, adId)

        /**
         * adType defaults to UNKNOWN, the same as in toUpsale and toPaymentWeb.
         */
        public fun toConfirmation(
            adId: Long,
            orderId: Long,
            adType: AdInType = AdInType.UNKNOWN,
        ): NavDirections = ToConfirmation(adId, orderId, adType)
    }
}
