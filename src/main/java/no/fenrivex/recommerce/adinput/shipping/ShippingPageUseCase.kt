/*
 * Loads the data for the ad-input shipping page and the shipping info for an address, and rewrites
 * the buy-now section according to a buy-now opt-in experiment variant. Both public methods start
 * the experiment fetch and the service call at the same time, then wait for both. When experiments
 * are available, mapToBuyNow rewrites the buy-now found under the shipping sell-faster section.
 * When experiments are unavailable, the service result passes through without that change. Page
 * results are flattened into ShippingPageData, and their sizes and delivery options become
 * persistent lists.
 */
package no.fenrivex.recommerce.adinput.shipping

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.Experiments
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment
import com.oblera.nmp.foundation.amplitude.payloads.getBuyNowPayload
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.recommerce.adinput.shipping.api.BuyNow
import no.fenrivex.recommerce.adinput.shipping.api.DeliveryOption
import no.fenrivex.recommerce.adinput.shipping.api.Detail
import no.fenrivex.recommerce.adinput.shipping.api.ShippingPageResult
import no.fenrivex.recommerce.adinput.shipping.api.ShippingPageService
import no.fenrivex.recommerce.adinput.shipping.api.ShippingResult
import no.fenrivex.recommerce.adinput.shipping.api.Size
import no.fenrivex.recommerce.adinput.shipping.data.AddressHeaderData
import no.fenrivex.recommerce.adinput.shipping.data.DeliveryOptionData
import no.fenrivex.recommerce.adinput.shipping.data.DeliveryOptionId
import no.fenrivex.recommerce.adinput.shipping.data.PackageSizesData
import no.fenrivex.recommerce.adinput.shipping.data.ShippingPageData
import no.fenrivex.recommerce.adinput.shipping.data.SizeData
import retrofit2.HttpException
import java.io.IOException

