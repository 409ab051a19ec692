/*
 * Holds one composable lambda that renders the WaitingForAccept composable inside a Column. It
 * passes a fully literal SellerAdDetailsResponse, zero padding and two callbacks that do nothing.
 * The response has the same shape as the accepted-bid data, but its bids field holds a
 * WaitingForAccept section with two Bid entries, and receipt and kyc are null. The lambda is a val
 * on an object, so every access returns the same instance. The response inside is rebuilt each
 * time the lambda runs.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.ConfirmCancellation
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.DropOff
import no.fenrivex.transactiontorget.Fee
import no.fenrivex.transactiontorget.Header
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
import no.fenrivex.transactiontorget.selleraddetails.Bid
import no.fenrivex.transactiontorget.selleraddetails.BidActions
import no.fenrivex.transactiontorget.selleraddetails.HighestOrFirstBid
import no.fenrivex.transactiontorget.selleraddetails.PackagingInfo
import no.fenrivex.transactiontorget.selleraddetails.PackagingInfoActions
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsSections
import no.fenrivex.transactiontorget.selleraddetails.SellerResponseContext
import no.fenrivex.transactiontorget.selleraddetails.ServiceInfo
import no.fenrivex.transactiontorget.selleraddetails.Shipping
import no.fenrivex.transactiontorget.selleraddetails.WaitingForAccept

@Suppress("ktlint:standard:function-naming", "ktlint:standard:max-line-length")
object ComposableSingletonsWaitingForAcceptKt {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // Arrangement.Top and Alignment.Start are Column's own defaults, so this wrapper
            // stacks its single child exactly as a Column with no arguments would. In the bids
            // section, the first Bid (2 022 kr) fills highest and leaves first null. The second (2
            // 021 kr) fills first and leaves highest null. Each decline action carries a
            // Confirmation with confirm and cancel actions, while each direct action has none.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Qualified so the composable is not confused with the imported WaitingForAccept section class
                no.fenrivex.transactiontorget.selleraddetails.WaitingForAccept(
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
                            bids =
                            WaitingForAccept(
                                title = "Kjøpsforespørsler",
                                description = "Det kan være flere som er interessert i å kjøpe denne varen av deg. Du bestemmer hvem du ønsker å selge til.",
                                bids =
                                listOf(
                                    Bid(
                                        id = "bc8dfec6-dbae-40f0-9acd-3d244e6e0e9a",
                                        price = "2 022 kr",
                                        person =
                                        Person(
                                            title = "Kjøper",
                                            name = "User DTO",
                                            image = "https://images.example/dynamic/960w/2021/4/vertical-0/11/5/214/625/615_1292134726.jpg",
                                            address = false,
                                            subtitle = "På FINN siden: 2021",
                                            personId = "100",
                                        ),
                                        actions =
                                        BidActions(
                                            direct =
                                            Action(
                                                label = "Velg kjøper",
                                                isExternal = false,
                                            ),
                                            decline =
                                            Action(
                                                label = "Avslå forespørsel",
                                                isExternal = false,
                                                confirmationDialog =
                                                Confirmation(
                                                    title = "Vil du avslå?",
                                                    description = "Hvis du avslår denne forespørselen kan du ikke angre senere.",
                                                    actions =
                                                    ConfirmCancellation(
                                                        confirm =
                                                        Action(
                                                            label = "Avslå forespørsel",
                                                            isExternal = false,
                                                        ),
                                                        cancel =
                                                        Action(
                                                            label = "Avbryt",
                                                            isExternal = false,
                                                        ),
                                                    ),
                                                ),
                                            ),
                                            highest =
                                            HighestOrFirstBid(
                                                label = "Høyeste pris",
                                                highest = false,
                                                confirmationDialog =
                                                Confirmation(
                                                    title = null,
                                                    description = "Siden selgere ofte vil ha best mulig pris, legger vi forespørsler med høyest pris øverst.",
                                                    actions =
                                                    ConfirmCancellation(
                                                        confirm =
                                                        Action(
                                                            label = "Velg kjøper",
                                                            isExternal = false,
                                                        ),
                                                        cancel =
                                                        Action(
                                                            label = "Lukk",
                                                            isExternal = false,
                                                        ),
                                                    ),
                                                ),
                                            ),
                                            first = null,
                                        ),
                                        info = "Du har 48 timer igjen å svare",
                                        shipping =
                                        Shipping(
                                            title = "Sendes med",
                                            description = "Sendes med: Helthjem",
                                            provider = "HELTHJEM",
                                        ),
                                    ),
                                    Bid(
                                        id = "41808837-4c97-49d3-bff4-042bd4409795",
                                        price = "2 021 kr",
                                        person =
                                        Person(
                                            title = "Kjøper",
                                            name = "User DTO",
                                            image = "https://images.example/dynamic/960w/2021/4/vertical-0/11/5/214/625/615_1292134726.jpg",
                                            address = true,
                                            subtitle = "På FINN siden: 2021",
                                            personId = "100",
                                        ),
                                        actions =
                                        BidActions(
                                            direct =
                                            Action(
                                                label = "Velg kjøper",
                                                isExternal = false,
                                            ),
                                            decline =
                                            Action(
                                                label = "Avslå forespørsel",
                                                isExternal = false,
                                                confirmationDialog =
                                                Confirmation(
                                                    title = "Vil du avslå?",
                                                    description = "Hvis du avslår denne forespørselen kan du ikke angre senere.",
                                                    actions =
                                                    ConfirmCancellation(
                                                        confirm =
                                                        Action(
                                                            label = "Avslå forespørsel",
                                                            isExternal = false,
                                                        ),
                                                        cancel =
                                                        Action(
                                                            label = "Avbryt",
                                                            isExternal = false,
                                                        ),
                                                    ),
                                                ),
                                            ),
                                            highest = null,
                                            first =
                                            HighestOrFirstBid(
                                                label = "Første forespørsel",
                                                highest = false,
                                                confirmationDialog =
                                                Confirmation(
                                                    title = null,
                                                    description = "Vi har sortert slik at den første forespørselen ligger øverst.",
                                                    actions =
                                                    ConfirmCancellation(
                                                        confirm =
                                                        Action(
                                                            label = "Velg kjøper",
                                                            isExternal = false,
                                                        ),
                                                        cancel =
                                                        Action(
                                                            label = "Lukk",
                                                            isExternal = false,
                                                        ),
                                                    ),
                                                ),
                                            ),
                                        ),
                                        info = "Du har 48 timer igjen å svare",
                                        shipping =
                                        Shipping(
                                            title = "Sendes med",
                                            description = "Sendes med: Helthjem",
                                            provider = "HELTHJEM",
                                        ),
                                    ),
                                ),
                                info =
                                ServiceInfo(
                                    description = "Betaling for vare, frakt og forsikring er reservert hos kjøperne. Du velger kjøper, vi gir resten et hyggelig avslag.",
                                ),
                            ),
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
                            receipt = null,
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
                            kyc = null,
                        ),
                        banner =
                        Banner(
                            title = "Sending bestilt",
                            description = "Sjekk e-posten din (seller@mail.example) og skriv ut pakkettiketten. Pakk varen godt inn, skriv ut og fest etiketten på pakken. Lever pakken så hos et Postnord leveringssted.",
                        ),
                    ),
                    innerPadding = PaddingValues(),
                    viewMessageCenter = {},
                    openUserProfile = { _, _ -> },
                )
            }
        }
}
