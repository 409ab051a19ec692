/*
 * Builds one fixed ShipItData value from hard-coded text, price, action labels, shipping providers
 * and payment details, with no inputs and no I/O. The opted-in offer, the contact-seller block and
 * the trailing scalar values are assembled in a single constructor call. The shipping provider
 * descriptions carry inline HTML tags and a colour token rather than plain text, so whatever
 * displays them has to treat them as markup. Inside OptedIn, sellerContact and buyerProtection are
 * null, while contact details and the buyer-protection state are supplied separately as later
 * ShipItData arguments.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.ContactSellerActions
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
 * Each call returns a newly constructed object, so callers share no state and may change the
 * result freely.
 */
fun getShipItData(): ShipItData {
    // Apart from isContactSellerActionVisible, the arguments are positional, including the bare
    // 12345 and false. If ShipItData's constructor parameters are reordered or retyped, these
    // literals can silently land in different fields.
    return ShipItData(
      OptedIn(
        title = "Til salgs",
        price = "1250 kr",
        warningMessage = null,
        shippingPriceInfo = ShippingPriceInfo("Frakt fra 39 kr + Trygg betaling", null, null, null, null),
        makeOfferActions = MakeOfferActions(
          makeOffer = Action("Kjøp med Fiks ferdig", null, false, null, null),
          buyNowOffer = Action("Kjøp nå", null, false, null, null)
        ),
        serviceInfo = ServiceInfo(
          "Fiks ferdig",
          "Enkel betaling og frakt gjennom FINN",
          listOf(
            Detail("Gi bud og betal med Vipps eller kort"),
            Detail("Varen sendes til deg"),
            Detail("Du har 24 timer til å sjekke varen")
          ),
          ServiceInfoActions(readMoreAction = Action("Les mer om Fiks ferdig", null, false, null, "https://www.fenrivex.no/bap/artikler/aktuelt/fiks-ferdig"))
        ),
        shippingInfo = ShippingInfo("Varen kan sendes med", listOf(
          ShippingProvider("Helthjem", "Du betaler <del>79</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> for frakten", "HELTHJEM"),
          ShippingProvider("Posten", "Du betaler <del>79</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> for frakten", "POSTEN")
        )),
        safePaymentInfo = SafePaymentInfo(
          "Trygg betaling",
          listOf(
            Detail("Du betaler før varen sendes"),
            Detail("FINN passer på pengene til du har fått varen"),
            Detail("Du får 24 timer til å se at alt er i orden før vi utbetaler pengene")
          )
        ),
        sellerContact = null,
        buyerProtection = null
      ),
      ContactSeller(
        "Hvis du lurer på noe om varen, så send en melding til selger", ContactSellerActions(Action("Kontakt selger", null, false))),
      12345,
      isContactSellerActionVisible = true,
      false,
      BuyerProtection.NoActiveBuyerProtection
    )
}
