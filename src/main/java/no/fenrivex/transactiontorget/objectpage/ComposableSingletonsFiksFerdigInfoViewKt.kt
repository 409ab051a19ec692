/*
 * Holds one composable lambda that renders FiksFerdigInfoContent with a fixed, fully populated
 * OptedIn model and a click handler that does nothing. The sample fills a status and price, a
 * shipping price line, a primary purchase action, service info with three details and a link
 * action, shipping info with two providers, and safe-payment info with three details.
 */
package no.fenrivex.transactiontorget.objectpage

import androidx.compose.runtime.Composable

import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Detail
import no.fenrivex.transactiontorget.MakeOfferActions
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.SafePaymentInfo
import no.fenrivex.transactiontorget.ServiceInfo
import no.fenrivex.transactiontorget.ServiceInfoActions
import no.fenrivex.transactiontorget.ShippingInfo
import no.fenrivex.transactiontorget.ShippingPriceInfo
import no.fenrivex.transactiontorget.ShippingProvider

/**
 * Keeping the lambda in an object means it is built once at initialization and the same instance
 * is reused on every access, rather than a new lambda being created each time.
 */
object ComposableSingletonsFiksFerdigInfoViewKt {
  /**
   * OptedIn, ShippingPriceInfo and both Action calls take positional arguments, so their order
   * must match each constructor's parameter order; the nulls fill slots left empty in this sample.
   * Each provider description holds HTML-like markup, with a struck-through old price and a bold
   * new price inside a span carrying a color token, so the text is markup rather than plain prose.
   * Only the service-info action has a link as its last argument; the purchase action passes null
   * there.
   */
  internal val lambda_1: @Composable () -> Unit =  {
        FiksFerdigInfoContent(
            OptedIn(
                "Til salgs",
                "1250 kr",
                null,
                ShippingPriceInfo(
                    "Frakt fra 39 kr + Trygg betaling",
                    null,
                    null,
                    null,
                    null
                ),
                "Betal med kort eller",
                MakeOfferActions(
                    primaryAction = Action(
                        "Kjøp med Fiks ferdig",
                        null,
                        false,
                        null,
                        null
                    )
                ),
                "Fiks ferdig",
                ServiceInfo(
                    title = "Fiks ferdig",
                    subTitle = "Enkel betaling og frakt gjennom MARKEDET",
                    details = listOf(
                        Detail(
                            text = "Gi bud og betal med Vipps eller kort"
                        ),
                        Detail(
                            text = "Varen sendes til deg"
                        ),
                        Detail(
                            text = "Du har 24 timer til å sjekke varen"
                        )
                    ),
                    actions = ServiceInfoActions(
                        primaryAction = Action(
                            "Les mer om Fiks ferdig",
                            null,
                            false,
                            null,
                            "https://www.markedet.example/bap/artikler/aktuelt/fiks-ferdig"
                        )
                    )
                ),
                ShippingInfo(
                    shippingText = "Varen kan sendes med",
                    shippingProvider = listOf(
                        ShippingProvider(
                            title = "Helthjem",
                            description = "Du betaler <del>79</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> for frakten",
                            image = "HELTHJEM"
                        ),
                        ShippingProvider(
                            title = "Posten",
                            description = "Du betaler <del>79</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> for frakten",
                            image = "POSTEN"
                        )
                    ),
                    shippingInfo = null
                ),
                SafePaymentInfo(
                    safePayment = "Trygg betaling",
                    details = listOf(
                        Detail(
                            text = "Du betaler før varen sendes"
                        ),
                        Detail(
                            text = "MARKEDET passer på pengene til du har fått varen"
                        ),
                        Detail(
                            text = "Du får 24 timer til å se at alt er i orden f" + "ør vi utbetaler pengene"
                        )
                    )
                )
            ),
            onClick = {

            }
        )
    }
}
