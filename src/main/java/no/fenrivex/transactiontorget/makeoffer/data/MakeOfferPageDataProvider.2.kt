package no.fenrivex.transactiontorget.makeoffer.data

import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Actions
import no.fenrivex.transactiontorget.Details
import no.fenrivex.transactiontorget.Link
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.makeoffer.api.Ad
import no.fenrivex.transactiontorget.makeoffer.api.Address
import no.fenrivex.transactiontorget.makeoffer.api.ApiContext
import no.fenrivex.transactiontorget.makeoffer.api.BidPage
import no.fenrivex.transactiontorget.makeoffer.api.BidSections
import no.fenrivex.transactiontorget.makeoffer.api.Change
import no.fenrivex.transactiontorget.makeoffer.api.CheckBox
import no.fenrivex.transactiontorget.makeoffer.api.Consent
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsPage
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsSections
import no.fenrivex.transactiontorget.makeoffer.api.Delivery
import no.fenrivex.transactiontorget.makeoffer.api.DeliveryPage
import no.fenrivex.transactiontorget.makeoffer.api.DeliverySections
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
import no.fenrivex.transactiontorget.makeoffer.api.SaveAddress
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.ServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.ServicePointsSection
import no.fenrivex.transactiontorget.makeoffer.api.Shipping
import no.fenrivex.transactiontorget.makeoffer.api.ShippingPage
import no.fenrivex.transactiontorget.makeoffer.api.ShippingSections
import no.fenrivex.transactiontorget.makeoffer.api.SummaryPage
import no.fenrivex.transactiontorget.makeoffer.api.SummarySections
import no.fenrivex.transactiontorget.makeoffer.api.Terms
import no.fenrivex.transactiontorget.makeoffer.api.TextWithLinks
import no.fenrivex.transactiontorget.makeoffer.api.Validation
import no.fenrivex.transactiontorget.makeoffer.api.Voucher
import no.fenrivex.transactiontorget.makeoffer.api.VoucherActions
import no.fenrivex.transactiontorget.makeoffer.api.VoucherPage
import no.fenrivex.transactiontorget.makeoffer.api.VoucherSections

/**
 * Fixture for the make-offer flow: one InitTransactionResponse with every page filled in, buying
 * enabled, the save-address feature on, and a stored address already present on the delivery page.
 */
