/*
 * Carries the arguments of the upsale product screen and converts them to and from a Bundle or a
 * SavedStateHandle under fixed string keys. toBundle with fromBundle forms one round trip, and
 * toSavedStateHandle with fromSavedStateHandle forms the other; each pair must use the same key
 * names, because the readers look values up only by those keys. Object-typed fields are stored as
 * Parcelable or Serializable depending on which interface their class implements, and that test is
 * made once per type, not per value. The readers throw IllegalArgumentException for a missing
 * required key or a null in a non-null field, and set adType to UNKNOWN when its key is absent.
 */
package no.fenrivex.adinput.product.upsale

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType

/**
 * Every field except adType is required by the readers; pageTitle and verificationTarget must
 * still be present as keys but may hold null. The adType default matches the readers' fallback, so
 * a value built without adType equals one read from a Bundle that lacks that key.
 */
data class AdInputUpsaleProductFragmentArgs(
    val selectedChoice: CheckoutChoice,
    val pageTitle: String?,
    val adId: Long,
    val checkoutUrl: String,
    val verificationTarget: VerificationTarget?,
    val adType: AdInType = AdInType.UNKNOWN
) : NavArgs {

    /**
     * Writes every field into a new Bundle; for the object fields the Parcelable check runs before
     * the Serializable one, so a class that implements both is stored as Parcelable.
     */
    fun toBundle(): Bundle {
        val result = Bundle()

        // This chain has no throwing else: if AdInType matched neither interface, no adType entry
        // would be written, and fromBundle would then fall back to UNKNOWN.
        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putParcelable("adType", adType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result.putSerializable("adType", adType)
        }

        if (Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
            result.putParcelable("selectedChoice", selectedChoice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
            result.putSerializable("selectedChoice", selectedChoice as Serializable)
        } else {
            // Thrown before any later field is written, and the partly filled Bundle is never
            // returned.
            throw UnsupportedOperationException(CheckoutChoice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // putString with a null pageTitle still creates the key, which matters because fromBundle
        // requires the key to exist even though its value may be null.
        result.putString("pageTitle", pageTitle)
        result.putLong("adId", adId)
        result.putString("checkoutUrl", checkoutUrl)

        if (Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
            // The nullable cast lets a null verificationTarget be stored under its key; fromBundle
            // then finds the key and returns null for the field.
            result.putParcelable("verificationTarget", verificationTarget as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
            result.putSerializable("verificationTarget", verificationTarget as Serializable?)
        } else {
            throw UnsupportedOperationException(VerificationTarget::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    /**
     * Mirrors toBundle with the same keys and branch order but writes into a fresh
     * SavedStateHandle, so adId goes in as a boxed Long that fromSavedStateHandle reads back with
     * a null check.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()

        if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)) {
            result["adType"] = adType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(AdInType::class.java)) {
            result["adType"] = adType
        }

        if (Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
            result["selectedChoice"] = selectedChoice as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)) {
            result["selectedChoice"] = selectedChoice as Serializable
        } else {
            throw UnsupportedOperationException(CheckoutChoice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // Assigning null keeps the key present, so the contains check in fromSavedStateHandle
        // passes for a null title.
        result["pageTitle"] = pageTitle
        result["adId"] = adId
        result["checkoutUrl"] = checkoutUrl

        if (Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
            result["verificationTarget"] = verificationTarget as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)) {
            result["verificationTarget"] = verificationTarget as Serializable?
        } else {
            throw UnsupportedOperationException(VerificationTarget::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        /**
         * Rebuilds the arguments from a Bundle, checking each key in turn; the first missing
         * required key or illegal null stops the build with an exception. adType is read first but
         * passed last to the constructor, matching its parameter position.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdInputUpsaleProductFragmentArgs {
            // Sets the class loader the Bundle uses when it unmarshals Parcelable or Serializable
            // entries, so classes from this app's loader can be resolved.
            bundle.classLoader = AdInputUpsaleProductFragmentArgs::class.java.classLoader
            val adType: AdInType
            if (bundle.containsKey("adType")) {
                adType = if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)
                    || Serializable::class.java.isAssignableFrom(AdInType::class.java)
                ) {
                    // The cast throws ClassCastException if another type is stored under the key;
                    // a stored null is turned into IllegalArgumentException.
                    bundle["adType"] as AdInType?
                        ?: throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // Only an absent key falls back; a present key holding null throws above, so a
                // Bundle with adType mapped to null fails instead of yielding UNKNOWN.
                adType = AdInType.UNKNOWN
            }

            val selectedChoice: CheckoutChoice
            if (!bundle.containsKey("selectedChoice")) {
                throw IllegalArgumentException(
                    "Required argument \"selectedChoice\" is missing and does not have an android:defaultValue"
                )
            } else if (
                Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java) ||
                Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)
            ) {
                selectedChoice = bundle["selectedChoice"] as CheckoutChoice?
                    ?: throw IllegalArgumentException(
                        "Argument \"selectedChoice\" is marked as non-null but was passed a null value."
                    )
            } else {
                throw UnsupportedOperationException(
                    CheckoutChoice::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }

            val pageTitle: String?
            if (!bundle.containsKey("pageTitle")) {
                throw IllegalArgumentException(
                    "Required argument \"pageTitle\" is missing and does not have an android:defaultValue"
                )
            } else {
                // With the key known to exist, a null here means a null was stored, and this
                // nullable field accepts it.
                pageTitle = bundle.getString("pageTitle")
            }

            val adId: Long
            if (!bundle.containsKey("adId")) {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            } else {
                // The containsKey check is needed because getLong returns 0 for an absent key,
                // which would otherwise pass as adId 0.
                adId = bundle.getLong("adId")
            }

            val checkoutUrl: String
            if (!bundle.containsKey("checkoutUrl")) {
                throw IllegalArgumentException(
                    "Required argument \"checkoutUrl\" is missing and does not have an android:defaultValue"
                )
            } else {
                // Unlike pageTitle, a stored null is rejected here because checkoutUrl is
                // non-null.
                checkoutUrl = bundle.getString("checkoutUrl") ?: throw IllegalArgumentException(
                    "Argument \"checkoutUrl\" is marked as non-null but was passed a null value."
                )
            }

            val verificationTarget: VerificationTarget?
            if (!bundle.containsKey("verificationTarget")) {
                throw IllegalArgumentException(
                    "Required argument \"verificationTarget\" is missing and does not have an android:defaultValue"
                )
            } else if (
                Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java) ||
                Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)
            ) {
                // No null check: a present key holding null yields a null verificationTarget.
                verificationTarget = bundle["verificationTarget"] as VerificationTarget?
            } else {
                throw UnsupportedOperationException(
                    VerificationTarget::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }

            return AdInputUpsaleProductFragmentArgs(
                selectedChoice,
                pageTitle,
                adId,
                checkoutUrl,
                verificationTarget,
                adType
            )
        }

        /**
         * Applies the same checks and fallbacks as fromBundle, but reads through the generic get
         * of SavedStateHandle, whose result type is inferred from the variable it is assigned to;
         * there is no class loader step here.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AdInputUpsaleProductFragmentArgs {
            val adType: AdInType
            if (savedStateHandle.contains("adType")) {
                adType = if (Parcelable::class.java.isAssignableFrom(AdInType::class.java)
                    || Serializable::class.java.isAssignableFrom(AdInType::class.java)
                ) {
                    savedStateHandle["adType"]
                        ?: throw IllegalArgumentException("Argument \"adType\" is marked as non-null but was passed a null value")
                } else {
                    throw UnsupportedOperationException(
                        AdInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                adType = AdInType.UNKNOWN
            }

            val selectedChoice: CheckoutChoice
            if (!savedStateHandle.contains("selectedChoice")) {
                throw IllegalArgumentException(
                    "Required argument \"selectedChoice\" is missing and does not have an android:defaultValue"
                )
            } else if (
                Parcelable::class.java.isAssignableFrom(CheckoutChoice::class.java) ||
                Serializable::class.java.isAssignableFrom(CheckoutChoice::class.java)
            ) {
                selectedChoice = savedStateHandle["selectedChoice"]
                    ?: throw IllegalArgumentException(
                        "Argument \"selectedChoice\" is marked as non-null but was passed a null value"
                    )
            } else {
                throw UnsupportedOperationException(
                    CheckoutChoice::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }

            val pageTitle: String?
            if (!savedStateHandle.contains("pageTitle")) {
                throw IllegalArgumentException(
                    "Required argument \"pageTitle\" is missing and does not have an android:defaultValue"
                )
            } else {
                pageTitle = savedStateHandle["pageTitle"]
            }

            val adId: Long?
            if (!savedStateHandle.contains("adId")) {
                throw IllegalArgumentException("Required argument \"adId\" is missing and does not have an android:defaultValue")
            } else {
                // Read as Long? because the handle may hold null; the null check below lets the
                // compiler smart-cast it to Long for the constructor call.
                adId = savedStateHandle["adId"]
                if (adId == null) {
                    throw IllegalArgumentException("Argument \"adId\" of type long does not support null values")
                }
            }

            val checkoutUrl: String?
            if (!savedStateHandle.contains("checkoutUrl")) {
                throw IllegalArgumentException(
                    "Required argument \"checkoutUrl\" is missing and does not have an android:defaultValue"
                )
            } else {
                checkoutUrl = savedStateHandle["checkoutUrl"]
                // Same smart-cast pattern: after this check, checkoutUrl is treated as String.
                if (checkoutUrl == null) {
                    throw IllegalArgumentException("Argument \"checkoutUrl\" is marked as non-null but was passed a null value")
                }
            }

            val verificationTarget: VerificationTarget?
            if (!savedStateHandle.contains("verificationTarget")) {
                throw IllegalArgumentException(
                    "Required argument \"verificationTarget\" is missing and does not have an android:defaultValue"
                )
            } else if (
                Parcelable::class.java.isAssignableFrom(VerificationTarget::class.java) ||
                Serializable::class.java.isAssignableFrom(VerificationTarget::class.java)
            ) {
                // As in fromBundle, a stored null is kept as a null verificationTarget.
                verificationTarget = savedStateHandle["verificationTarget"]
            } else {
                throw UnsupportedOperationException(
                    VerificationTarget::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }

            return AdInputUpsaleProductFragmentArgs(
                selectedChoice,
                pageTitle,
                adId,
                checkoutUrl,
                verificationTarget,
                adType
            )
        }
    }
}
