/*
 * Holds one composable lambda that renders SellerAcceptedBid. It passes a fully literal
 * SellerAdDetailsResponse, zero padding and callbacks that do nothing. The response describes ad 1
 * in TransactionState.WAITING_FOR_PICKUP, acting on behalf of a verified user. It fills a header,
 * the buyer, a three-step timeline, costs, packaging, support, a receipt, the problem-resolver and
 * settlement sections, a KYC prompt and a banner, and leaves bids null. Because the lambda is a
 * val on an object, every access returns the same instance. The response is built inside the body,
 * so it is rebuilt each time the lambda runs.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.ConfirmCancellation
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.DropOff
import no.fenrivex.transactiontorget.Fee
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.Kyc
import no.fenrivex.transactiontorget.KycActions
import no.fenrivex.transactiontorget.Receipt
import no.fenrivex.transactiontorget.StepActions
import no.fenrivex.transactiontorget.Support
import no.fenrivex.transactiontorget.SupportActions
import no.fenrivex.transactiontorget.TransactionStep
import no.fenrivex.transactiontorget.acceptoffer.ServicePoint
import no.fenrivex.transactiontorget.buyerbiddetails.ApproveSettlement
import no.fenrivex.transactiontorget.buyerbiddetails.DeclineSettlement
import no.fenrivex.transactiontorget.buyerbiddetails.Fees
import no.fenrivex.transactiontorget.buyerbiddetails.ProblemResolver
import no.fenrivex.transactiontorget.buyerbiddetails.ProblemResolverActions
import no.fenrivex.transactiontorget.buyerbiddetails.ProblemResolverStartDispute
import no.fenrivex.transactiontorget.buyerbiddetails.ProposeSettlement
import no.fenrivex.transactiontorget.buyerbiddetails.SettlementProposed
import no.fenrivex.transactiontorget.buyerbiddetails.SettlementProposedActions
import no.fenrivex.transactiontorget.buyerbiddetails.StatusTimeline
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionCosts
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionState
import no.fenrivex.transactiontorget.selleraddetails.PackagingInfo
import no.fenrivex.transactiontorget.selleraddetails.PackagingInfoActions
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.transactiontorget.selleraddetails.ReceiptItems
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsSections
import no.fenrivex.transactiontorget.selleraddetails.SellerResponseContext

@Suppress("ktlint:standard:function-naming", "ktlint:standard:max-line-length")
object ComposableSingletonsSellerAcceptedBidKt {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // Every callback is an empty lambda, so message-center, settlement, dispute, profile
            // and help actions have no effect here, and PaddingValues() adds no inset. Of the
            // three TransactionStep entries, only the first is CURRENT and carries a label URL, a
            // QR action and two drop-off service points. The two FUTURE steps omit those arguments
            // and use the constructor defaults. Fee amounts are plain strings, so nothing here
            // checks that they agree: the 100 kr item plus -80 kr shipping matches the 20 kr total
            // only because the literals were written that way.
            SellerAcceptedBid(
                state =
                    SellerAdDetailsResponse(
                        context =
                            SellerResponseContext(
                                adId = 1L,
                                token = "",
                                currentState = TransactionState.WAITING_FOR_PICKUP,
                                actOnBehalfOfVerifiedUser = true,
                            ),
                        sections =
                            SellerAdDetailsSections(
                                header =
                                    Header(
                                        title = "Status på salget",
                                        heading = "Flotte lamper med gull greier",
                                        subHeading = null,
                                        description = "(Originalpris: 950 kr)",
                                        price = "100 kr",
                                        press = null,
                                    ),
                                person =
                                    Person(
                                        title = "Kjøper",
                                        name = "User DTO",
                                        image = "https://images.example/dynamic/960w/2021/4/vertical-0/11/5/214/625/615_1292134726.jpg",
                                        address = true,
                                        subtitle = "På FINN siden: 2021",
                                        personId = "100",
                                    ),
                                steps =
                                    StatusTimeline(
                                        title = "Status",
                                        phases =
                                            listOf(
                                                TransactionStep(
                                                    id = TransactionStep.TransactionStepId.UNKNOWN,
                                                    title = "Gjør pakken klar for sending",
                                                    description = "Lever pakken til et av Postens innleveringssteder innen kl. 23.59 i dag. <br><br>Sørg for at pakken ikke er større enn <b>35 × 25 × 12 cm</b>, og at den maks veier <b>5 kg</b>.<br><br>Pakk inn varen godt og ta den med til et av Postens innleveringssteder. <br><br>Vis QR-koden til noen som jobber der, eller bruk en selvbetjeningsstasjon. Da vil fraktetiketten bli skrevet ut for deg.",
                                                    state = TransactionStep.TransactionStepState.CURRENT,
                                                    labelUrl = "https://api.bring.com/labels/id/34cc08f5-c73c-4ca9-b8a4-dbdeaaa0944b.png",
                                                    actions =
                                                        StepActions(
                                                            openQrCode =
                                                                Action(
                                                                    label = "Åpne QR-koden",
                                                                    link = "https://api.bring.com/labels/id/34cc08f5-c73c-4ca9-b8a4-dbdeaaa0944b.png",
                                                                ),
                                                        ),
                                                    dropOff =
                                                        DropOff(
                                                            description = "Her ser du dine nærmeste leveringssteder:",
                                                            servicePoints =
                                                                listOf(
                                                                    ServicePoint(
                                                                        name = "Kiwi Grefsen",
                                                                    ),
                                                                    ServicePoint(
                                                                        name = "Rema 1000 Holmlia",
                                                                    ),
                                                                ),
                                                            selectedServicePoint = null,
                                                            moreInfo = null,
                                                        ),
                                                ),
                                                TransactionStep(
                                                    id = TransactionStep.TransactionStepId.UNKNOWN,
                                                    title = "Levering",
                                                    description = "Du vil få beskjed når varen er levert hos kjøper.",
                                                    state = TransactionStep.TransactionStepState.FUTURE,
                                                ),
                                                TransactionStep(
                                                    id = TransactionStep.TransactionStepId.UNKNOWN,
                                                    title = "Betaling",
                                                    description = "Etter at pakken er levert går det 2-5 dager før du ser pengene på kontoen din.",
                                                    state = TransactionStep.TransactionStepState.FUTURE,
                                                ),
                                            ),
                                    ),
                                costs =
                                    TransactionCosts(
                                        title = "Betaling",
                                        fees =
                                            Fees(
                                                price = Fee(price = "100 kr", details = "Betalt"),
                                                fullPayOut = Fee(price = "100 kr", details = "Sum utbetalt"),
                                                refund =
                                                    Fee(
                                                        price = "0 kr",
                                                        details = "Tilbakebetalt til kjøper",
                                                    ),
                                            ),
                                    ),
                                bids = null,
                                packagingInfo =
                                    PackagingInfo(
                                        description = "Ta høyde for innholdet og pakk inn varen på en forsvarlig måte, slik at den tåler ordinær håndtering.",
                                        actions =
                                            PackagingInfoActions(
                                                moreInfo =
                                                    Action(
                                                        label = "Les mer om sending av vare",
                                                        isExternal = false,
                                                        link = "/articles/4406998234130-Fiks-ferdig-frakt-og-betaling-sp%C3%B8rsm%C3%A5l-og-svar",
                                                    ),
                                            ),
                                    ),
                                support =
                                    Support(
                                        title = "Support",
                                        actions =
                                            SupportActions(
                                                messageCenter =
                                                    Action(
                                                        label = "Kanseller handel",
                                                    ),
                                                help =
                                                    Action(
                                                        label = "Gå til hjelpesenteret",
                                                        link = "/articles/4406998234130-Fiks-ferdig-frakt-og-betaling-sp%C3%B8rsm%C3%A5l-og-svar",
                                                    ),
                                            ),
                                    ),
                                receipt =
                                    Receipt(
                                        title = "Din kvittering",
                                        receiptHtml = "<b>Dato:</b> 23.08.2024",
                                        receiptItems =
                                            ReceiptItems(
                                                item = Fee(price = "100 kr", details = "Pris på vare"),
                                                shipping = Fee(price = "-80 kr", details = "Frakt med Helthjem"),
                                                vat = Fee(price = "20 kr", details = "Herav MVA. (25%)"),
                                                total = Fee(price = "20 kr", details = "Total utbetaling"),
                                            ),
                                    ),
                                problemResolver =
                                    ProblemResolver(
                                        actions =
                                            ProblemResolverActions(
                                                settlement =
                                                    ProposeSettlement(
                                                        description = "Vi har funnet en løsning",
                                                    ),
                                                startDispute =
                                                    ProblemResolverStartDispute(
                                                        description = "Vi har funnet en løsning",
                                                    ),
                                            ),
                                    ),
                                settlementProposed =
                                    SettlementProposed(
                                        title = "Fluffy Cat har sendt en forespørsel om en ny pris for varen på 3 000 kr",
                                        description = "Hvis forespørselen blir godkjent, blir 200 kr refundert til kjøperen, og selgeren mottar 3 000 kr.",
                                        actions =
                                            SettlementProposedActions(
                                                approve =
                                                    ApproveSettlement(
                                                        title = "Godkjenn forespørsel",
                                                        confirmation =
                                                            Confirmation(
                                                                title = "Vil du godkjenne forespørselen?",
                                                                description = "Det tar 2–5 virkedager før du ser at pengene er overført.",
                                                                actions =
                                                                    ConfirmCancellation(
                                                                        confirm =
                                                                            Action(
                                                                                label = "Godkjenn forespørsel",
                                                                            ),
                                                                        cancel =
                                                                            Action(
                                                                                label = "Avbryt",
                                                                            ),
                                                                    ),
                                                            ),
                                                    ),
                                                decline =
                                                    DeclineSettlement(
                                                        title = "Avslå forespørsel",
                                                        confirmation =
                                                            Confirmation(
                                                                title = "Vil du avslå forespørselen?",
                                                                description = "Er du sikker på at du vil avslå forespørselen?",
                                                                actions =
                                                                    ConfirmCancellation(
                                                                        confirm =
                                                                            Action(
                                                                                label = "Avslå forespørsel",
                                                                            ),
                                                                        cancel =
                                                                            Action(
                                                                                label = "Avbryt",
                                                                            ),
                                                                    ),
                                                            ),
                                                    ),
                                                chat = null,
                                            ),
                                    ),
                                kyc =
                                    Kyc(
                                        title = "Add your pay out account",
                                        description = "In order to receive your money you need to add your account number and verify  with BankID.",
                                        actions =
                                            KycActions(
                                                kyc =
                                                    Action(
                                                        label = "Add pay out account",
                                                    ),
                                            ),
                                    ),
                            ),
                        banner =
                            Banner(
                                title = "Sending bestilt",
                                description = "Sjekk e-posten din (seller@mail.example) og skriv ut pakkettiketten. Pakk varen godt inn, skriv ut og fest etiketten på pakken. Lever pakken så hos et Postnord leveringssted.",
                            ),
                    ),
                innerPadding = PaddingValues(),
                viewMessageCenter = {},
                handleSettlementUiEvent = {},
                openDispute = {},
                handleUiEvent = {},
                openUserProfile = {},
                openTransactionHelpSite = {},
            )
        }
}
