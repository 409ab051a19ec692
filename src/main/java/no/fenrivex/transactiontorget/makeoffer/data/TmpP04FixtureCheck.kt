package no.fenrivex.transactiontorget.makeoffer.data

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Link
import no.fenrivex.transactiontorget.TextWithLinks
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.makeoffer.api.Actions
import no.fenrivex.transactiontorget.makeoffer.api.Ad
import no.fenrivex.transactiontorget.makeoffer.api.AddressSection
import no.fenrivex.transactiontorget.makeoffer.api.ApiContext
import no.fenrivex.transactiontorget.makeoffer.api.BidPage
import no.fenrivex.transactiontorget.makeoffer.api.BidSections
import no.fenrivex.transactiontorget.makeoffer.api.Change
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsPage
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsSections
import no.fenrivex.transactiontorget.makeoffer.api.Delivery
import no.fenrivex.transactiontorget.makeoffer.api.DeliveryCheckBox
import no.fenrivex.transactiontorget.makeoffer.api.DeliveryPage
import no.fenrivex.transactiontorget.makeoffer.api.DeliverySections
import no.fenrivex.transactiontorget.makeoffer.api.Details
import no.fenrivex.transactiontorget.makeoffer.api.DoorDeliveryCheckBox
import no.fenrivex.transactiontorget.makeoffer.api.DoorDeliverySection
import no.fenrivex.transactiontorget.makeoffer.api.Fees
import no.fenrivex.transactiontorget.makeoffer.api.Head
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionResponse
import no.fenrivex.transactiontorget.makeoffer.api.Insurance
import no.fenrivex.transactiontorget.makeoffer.api.InsurancePage
import no.fenrivex.transactiontorget.makeoffer.api.InsuranceSections
import no.fenrivex.transactiontorget.makeoffer.api.Message
import no.fenrivex.transactiontorget.makeoffer.api.MoreInfo
import no.fenrivex.transactiontorget.makeoffer.api.Next
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.Pages
import no.fenrivex.transactiontorget.makeoffer.api.Payment
import no.fenrivex.transactiontorget.makeoffer.api.PaymentAction
import no.fenrivex.transactiontorget.makeoffer.api.PaymentActions
import no.fenrivex.transactiontorget.makeoffer.api.PaymentInfo
import no.fenrivex.transactiontorget.makeoffer.api.Providers
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.ServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.ServicePointsSection
import no.fenrivex.transactiontorget.makeoffer.api.Shipping
import no.fenrivex.transactiontorget.makeoffer.api.ShippingPage
import no.fenrivex.transactiontorget.makeoffer.api.ShippingSections
import no.fenrivex.transactiontorget.makeoffer.api.SummaryPage
import no.fenrivex.transactiontorget.makeoffer.api.SummarySections
import no.fenrivex.transactiontorget.makeoffer.api.Terms
import no.fenrivex.transactiontorget.makeoffer.api.Validation
import no.fenrivex.transactiontorget.makeoffer.api.Voucher
import no.fenrivex.transactiontorget.makeoffer.api.VoucherActions
import no.fenrivex.transactiontorget.makeoffer.api.VoucherPage
import no.fenrivex.transactiontorget.makeoffer.api.VoucherSections
import no.fenrivex.transactiontorget.Actions as PageActions

/**
 * Compose preview input: one sample built from the priced response with a stored address.
 */
internal class TmpP04FixtureCheckProvider : PreviewParameterProvider<MakeOfferPageData> {
    override val values: Sequence<MakeOfferPageData> = sequenceOf(
        tmpP04FixtureCheck().toMakeOfferPageData()
    )

    /**
     * Maps each page field of the response straight across; no defaults are filled in.
     */
    private fun InitTransactionResponse.toMakeOfferPageData() = MakeOfferPageData(
        apiContext = apiContext,
        bidPage = pages.bidPage,
        contactDetailsPage = pages.contactDetails,
        deliveryPage = pages.deliveryPage,
        shipping = pages.shipping,
        insurance = pages.insurance,
        summary = pages.summary,
        voucher = pages.voucher,
        validation = validation
    )
}

/**
 * Fixture for the make-offer flow: one InitTransactionResponse with every page filled in, buying
 * enabled and a stored address already present on the delivery page.
 */
