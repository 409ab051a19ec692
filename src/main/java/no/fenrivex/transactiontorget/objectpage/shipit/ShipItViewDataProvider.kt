/*
 * Builds one fixed ShipItData sample from hard-coded strings and values, for Compose previews and
 * mockups. getShipItData assembles the nested parts bottom-up. It starts with the shared price
 * line and purchase buttons, then the ship-it info with its onboarding modal, then the opted-in
 * block that embeds them, then the contact-seller block, and last the ShipItData itself. The
 * preview provider and the remembered composable both call it, so each gets a newly constructed
 * but identical object tree.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.ContactSellerActions
import no.fenrivex.transactiontorget.Detail
import no.fenrivex.transactiontorget.MakeOfferActions
import no.fenrivex.transactiontorget.OnboardingModal
import no.fenrivex.transactiontorget.OnboardingModalActions
import no.fenrivex.transactiontorget.OnboardingModalDetail
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.SafePaymentInfo
import no.fenrivex.transactiontorget.ServiceInfo
import no.fenrivex.transactiontorget.ServiceInfoActions
import no.fenrivex.transactiontorget.ShipItInfo
import no.fenrivex.transactiontorget.ShipItInfoActions
import no.fenrivex.transactiontorget.ShippingInfo
import no.fenrivex.transactiontorget.ShippingPriceInfo
import no.fenrivex.transactiontorget.ShippingProvider

/**
 * Constructs every part from literal values on each call and nests them into one ShipItData; no
 * input or I/O affects the result, so every caller sees the same content.
 */
fun getShipItData():ShipItData{
    // Built once here and passed into OptedIn below as its shipping price line.
    val shippingInfo = ShippingPriceInfo("Frakt fra 39 kr + Trygg betaling")
    // Both buttons are built enabled, with disabled = false stated explicitly for each.
    val makeOfferActions =
        MakeOfferActions(
            makeOfferBtn = Action(
                "Kjøp med Fiks ferdig",
                disabled = false
            ),
            buyNowBtn = Action(
                "Kjøp nå",
                disabled = false
            )
        )
    // The three onboarding details differ by variant; the first two share heading, body and small
    // text, and the brace-delimited tokens stay literal because nothing here replaces them.
    val shipItInfo = ShipItInfo(
        "Trygg handel med Fiks ferdig",
        "Varen sendes til deg, og du har 24 timer til å inspisere den før pengene overføres til selger.",
        actions = ShipItInfoActions(
            Action("Les mer")
        ),
        onboardingModal = OnboardingModal(
            title = "How {service} works",
            actions = OnboardingModalActions(
                viewDetails = Action(
                    "Read more about {service}",
                    link = "https://dev.marketplace.example/bap/artikler/aktuelt/fiks-ferdig"
                )
            ),
            details = listOf(
                OnboardingModalDetail(
                    variant = "buyNow",
                    heading = "<b>Pay safely through {service}</b>",
                    body = "Pay easily with {payment method} or card. The money is reserved from your account and released to the seller after you've received the item.",
                    smallText = "Shop securely with {brand} across {country}. Example payment summary showing total cost of 345 kr.",
                ),
                OnboardingModalDetail(
                    variant = "payment",
                    heading = "<b>Pay safely through {service}</b>",
                    body = "Pay easily with {payment method} or card. The money is reserved from your account and released to the seller after you've received the item.",
                    smallText = "Shop securely with {brand} across {country}. Example payment summary showing total cost of 345 kr.",
                ),
                OnboardingModalDetail(
                    variant ="notification",
                    heading = "<b>Every purchase comes with buyer protection</b>",
                    body = "If the item isn't as advertised, or it has been damaged during shipping, you can pause the payment.<br><br>" +
                            "You have 24 hours to check the item when it has been delivered to you. If something is off, you can pause the payment.",
                    smallText = "Example Notification: Your item has been delivered! Approve the item within 24 hours."
                )
            )
        )
    )

    // Gathers the price line, buttons, service summary, two shipping providers, safe-payment
    // points and the ship-it info built above into one opted-in block; the provider texts carry
    // inline HTML markup as plain strings.
    val optedInInfo = OptedIn(
        tradeTypeText = "Til salgs",
        price = "1250 kr",
        shippingPriceInfo = shippingInfo,
        actions = makeOfferActions,
        serviceInfo = ServiceInfo(
            "Fiks ferdig",
            "Enkel betaling og frakt",
            listOf(
                Detail("Gi bud og betal med Vipps eller kort"),
                Detail("Varen sendes til deg"),
                Detail("Du har 24 timer til å sjekke varen")
            ),
            ServiceInfoActions(moreInfo = Action("Les mer om Fiks ferdig", link = "https://dev.marketplace.example/bap/artikler/aktuelt/fiks-ferdig"))
        ),
        shippingInfo = ShippingInfo("Varen kan sendes med", listOf(
            ShippingProvider("Helthjem", "Du betaler <del>79</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> for frakten", "HELTHJEM"),
            ShippingProvider("Posten", "Du betaler <del>79</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> for frakten", "POSTEN")
        )),
        safePaymentInfo = SafePaymentInfo(
            "Trygg betaling",
            listOf(
                Detail("Du betaler før varen sendes"),
                Detail("Pengene holdes til du har fått varen"),
                Detail("Du får 24 timer til å se at alt er i orden før vi utbetaler pengene")
            )
        ),
        shipItInfo = shipItInfo
    )
    // Contact-seller block with a single enabled action.
    val contactSeller = ContactSeller(
        text = "Hvis du lurer på noe om varen, så send en melding til selger",
        actions = ContactSellerActions(
            action = Action(
                text = "Kontakt selger",
                disabled = false,
            )
        )
    )
    // Arguments are positional, so their order must match the ShipItData constructor; swapping the
    // two Boolean values would still compile and quietly change the sample.
    return ShipItData(
        optedInInfo,
        contactSeller,
        12345,
        true,
        false
    )
}

/** The sample data for the ship-it previews. */
class ShipItViewDataProvider : PreviewParameterProvider<ShipItData> {
    /**
     * The initializer runs once per provider instance, so the sequence yields exactly one
     * ShipItData and every preview using this provider renders that single sample.
     */
    override val values: Sequence<ShipItData> = sequenceOf(getShipItData())
}

/** The sample data, built once per composition. */
@Composable
fun rememberMockupShipItData(): ShipItData = remember { getShipItData() }