fun getInitTransactionResponseWithPriceAndStoredAddress(): InitTransactionResponse {
    // Every ValidationRules has an empty rules list, and doorDelivery and insurance are null, so
    // this response carries no validation rules at all.
    return InitTransactionResponse(
        transactionContext = ApiContext(
            buyerSellerTransactionId = 2188237,
            buyingEnabled = true,
            isSellerTruelyTransactional = true,
            isSaveAddressFeatureActive = true,
            payForProtectedShippingDefaultValue = false
        ),
        validation = Validation(
            bid = ValidationRules(
                rules = emptyList()
            ),
            deliveryAddress = ValidationRules(
                rules = emptyList()
            ),
            delivery = ValidationRules(
                rules = emptyList()
            ),
            servicePoint = ValidationRules(
                rules = emptyList()
            ),
            doorDelivery = null,
            insurance = null,
            terms = ValidationRules(
                rules = emptyList()
            ),
            voucher = ValidationRules(
                rules = emptyList()
            )
        ),
        pages = Pages(
            bidPage = BidPage(
                sections = BidSections(
                    head = Head(
                        title = "Din forespørsel",
                        description = "Hvis du og selger har blitt enige om en annen pris, kan du skrive den her."
                    ),
                    ad = Ad(
                        imageUrl = null,
                        price = "950 kr",
                        contentTitle = "MEN'S VERGLAS INFINITY SHELL JACKET",
                        metaTitle = "MEN'S VERGLAS INFINITY SHELL JACKET"
                    ),
                    infoToBuyer = PaymentInfo(
                        title = "80 kr",
                        subtitle = "Pris for vare",
                        value = 80.0,
                        formatType = null
                    ),
                    message = Message(
                        title = "Melding til selger",
                        placeholder = "(valgfritt)",
                        infoText = "Kjøper gjerne denne :)",
                        defaultValue = "Hello..."
                    ),
                    footer = null,
                    actions = Actions(
                        title = "",
                        next = Next(
                            label = "Neste"
                        ),
                        previous = null,
                        change = null,
                        delete = null
                    )
                )
            ),
            contactDetailsPage = ContactDetailsPage(
                sections = ContactDetailsSections(
                    head = Head(
                        title = "Hvem skal vi levere varen til?",
                        description = "Vi trenger å vite litt mer om deg for at varen skal komme frem."
                    ),
                    address = Details(
                        name = "Fluffy Cat",
                        phone = "40000000",
                        address1 = null,
                        address2 = null,
                        street = null,
                        streetNumber = null,
                        streetNumberCharacter = null,
                        scAddressId = null,
                        staircaseNumber = null,
                        floor = null,
                        door = null,
                        zipCode = null,
                        city = null,
                    ),
                    actions = Actions(
                        title = "",
                        next = Next(
                            label = "Neste"
                        ),
                        previous = null,
                        change = null,
                        delete = null
                    )
                )
            ),
            deliveryPage = DeliveryPage(
                sections = DeliverySections(
                    head = Head(
                        title = "Hvem skal vi levere varen til?",
                        description = "Vi trenger å vite litt mer om deg for at varen skal komme frem."
                    ),
                    address = Address(
                        details = Details(
                            name = null,
                            phone = null,
                            address1 = "Testveien 5",
                            address2 = "5. Etasje, 3. dør fra venstre (H0503)",
                            street = "Testveien",
                            streetNumber = "5",
                            streetNumberCharacter = "E",
                            scAddressId = 5L,
                            staircaseNumber = "H",
                            floor = 3L,
                            door = 1234L,
                            zipCode = "0188",
                            city = "Oslo",
                        ),
                        actions = Actions(
                            title = "",
                            next = null,
                            previous = null,
                            change = Change(
                                label = "Neste"
                            ),
                            delete = null
                        )
                    ),
                    saveAddress = CheckBox(
                        text = SaveAddress("Husk informasjonen om meg")
                    ),
                    actions = Actions(
                        title = "",
                        next = Next(
                            label = "Neste"
                        ),
                        previous = null,
                        change = null,
                        delete = null
                    )
                ),
            ),
            shippingPage = ShippingPage(
                sections = ShippingSections(
                    head = Head(
                        title = "Hvordan vil du motta varen?",
                        description = "Selger tilbyr flere fraktalternativer. Velg den som passer best for deg:"
                    ),
                    actions = Actions(
                        title = "",
                        next = Next(label = "Neste"),
                        previous = null,
                        change = null,
                        delete = null
                    ),
                    providers = Providers(
                        listOf(
                            Option(
                                title = "MATKAHUOLTO",
                                subtitle = "<del>+ 159</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> fraktkostnad",
                                info = "De fleste velger dette alternativet",
                                value = "MATKAHUOLTO",
                                logoUrl = "MATKAHUOLTO",
                                formattedPrice = "+59 kr",
                                price = "59",
                            ),
                            Option(
                                title = "POSTI",
                                subtitle = "<del>+ 159</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> fraktkostnad",
                                info = "De fleste velger dette alternativet",
                                value = "POSTI",
                                logoUrl = "POSTI",
                                formattedPrice = "+59 kr",
                                price = "59",
                            ),
                            Option(
                                title = "Helthjem",
                                subtitle = "<del>+ 59</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> fraktkostnad",
                                info = "De fleste velger dette alternativet",
                                value = "HELTHJEM_MEGTILDEG",
                                logoUrl = "HELTHJEM",
                                formattedPrice = "+59 kr",
                                price = "59",
                            ),
                            Option(
                                title = "POSTNORD",
                                subtitle = "<del>+ 59</del> <b><span style=\"color:tjt-price-highlight\">39 kr</span></b> fraktkostnad",
                                info = "De fleste velger dette alternativet",
                                value = "HELTHJEM_MEGTILDEG",
                                logoUrl = "POSTNORD",
                                formattedPrice = "+59 kr",
                                price = "59",
                            ),
                            Option(
                                title = "Posten",
                                subtitle = "+ 59 kr fraktkostnad",
                                info = null,
                                value = "NORGESPAKKE",
                                logoUrl = "POSTEN",
                                formattedPrice = "+59 kr",
                                price = "59",
                                servicePoints = ServicePointsSection(
                                    title = "Endre opphentested",
                                    selected = SelectedServicePoint(
                                        value = "171107",
                                        name = "Grønland postkontor"
                                    ),
                                    options = listOf(
                                        ServicePoint(
                                            value = "171107",
                                            name = "Grønland postkontor",
                                            streetAddress = "OLAFIAGANGEN 5",
                                            postalCode = "0188",
                                            postalName = "OSLO"
                                        ),
                                        ServicePoint(
                                        value = "121618",
                                        name = "REMA 1000 Christian Krohgsgate",
                                        streetAddress = "CHRISTIAN KROHGS GATE 1",
                                        postalCode = "0186",
                                        postalName = "OSLO"
                                        )
                                    )
                                ),
                                doorDelivery = DoorDeliverySection(
                                    DoorDeliveryCheckBox(
                                        checkText = "På døren om postkasse er full",
                                        checked = true
                                    )
                                )
                            )
                        )
                    )
                )
            ),
            insurancePage = InsurancePage(
                sections = InsuranceSections(
                    head = Head(
                        title = "Forsikring",
                        description = "Noen varer er det verdt å passe ekstra godt på."
                    ),
                    infoToBuyer = MoreInfo(
                        title = "Forsikring inkludert med Helthjem",
                        description = "Helthjem dekker tapt pakke under transport og fraktskader opp til 2 500 kr"
                    ),
                    actions = Actions(
                        title = "",
                        next = Next(
                            label = "Neste"
                        ),
                        previous = null,
                        change = null,
                        delete = null
                    ),
                    providers = Providers(
                        listOf(
                            Option(
                                title = "14 dagers garanti på varen",
                                subtitle = "Garanti mot skjulte feil og mangler på varen i 14 dager. Du får reparasjon eller penger tilbake.",
                                info = "Levert av",
                                value = "TILLIT_FOURTEEN_DAYS_WARRANTY",
                                logoUrl = "TILLIT",
                                formattedPrice = "32",
                                price = "<del>+ 32 kr</del> <b><span style=\"color:tjt-price-highlight\">29 kr</span></b>",
                            ),
                            Option(
                                title = "Fraktforsikring for hele beløpet",
                                subtitle = "Dekker hele verdien ved tapt pakke, tyveri og skader under transport.",
                                info = "Levert av",
                                value = "TILLIT_SHIPPING",
                                logoUrl = "TILLIT",
                                formattedPrice = "190",
                                price = "+ 190 kr",
                            )
                        )
                    ),
                    terms = Terms(
                        text = TextWithLinks(
                            text = "Med trygg betaling blir pengene reservert på din konto til du har fått varen. Når du betaler aksepterer du også <tos>regler for Fiks ferdig</tos>.",
                            links = listOf(
                                Link(
                                    name = "tos",
                                    url = "https://help.example/hc/no/articles/4407746685202"
                                )
                            )
                        ),
                        consent = Consent(
                            checked = false
                        )
                    )
                )
            ),
            summaryPage = SummaryPage(
                sections = SummarySections(
                    head = Head(
                        title = "Din forespørsel",
                        description = "",
                    ),
                    ad = Ad(
                        imageUrl = "https://images.example/dynamic/960w/2021/4/vertical-0/11/5/214/625/615_1292134726.jpg",
                        price = "",
                        contentTitle = "MEN'S VERGLAS INFINITY SHELL JACKET orange ny XXL Helly Hansen",
                        metaTitle = "Selges av Ola Testmann",
                    ),
                    fees = Fees(
                        price = PaymentInfo(
                            title = "88 kr",
                            subtitle = "",
                            value = 80.0,
                            formatType = null
                        ),
                        deposit = PaymentInfo(
                            title = "<b><span style=\"color:tjt-price-highlight\">39 kr</span></b> <del>80 kr</del>",
                            subtitle = "Trygg betaling",
                            value = 80.0,
                            formatType = null
                        ),
                        shipping = PaymentInfo(
                            title = "<b><span style=\"color:tjt-price-highlight\">39 kr</span></b> <del>80 kr</del>",
                            subtitle = "Frakt med HeltHjem",
                            value = 80.0,
                            formatType = null
                        ),
                        protectShipping = PaymentInfo(
                            title = "<b><span style=\"color:tjt-price-highlight\">39 kr</span></b> <del>80 kr</del>",
                            subtitle = "Fraktforsikring fra Tillit",
                            value = 80.0,
                            formatType = null
                        ),
                        fourteenDaysWarranty = PaymentInfo(
                            title = "<b><span style=\"color:tjt-price-highlight\">39 kr</span></b> <del>80 kr</del>",
                            subtitle = "14 dagers garanti",
                            value = 75.0,
                            formatType = null
                        ),
                        totalCost = PaymentInfo(
                            title = "100 kr",
                            subtitle = "Totalt",
                            value = 100.0,
                            formatType = null
                        )
                    ),
                    deliveryAddress = Delivery(
                        head = "Leveres til",
                        name = "Kari Nordmann",
                        phone = "40000001",
                        street = "TESTVEIEN 10",
                        zipCode = "1610",
                        city = "FREDRIKSTAD",
                        changeAddressAction = Actions(
                            title = "",
                            next = null,
                            previous = null,
                            change = Change(
                                label = "Endre"
                            ),
                            delete = null
                        )
                    ),
                    selectedDelivery = Shipping(
                        head = "Frakt",
                        provider = "Postnord",
                        infoText = "Velg fraktleverandør",
                        logoUrl = "MYPACK_GO",
                        changeShippingAction = Actions(
                            title = "",
                            next = null,
                            previous = null,
                            change = Change(
                                label = "Endre"
                            ),
                            delete = null
                        ),
                        servicePointName = "Coop Prix Kampen"
                    ),
                    insurance = Insurance(
                        head = "Forsikring",
                        subHead = "Dekket opp til 2 500 kr",
                        changeInsuranceAction = Actions(
                            title = "",
                            next = null,
                            previous = null,
                            change = Change(
                                label = "Endre"
                            ),
                            delete = null
                        ),
                        purchasedInsurances = listOf("TILLIT_SHIPPING","TILLIT_FOURTEEN_DAYS_WARRANTY")
                    ),
                    paymentDetails = Payment(
                        terms = Terms(
                            text = TextWithLinks(
                                text = "Med trygg betaling blir pengene reservert på din konto til du har fått varen. Når du betaler aksepterer du også <tos>regler for Fiks ferdig</tos>.",
                                links = listOf(
                                    Link(
                                        name = "tos",
                                        url = "https://help.example/hc/no/articles/4407746685202"
                                    )
                                )
                            ),
                            consent = null,
                        ),
                        actions = PaymentActions(
                            payWithVipps = PaymentAction(
                                title = "Fortsett med",
                                displayTitle = "Fortsett med Vipps",
                                subTitle = "VIPPS"
                            ),
                            payWithCard = PaymentAction(
                                title = "Fortsett med kortbetaling",
                                displayTitle = "Fortsett med kortbetaling",
                                subTitle = "CREDIT_CARD"
                            ),
                            payWithMobilePay = PaymentAction(
                                title = "Fortsett med ",
                                displayTitle = "Fortsett med Mobile Pay",
                                subTitle = "MOBILE_PAY"
                            ),
                        )
                    ),
                    voucher = Voucher(
                        actions = VoucherActions(
                            Action("Legg til rabattkode", null, null, null, null),
                            null,
                            null
                        )
                    ),
                    actions = Actions(
                        title = "",
                        select = Action("Velg", null, null, null, null),
                        next = Next(
                            label = "Neste"
                        ),
                        previous = null,
                        change = null,
                        delete = null
                    ),
                    voucherSuccess = VoucherSections(
                        head = Head(
                            title = "Rabattkode",
                            description = "TESTVOUCHER"
                        ),
                        infoText = "Skriv inn rabattkoden",
                        actions = VoucherActions(
                            null,
                            null,
                            Action("Delete", null, null, null, null)
                        )
                    )
                ),
            ),
            voucherPage = VoucherPage(
                sections = VoucherSections(
                    head = Head(
                        title = "Rabattkode",
                        description = "Skriv inn rabattkoden i feltet under"
                    ),
                    infoText = "Skriv inn rabattkoden",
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