public class ShippingPageUseCase(
    private val service: ShippingPageService,
    private val amplitudeUseCase: AmplitudeUseCase,
    private val spidInfo: SpidInfo,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    /**
     * Returns the service's Either, mapped on success into ShippingPageData, so a Left from the
     * service passes through untouched.
     */
    public suspend fun get(
        adId: Long,
        editMode: Boolean = false,
    ): Either<Throwable, ShippingPageData> =
        supervisorScope {
            // supervisorScope keeps a failure in one async child from cancelling the other. An
            // exception not caught inside a child surfaces at its await.
            val experiments = async { fetchExperiments() }
            val pageResults = async { service.getPage(adId, editMode) }
            // The elvis branch runs only when fetchExperiments returned null, because map on an
            // Either never yields null.
            experiments.await()?.let { experiment ->
                pageResults.await().map { result ->
                    val buyNow =
                        experiment.mapToBuyNow(
                            result.sections.shipping
                                ?.sellFaster
                                ?.buyNow,
                        )
                    // If mapToBuyNow returned null, the null passed here makes the mapping keep
                    // the service's own sellFaster buy-now.
                    result.toShippingPageStateResult(buyNow)
                }
            } ?: pageResults.await().map { it.toShippingPageStateResult(null) }
        }

    // Applies the buy-now opt-in experiment payload to the original buy-now section.
    private fun Experiments.mapToBuyNow(originalBuyNow: BuyNow?): BuyNow? {
        // The variant is read before the checks below, but it only affects the result when both a
        // payload and an original buy-now exist.
        val exp = getVariantForExperiment(AmplitudeExperiment.RECOM_TRANSACTION_BUY_NOW_OPT_IN)
        // Null here, meaning no usable experiment payload, makes callers fall back to the
        // unmodified buy-now rather than dropping it.
        val buyNow = getBuyNowPayload(nmpLogWrapper) ?: return null
        if (originalBuyNow == null) return null
        // Only each detail's title is carried over from the payload into the API Detail type.
        val details = buyNow.details.map { Detail(title = it.title) }
        return when (exp) {
            // Version B replaces title, details and callout but keeps the service's text. Version
            // C also replaces text. Any other variant returns the original unchanged.
            ExperimentVariant.BUY_NOW_OPT_IN_VERSION_B ->
                originalBuyNow.copy(
                    title = buyNow.title,
                    details = details,
                    callout = buyNow.callout,
                )

            ExperimentVariant.BUY_NOW_OPT_IN_VERSION_C ->
                originalBuyNow.copy(
                    title = buyNow.title,
                    text = buyNow.text,
                    details = details,
                    callout = buyNow.callout,
                )

            else -> originalBuyNow
        }
    }

    /**
     * Returns null instead of throwing for the three caught exception types, so both callers can
     * continue without the experiment.
     */
    private suspend fun fetchExperiments(): Experiments? {
        try {
            val environmentSdrn = "sdrn:oblera:environment:${SessionInfo.visitorId}"
            // A missing user id becomes an empty string, so the request is still made for
            // logged-out users.
            val userSdrn = "sdrn:spid.no:user:${spidInfo.spidUserId.orEmpty()}"
            return amplitudeUseCase.getExperiments(environmentSdrn, userSdrn)
        } catch (ex: IOException) {
            nmpLogWrapper.e("ShippingPageUseCase", ex)
        } catch (ex: HttpException) {
            nmpLogWrapper.e("ShippingPageUseCase", ex)
        } catch (ex: IllegalStateException) {
            nmpLogWrapper.e("ShippingPageUseCase", ex)
        }

        // Reached only after one of the catch blocks has logged the exception. Other exception
        // types propagate to the caller's await.
        return null
    }

    /**
     * Requires sections.shipping and its packageSizes to be non-null. The !! operators throw
     * NullPointerException inside the Either map otherwise.
     */
    private fun ShippingPageResult.toShippingPageStateResult(buyNow: BuyNow?) =
        ShippingPageData(
            hasCompleteSellerInfo = context.completeSellerInfo,
            addressIsAutoComplete = context.addressAutoComplete,
            isSellerPayingForShipping = context.sellerPaysShipping,
            isBuyNow =
                if (context.buyNow) {
                    // Since this branch only runs when context.buyNow is true, it always yields
                    // true. For example, buyNow=false with defaultBuyNow=true gives true, and
                    // false with false gives false.
                    context.buyNow
                } else {
                    context.defaultBuyNow
                },
            packageSize = context.packageSize,
            header = sections.head,
            deliveryOptions =
                sections.deliveryOptions.let { deliveryOptions ->
                    mapOptions(
                        deliveryOptions.meetup,
                        deliveryOptions.shipping,
                    )
                },
            meetup = sections.meetup,
            packageSizes =
                sections.shipping!!.let { shipping ->
                    val packageSizes = shipping.packageSizes!!
                    // This is called before mapSizes reads iconId from each size, so any ids it
                    // sets reach the SizeData entries.
                    packageSizes.setIconIds()
                    PackageSizesData(
                        title = packageSizes.title,
                        text = packageSizes.text,
                        sizes =
                            mapSizes(
                                packageSizes.xsmall,
                                packageSizes.small,
                                packageSizes.medium,
                                packageSizes.large,
                                packageSizes.xlarge,
                            ),
                    )
                },
            nameAndNumberHeader = sections.shipping!!.nameAndNumber,
            addressHeader =
                sections.shipping!!.let { shipping ->
                    AddressHeaderData(
                        title = shipping.title,
                        text = shipping.text,
                    )
                },
            address = sections.shipping!!.address,
            saveAddressCheckBox = sections.shipping!!.checkBox,
            providers = sections.shipping!!.providers,
            sellFaster = sections.shipping!!.sellFaster?.copy(buyNow = buyNow ?: sections.shipping?.sellFaster?.buyNow),
            shippingProducts = context.shippingProducts.toPersistentList(),
            navigation = sections.navigation,
            termsOfService = sections.termsOfService,
            validation = validation,
            shipItInfo = sections.shipItInfo,
            buyNow = sections.shipping?.buyNow,
            sellingOptions = sections.shipping!!.sellingOptions,
        )

    /**
     * Absent sizes are dropped, and the remaining ones keep the argument order, from xsmall to
     * xlarge. For example, passing null, small, null, large, null yields two entries.
     */
    private fun mapSizes(vararg sizes: Size?): PersistentList<SizeData> =
        sizes.filterNotNull().map {
            // A missing subText becomes an empty string, so SizeData always holds a non-null
            // value.
            SizeData(
                title = it.title,
                subText = it.subText.orEmpty(),
                sizeAsString = it.sizeString,
                sizeAsInt = it.size,
                iconId = it.iconId,
            )
        }.toPersistentList()

    /**
     * The meetup option is added before shipping, so the list has zero, one or two entries in that
     * fixed order.
     */
    private fun mapOptions(
        optionMeetup: DeliveryOption?,
        optionShip: DeliveryOption?,
    ): PersistentList<DeliveryOptionData> {
        val options = mutableListOf<DeliveryOptionData>()
        if (optionMeetup != null) {
            options += optionMeetup.toShippingOptionData(DeliveryOptionId.MEET)
        }
        if (optionShip != null) {
            options += optionShip.toShippingOptionData(DeliveryOptionId.SHIP)
        }
        return options.toPersistentList()
    }

    /**
     * Null details become an empty persistent list, so bullet points are never null.
     */
    private fun DeliveryOption.toShippingOptionData(optionId: DeliveryOptionId) =
        DeliveryOptionData(
            title = title,
            text = text,
            bulletPoints = details?.toPersistentList() ?: persistentListOf(),
            optionId = optionId,
        )

    /**
     * Mirrors get. Experiments and the shipping lookup run concurrently, and a Left from the
     * service is returned as is.
     */
    public suspend fun getShippingInfo(
        streetName: String,
        streetNo: String,
        postalCode: String,
        city: String,
        adId: Long,
        size: String,
        name: String,
    ): Either<Throwable, ShippingResult> =
        supervisorScope {
            val experiments = async { fetchExperiments() }
            val shippingInfo =
                async {
                    service.getShippingInfo(
                        streetName,
                        streetNo,
                        postalCode,
                        city,
                        adId,
                        size,
                        name,
                    )
                }
            // Without experiments, the service result is returned unchanged, including its
            // buy-now.
            experiments.await()?.let { experiment ->
                shippingInfo.await().map {
                    it.updateBuyNowIfNeeded(experiment)
                }
            } ?: shippingInfo.await()
        }

    /**
     * Returns the receiver unchanged when there is no sell-faster buy-now or when mapToBuyNow
     * gives null. Otherwise it rebuilds the nested sections, shipping and sellFaster copies with
     * only buyNow swapped.
     */
    private fun ShippingResult.updateBuyNowIfNeeded(experiment: Experiments): ShippingResult =
        sections.shipping
            ?.sellFaster
            ?.buyNow
            ?.let { buyNow ->
                val mapped = experiment.mapToBuyNow(buyNow)
                // Here it refers to the mapped buy-now, which becomes sellFaster.buyNow in the
                // copy below.
                mapped?.let {
                    copy(
                        sections =
                            sections.copy(
                                shipping =
                                    sections.shipping.let { shipping ->
                                        shipping?.copy(
                                            sellFaster = shipping.sellFaster?.copy(buyNow = it),
                                        )
                                    },
                            ),
                    )
                }
            } ?: this
}
