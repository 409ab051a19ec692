package com.oblera.nmp.realestate.itempage.keyinfo

/**
 * Sample data returned by RealEstateKeyInfoData.dummy, which the facilities view shows in layout
 * edit mode.
 */
val realEstateKeyInfoDummyData =
    RealEstateKeyInfoData(
        prices =
            listOf(
                RealEstateKeyInfoPrice(
                    label = "tax_value",
                    localizedLabel = "Formuesverdi",
                    value = 1894820.0,
                    localizedValue = "NOK",
                ),
            ),
        cadastres =
            listOf(
                RealEstateKeyInfoCadastre(
                    label = "county_number",
                    localizedLabel = "Kommunenr",
                    value = "723",
                ),
                RealEstateKeyInfoCadastre(
                    label = "cadastral_unit_number",
                    localizedLabel = "Gårdsnr",
                    value = "45",
                ),
                RealEstateKeyInfoCadastre(
                    label = "property_unit_number",
                    localizedLabel = "Bruksnr",
                    value = "10",
                ),
                RealEstateKeyInfoCadastre(
                    label = "leasehold_unit_number",
                    localizedLabel = "Festenr",
                    value = "42",
                ),
                RealEstateKeyInfoCadastre(
                    label = "section_number",
                    localizedLabel = "Seksjonsnr",
                    value = "3",
                ),
                RealEstateKeyInfoCadastre(
                    label = "apartment_number",
                    localizedLabel = "Leilighetsnr",
                    value = "C",
                ),
                RealEstateKeyInfoCadastre(
                    label = "resident_unit_number",
                    localizedLabel = "Bruksenhetsnr",
                    value = "H 0301",
                ),
            ),
        facilities =
            listOf(
                "Garasje",
                "Heis",
            ),
        attributes =
            listOf(
                RealEstateKeyInfoAttribute(
                    value = "Leilighet, Rekkehus",
                    label = "Boligtype",
                ),
                RealEstateKeyInfoAttribute(
                    value = "2",
                    label = "Soverom",
                ),
                RealEstateKeyInfoAttribute(
                    value = "50\u00a0m²",
                    label = "Primærrom",
                ),
                RealEstateKeyInfoAttribute(
                    value = "49\u00a0m²",
                    label = "Bruksareal",
                ),
                RealEstateKeyInfoAttribute(
                    value = "Selveier",
                    label = "Eieform",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1990",
                    label = "Byggeår",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1\u00a0000\u00a0m² (eiet)",
                    label = "Tomteareal",
                ),
                RealEstateKeyInfoAttribute(
                    value = "D",
                    label = "Energimerking",
                ),
                RealEstateKeyInfoAttribute(
                    value = "3",
                    label = "Rom",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1999",
                    label = "Renovert år",
                ),
                RealEstateKeyInfoAttribute(
                    value = "Ja",
                    label = "Utleiedel",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1\u00a0000\u00a0m² (eiet)",
                    label = "Tomteareal",
                ),
                RealEstateKeyInfoAttribute(
                    value = "10\u00a0000,-",
                    label = "Festeavgift",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1990",
                    label = "Festeår",
                ),
                RealEstateKeyInfoAttribute(
                    value = "47\u00a0m²",
                    label = "Grunnflate",
                ),
                RealEstateKeyInfoAttribute(
                    value = "48\u00a0m²",
                    label = "Bruttoareal",
                ),
                RealEstateKeyInfoAttribute(
                    value = "Ja",
                    label = "Eierskifte-forsikring",
                ),
            ),
        sharedCostIncludesHtml = "Alt mellom himmel og jord",
        salesCostsHtml = "En liten tekst om omkostninger",
        preemption = "Forkjøpsrett til naboen",
        sizeDescriptionHtml = "Arealbeskrivelse. Beskriver areal",
        energyRating =
            RealEstateKeyInfoEnergyRating(
                energy = "D",
                heating = "lysegrønn",
            ),
        partOwnershipInfo = RealEstateKeyInfoPartOwnershipInfo("Ett borettslag", "Borettslag eier", "12345", "A101"),
    )
