/*
 * Fetches the shipping page for an ad from ShippingPageService and reshapes the result into the
 * ShippingPageData the editor uses. A failure (Left) is passed through unchanged. On success, the
 * delivery options become an ordered list and the package sizes a list with absent sizes skipped;
 * the other sections are copied across. Mapping requires the shipping section and its package
 * sizes to be non-null, otherwise a NullPointerException leaves get instead of a Left.
 */
package no.fenrivex.adinput.ad.editor.shipping

import arrow.core.Either
import no.fenrivex.adinput.ad.editor.shipping.api.DeliveryOption
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingPageResult
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingPageService
import no.fenrivex.adinput.ad.editor.shipping.api.Size
import no.fenrivex.adinput.ad.editor.shipping.data.AddressHeaderData
import no.fenrivex.adinput.ad.editor.shipping.data.DeliveryOptionData
import no.fenrivex.adinput.ad.editor.shipping.data.DeliveryOptionId
import no.fenrivex.adinput.ad.editor.shipping.data.PackageSizesData
import no.fenrivex.adinput.ad.editor.shipping.data.ShippingPageData
import no.fenrivex.adinput.ad.editor.shipping.data.SizeData

public class ShippingPageUseCase(
  private val service: ShippingPageService,
) {
  /**
   * editMode defaults to false and is passed straight to the service; only a Right is transformed.
   */
  public suspend fun get(adId: Long, editMode: Boolean = false): Either<Throwable, ShippingPageData> {
    val result = service.getPage(adId, editMode)
    return when (result) {
      is Either.Left -> result
      is Either.Right -> Either.Right(toShippingPageStateResult(result.value))
    }
  }

  private fun toShippingPageStateResult(result: ShippingPageResult): ShippingPageData {
    val deliveryOptions = mapOptions(
      meetup = result.sections.deliveryOptions.meetup,
      shipping = result.sections.deliveryOptions.shipping,
    )

    val head = result.sections.head
    // The !! on the stable val shipping smart-casts it, which is why the later
    // result.sections.shipping accesses need no further !!. setIconIds runs on the package sizes
    // before mapSizes reads each size's iconId, so any change it makes is captured in SizeData.
    val packages = result.sections.shipping!!.packageSizes!!.apply { setIconIds() }

    return ShippingPageData(
      context = result.context,
      head = head,
      deliveryOptions = deliveryOptions,
      packageSizes = PackageSizesData(
        title = packages.title,
        text = packages.text,
        sizes = mapSizes(
          packages.xsmall,
          packages.small,
          packages.medium,
          packages.large,
          packages.xlarge,
        ),
      ),
      shippingAddress = AddressHeaderData(
        title = result.sections.shipping.title,
        text = result.sections.shipping.text,
      ),
      address = result.sections.shipping.address,
      checkBox = result.sections.shipping.checkBox,
      shippingSolution = result.sections.shipping.providers,
      shippingProductsUrl = result.context.shippingProducts,
      navigation = result.sections.navigation,
      termsOfService = result.sections.termsOfService,
      validation = result.validation,
    )
  }

  private fun mapSizes(
    vararg sizes: Size?,
  ): List<SizeData> {
    val result = mutableListOf<SizeData>()
    // Keeps the argument order from xsmall to xlarge and drops nulls. For example, if small and
    // large are null, the list is [xsmall, medium, xlarge]; if all five are null, it is empty.
    sizes.toList().filterNotNull().forEach { size ->
      result.add(
        SizeData(
          title = size.title,
          sizeString = size.sizeString,
          size = size.size,
          iconId = size.iconId,
        ),
      )
    }
    return result
  }

  private fun mapOptions(
    meetup: DeliveryOption?,
    shipping: DeliveryOption?,
  ): List<DeliveryOptionData> {
    val result = mutableListOf<DeliveryOptionData>()
    // Meetup is always added before shipping. For example, with only shipping present the list is
    // a single SHIP entry, and with neither present it is empty.
    meetup?.let { option ->
      result.add(option.toShippingOptionData(DeliveryOptionId.MEET))
    }
    shipping?.let { option ->
      result.add(option.toShippingOptionData(DeliveryOptionId.SHIP))
    }
    return result
  }

  /**
   * The id comes from which slot the option was passed in, not from the option itself. A null
   * details value becomes an empty list, so consumers never see null.
   */
  private fun DeliveryOption.toShippingOptionData(type: DeliveryOptionId): DeliveryOptionData {
    return DeliveryOptionData(
      title = title,
      text = text,
      details = details ?: emptyList(),
      id = type,
    )
  }
}
