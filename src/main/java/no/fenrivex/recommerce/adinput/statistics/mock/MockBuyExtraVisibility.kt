/*
 * Builds fixed sample data for the extra-visibility purchase screen: a list of three unselected
 * upsell products and the base listing product they all refer to. Each item calls
 * getMockBaseProduct for its baseProduct, so each one gets its own freshly built base product
 * instead of a shared instance. Prices appear both as display strings and as whole-number amounts,
 * and the two are kept equal by hand.
 */
package no.fenrivex.recommerce.adinput.statistics.mock

import com.oblera.nmp.foundation.adinput.managead.upsale.ProductContextChoice
import com.oblera.nmp.foundation.adinput.managead.upsale.ProductContextPrice
import com.oblera.nmp.foundation.adinput.managead.upsale.ProductContextUpsellChoice
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import no.fenrivex.android.domain.AdInType

/**
 * Returns a new list on each call, in the order boost (39), top of search (69), recommended (59),
 * so the list is not sorted by price. Each item's price string repeats its promotionPrice value.
 * Validity is empty for all three, so only the description text says how long a product lasts.
 */
internal fun unselectedProductItemUIModels() = listOf(
    UnselectedProductItemUIModel(
        adType = AdInType.RECOMMERCE,
        productSpecificationUrn = "urn:product:package-specification:626",
        title = "Boost with Notification",
        description = "Give your ad a bump to the top of the results list! More users will see your ad when it’s placed higher, and users with saved searches will be notified.",
        imageUrl = null,
        price = "39 kr",
        promotionPrice = ProductContextPrice(
            value = "39 kr",
            displayAmount = "39 kr",
            amount = 39,
            amountInt = 39
        ),
        validity = emptyList(),
        baseProduct = getMockBaseProduct()
    ),
    UnselectedProductItemUIModel(
        adType = AdInType.RECOMMERCE,
        productSpecificationUrn = "urn:product:product-specification:100359",
        title = "Top of Search Results",
        description = "Feature your ad at the top of search results! Ensure it gets the most views and increases your chance of finding the right buyer.",
        imageUrl = null,
        price = "69 kr",
        promotionPrice = ProductContextPrice(
            value = "69 kr",
            displayAmount = "69 kr",
            amount = 69,
            amountInt = 69
        ),
        validity = emptyList(),
        baseProduct = getMockBaseProduct()
    ),
    UnselectedProductItemUIModel(
        adType = AdInType.RECOMMERCE,
        productSpecificationUrn = "urn:product:product-specification:8587",
        title = "Recommended Ad",
        description = "Increase visibility! Your ad will appear more often as a recommendation. Lasts for 7 days.",
        imageUrl = null,
        price = "59 kr",
        promotionPrice = ProductContextPrice(
            value = "59 kr",
            displayAmount = "59 kr",
            amount = 59,
            amountInt = 59
        ),
        validity = emptyList(),
        baseProduct = getMockBaseProduct()
    )
)

/**
 * Builds the already purchased free listing product. Its promotionPrice has amount 0 and the label
 * "Purchased" where the other prices have a currency string, and validityInDays is 60 to match the
 * description.
 */
fun getMockBaseProduct(): ProductContextChoice {
    // The single upsell choice reuses the package-specification:626 URN and the 39 kr price of the
    // first item in unselectedProductItemUIModels, so changing one without the other makes the two
    // disagree. The three trailing nulls are positional arguments, so what they fill depends on
    // the parameter order of ProductContextUpsellChoice.
    return ProductContextChoice(
        productInstanceUrn = "urn:product:product-instance:1001389150",
        label = "Ad on the Marketplace",
        description = "Free listing on the marketplace for 60 days.",
        productSpecificationUrn = "urn:product:product-specification:222",
        exhausted = false,
        purchased = true,
        upselledProductsOrdered = true,
        promotionPrice = ProductContextPrice(
            value = "Purchased",
            displayAmount = "Purchased",
            amount = 0,
            amountInt = 0,
        ),
        cleanNumber = true,
        subscribed = false,
        adOneTimeFree = false,
        validityInDays = 60,
        upsellChoices = listOf(
            ProductContextUpsellChoice(
                productSpecificationUrn = "urn:product:package-specification:626",
                bestValue = true,
                selected = false,
                selectable = true,
                promotionPrice = ProductContextPrice(
                    value = "39 kr",
                    displayAmount = "39 kr",
                    amount = 39,
                    amountInt = 39
                ),
                title = "Boost with Notification",
                description = "Give your ad a bump to the top of the results list!",
                null,
                null,
                null,
            )
        )
    )
}