fun tmpP04FixtureCheck(): InitTransactionResponse {
    // Every ValidationRules has an empty rules list, so this response carries no validation rules
    // at all.
    return InitTransactionResponse(
        apiContext = ApiContext(
            adID = 2188237,
            completeBuyerInfo = true,
            adHasPrice = true,
            addressAutoComplete = true,
            isBuyNow = false
        ),
        validation = Validation(
            bidRules = ValidationRules(rules = emptyList()),
            nameRules = ValidationRules(rules = emptyList()),
            phoneNumberRules = ValidationRules(rules = emptyList()),
            messageRules = ValidationRules(rules = emptyList()),
            addressRules = ValidationRules(rules = emptyList()),
            postalCodeRules = null,
            voucherRules = ValidationRules(rules = emptyList()),
            insuranceRules = null
        ),
        pages = Pages(
            bidPage = BidPage(
                sections = BidSections(
                    head = Head(
                        title = "Din forespørsel",
                        text = "Hvis du og selger har blitt enige om en annen pris, kan du skrive den her."
                    ),
                    ad = Ad(
                        title = "MEN'S VERGLAS INFINITY SHELL JACKET",
                        image = null,
                        priceString = "950 kr"
                    ),
                    bid = PaymentInfo(
                        amountString = "80 kr",
                        text = "Pris for vare",
                        amount = 80.0
                    ),
                    message = Message(
                        text = "Melding til selger",
                        placeholderText = "(valgfritt)",
                        subText = "Kjøper gjerne denne :)",
                        bidMessage = "Hello..."
                    ),
                    actions = Actions(title = "", next = Next(title = "Neste"), close = null, change = null, update = null)
                )
            ),
            contactDetails = ContactDetailsPage(
                sections = ContactDetailsSections(
                    head = Head(
                        title = "Hvem skal vi levere varen til?",
                        text = "Vi trenger å vite litt mer om deg for at varen skal komme frem."
                    ),
                    details = Details(
                        name = "Fluffy Cat",
                        phoneNumber = "40000000",
                        address = null,
                        addressDetailString = null,
                        streetName = null,
                        streetNo = null,
                        houseType = null,
                        floorNo = null,
                        floorType = null,
                        flatNo = null,
                        deliveryPointId = null,
                        postalCode = null,
                        city = null,
                    ),
                    actions = Actions(title = "", next = Next(title = "Neste"), close = null, change = null, update = null)
                )
            ),
            deliveryPage = DeliveryPage(
                sections = DeliverySections(
                    head = Head(
                        title = "Hvem skal vi levere varen til?",
                        text = "Vi trenger å vite litt mer om deg for at varen skal komme frem."
                    ),
                    address = AddressSection(
                        details = Details(
                            name = null,
                            phoneNumber = null,
                            address = "Testveien 5",
                            addressDetailString = "5. Etasje, 3. dør fra venstre (H0503)",
                            streetName = "Testveien",
                            streetNo = "5E",
                            houseType = "H",
                            floorNo = 3L,
                            floorType = null,
                            flatNo = 1234L,
                            deliveryPointId = 5L,
                            postalCode = "0188",
                            city = "Oslo",
                        ),
                        actions = PageActions(title = "", change = Change(text = "Neste"))
                    ),
                    checkBox = DeliveryCheckBox(saveAddress = Action("Husk informasjonen om meg")),
                    actions = PageActions(title = "", next = Next(title = "Neste"))
                ),
            ),
            shipping = ShippingPage(
                sections = ShippingSections(
                    head = Head(
                        title = "Hvordan vil du motta varen?",
                        text = "Selger tilbyr flere fraktalternativer. Velg den som passer best for deg:"
                    ),
                    actions = PageActions(title = "", next = Next(title = "Neste")),
                    providers = Providers(
                        listOf(
                            Option(
                                title = "MATKAHUOLTO",
                                text = "<del>+ 159</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> fraktkostnad",
                                subText = "De fleste velger dette alternativet",
                                product = "MATKAHUOLTO",
                                name = "MATKAHUOLTO",
                                priceString = "+59 kr",
                                price = "59",
                            ),
                            Option(
                                title = "POSTI",
                                text = "<del>+ 159</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> fraktkostnad",
                                subText = "De fleste velger dette alternativet",
                                product = "POSTI",
                                name = "POSTI",
                                priceString = "+59 kr",
                                price = "59",
                            ),
                            Option(
                                title = "Helthjem",
                                text = "<del>+ 59</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> fraktkostnad",
                                subText = "De fleste velger dette alternativet",
                                product = "HELTHJEM_MEGTILDEG",
                                name = "HELTHJEM",
                                priceString = "+59 kr",
                                price = "59",
                            ),
                            Option(
                                title = "POSTNORD",
                                text = "<del>+ 59</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> fraktkostnad",
                                subText = "De fleste velger dette alternativet",
                                product = "HELTHJEM_MEGTILDEG",
                                name = "POSTNORD",
                                priceString = "+59 kr",
                                price = "59",
                            ),
                            Option(
                                title = "Posten",
                                text = "+ 59 kr fraktkostnad",
                                subText = null,
                                product = "NORGESPAKKE",
                                name = "POSTEN",
                                priceString = "+59 kr",
                                price = "59",
                                servicePointsSection = ServicePointsSection(
                                    text = "Endre opphentested",
                                    selectedServicePoint = SelectedServicePoint(
                                        id = "171107",
                                        name = "Grønland postkontor"
                                    ),
                                    availableServicePoints = listOf(
                                        ServicePoint(
                                            id = "171107",
                                            name = "Grønland postkontor",
                                            address = "OLAFIAGANGEN 5",
                                            postalCode = "0188",
                                            city = "OSLO"
                                        ),
                                        ServicePoint(
                                            id = "121618",
                                            name = "REMA 1000 Christian Krohgsgate",
                                            address = "CHRISTIAN KROHGS GATE 1",
                                            postalCode = "0186",
                                            city = "OSLO"
                                        )
                                    )
                                ),
                                doorDeliverySection = DoorDeliverySection(
                                    DoorDeliveryCheckBox(
                                        text = "På døren om postkasse er full",
                                        isChecked = true
                                    )
                                )
                            )
                        )
                    )
                )
            ),
            insurance = InsurancePage(
                sections = InsuranceSections(
                    head = Head(
                        title = "Forsikring",
                        text = "Noen varer er det verdt å passe ekstra godt på."
                    ),
                    moreInfo = MoreInfo(
                        title = "Forsikring inkludert med Helthjem",
                        text = "Helthjem dekker tapt pakke under transport og fraktskader opp til 2 500 kr"
                    ),
                    actions = Actions(title = "", next = Next(title = "Neste"), close = null, change = null, update = null),
                    providers = Providers(
                        listOf(
                            Option(
                                title = "14 dagers garanti på varen",
                                text = "Garanti mot skjulte feil og mangler på varen i 14 dager. Du får reparasjon eller penger tilbake.",
                                subText = "Levert av",
                                product = "TILLIT_FOURTEEN_DAYS_WARRANTY",
                                name = "TILLIT",
                                price = "32",
                                priceString = "<del>+ 32 kr</del> <b><span style=\"color:tjt-price-highlight\">29 kr</span></b>",
                            ),
                            Option(
                                title = "Fraktforsikring for hele beløpet",
                                text = "Dekker hele verdien ved tapt pakke, tyveri og skader under transport.",
                                subText = "Levert av",
                                product = "TILLIT_SHIPPING",
                                name = "TILLIT",
                                price = "190",
                                priceString = "+ 190 kr",
                            )
                        )
                    ),
                    terms = Terms(
                        textWithLinks = TextWithLinks(
                            text = "Med trygg betaling blir pengene reservert på din konto til du har fått varen. Når du betaler aksepterer du også <tos>regler for Fiks ferdig</tos>.",
                            links = listOf(
                                Link(
                                    tag = "tos",
                                    link = "https://help.example/hc/no/articles/4407746685202"
                                )
                            )
                        ),
                        consent = null
                    )
                )
            ),
            summary = SummaryPage(
                sections = SummarySections(
                    head = Head(
                        title = "Din forespørsel",
                        text = "",
                    ),
                    ad = Ad(
                        title = "MEN'S VERGLAS INFINITY SHELL JACKET orange ny XXL Helly Hansen",
                        image = "https://images.example/dynamic/960w/2021/4/vertical-0/11/5/214/625/615_1292134726.jpg",
                        priceString = "",
                    ),
                    fees = Fees(
                        bid = PaymentInfo(
                            amountString = "88 kr",
                            text = "",
                            amount = 80.0
                        ),
                        safePayment = PaymentInfo(
                            amountString = TMP_HIGHLIGHT,
                            text = "Trygg betaling",
                            amount = 80.0
                        ),
                        shipping = PaymentInfo(
                            amountString = TMP_HIGHLIGHT,
                            text = "Frakt med HeltHjem",
                            amount = 80.0
                        ),
                        insuranceShipping = PaymentInfo(
                            amountString = TMP_HIGHLIGHT,
                            text = "Fraktforsikring fra Tillit",
                            amount = 80.0
                        ),
                        insuranceWarranty = PaymentInfo(
                            amountString = TMP_HIGHLIGHT,
                            text = "14 dagers garanti",
                            amount = 75.0
                        ),
                        total = PaymentInfo(
                            amountString = "100 kr",
                            text = "Totalt",
                            amount = 100.0
                        )
                    ),
                    delivery = Delivery(
                        title = "Leveres til",
                        name = "Kari Nordmann",
                        phoneNumber = "40000001",
                        actions = Actions(title = "", next = null, close = null, change = Change(text = "Endre"), update = null)
                    ),
                    shipping = Shipping(
                        title = "Frakt",
                        text = "Postnord",
                        actionRequiredText = "Velg fraktleverandør",
                        product = "MYPACK_GO",
                        actions = PageActions(title = "", change = Change(text = "Endre")),
                        selectedServicePointName = "Coop Prix Kampen"
                    ),
                    insurance = Insurance(
                        title = "Forsikring",
                        text = "Dekket opp til 2 500 kr",
                        actions = Actions(title = "", next = null, close = null, change = Change(text = "Endre"), update = null)
                    ),
                    payment = Payment(
                        terms = Terms(
                            textWithLinks = TextWithLinks(
                                text = "Med trygg betaling blir pengene reservert på din konto til du har fått varen. Når du betaler aksepterer du også <tos>regler for Fiks ferdig</tos>.",
                                links = listOf(
                                    Link(
                                        tag = "tos",
                                        link = "https://help.example/hc/no/articles/4407746685202"
                                    )
                                )
                            ),
                            consent = null,
                        ),
                        actions = PaymentActions(
                            vipps = PaymentAction(
                                text = "Fortsett med",
                                altText = "Fortsett med Vipps",
                                paymentMethod = "VIPPS"
                            ),
                            card = PaymentAction(
                                text = "Fortsett med kortbetaling",
                                altText = "Fortsett med kortbetaling",
                                paymentMethod = "CREDIT_CARD"
                            ),
                            mobilePay = PaymentAction(
                                text = "Fortsett med ",
                                altText = "Fortsett med Mobile Pay",
                                paymentMethod = "MOBILE_PAY"
                            ),
                        )
                    ),
                    addVoucher = Voucher(
                        voucherActions = VoucherActions(
                            Action("Legg til rabattkode", null, null, null, null),
                            null,
                            null
                        )
                    ),
                    actions = PageActions(
                        title = "",
                        select = Action("Velg", null, null, null, null),
                        next = Next(title = "Neste"),
                    ),
                    voucher = VoucherSections(
                        head = Head(
                            title = "Rabattkode",
                            text = "TESTVOUCHER"
                        ),
                        placeholderText = "Skriv inn rabattkoden",
                        actions = VoucherActions(
                            null,
                            Action("Delete", null, null, null, null),
                            null
                        )
                    )
                ),
            ),
            voucher = VoucherPage(
                sections = VoucherSections(
                    head = Head(
                        title = "Rabattkode",
                        text = "Skriv inn rabattkoden i feltet under"
                    ),
                    placeholderText = "Skriv inn rabattkoden",
                    actions = VoucherActions(
                        Action("Legg til", null, null, null, null),
                        null,
                        null
                    )
                )
            ),
        )
    )
}

private const val TMP_HIGHLIGHT = "<b><span style=\"color:tjt-price-highlight\">39 kr</span></b> <del>80 kr</del>"
