/*
 * Builds one fixed RealEstateKeyInfoData whose lists all have entries and whose nullable fields
 * all hold values, for use as sample content. RealEstateKeyInfoData.dummy refers to this value.
 * The facilities view reads its facilities list when drawn in edit mode, so its non-empty list
 * makes the preview show a heading and bullets instead of hiding the view. The attributes list is
 * longer than the split threshold, so the initial and additional attribute getters both return
 * items when run against it.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

val realEstateKeyInfoDummyData =
    RealEstateKeyInfoData(
        prices =
            listOf(
                RealEstateKeyInfoPrice(
                    id = "tax_value",
                    label = "Formuesverdi",
                    value = 1894820.0,
                    currency = "NOK",
                ),
            ),
        cadastres =
            listOf(
                RealEstateKeyInfoCadastre(
                    id = "county_number",
                    title = "Kommunenr",
                    value = "723",
                ),
                RealEstateKeyInfoCadastre(
                    id = "cadastral_unit_number",
                    title = "Gårdsnr",
                    value = "45",
                ),
                RealEstateKeyInfoCadastre(
                    id = "property_unit_number",
                    title = "Bruksnr",
                    value = "10",
                ),
                RealEstateKeyInfoCadastre(
                    id = "leasehold_unit_number",
                    title = "Festenr",
                    value = "42",
                ),
                RealEstateKeyInfoCadastre(
                    id = "section_number",
                    title = "Seksjonsnr",
                    value = "3",
                ),
                RealEstateKeyInfoCadastre(
                    id = "apartment_number",
                    title = "Leilighetsnr",
                    value = "C",
                ),
                RealEstateKeyInfoCadastre(
                    id = "resident_unit_number",
                    title = "Bruksenhetsnr",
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
                    title = "Boligtype",
                ),
                RealEstateKeyInfoAttribute(
                    value = "2",
                    title = "Soverom",
                ),
                RealEstateKeyInfoAttribute(
                    value = "50\u00a0m²",
                    title = "Primærrom",
                ),
                RealEstateKeyInfoAttribute(
                    value = "49\u00a0m²",
                    title = "Bruksareal",
                ),
                RealEstateKeyInfoAttribute(
                    value = "Selveier",
                    title = "Eieform",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1990",
                    title = "Byggeår",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1\u00a0000\u00a0m² (eiet)",
                    title = "Tomteareal",
                ),
                RealEstateKeyInfoAttribute(
                    value = "D",
                    title = "Energimerking",
                ),
                RealEstateKeyInfoAttribute(
                    value = "3",
                    title = "Rom",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1999",
                    title = "Renovert år",
                ),
                RealEstateKeyInfoAttribute(
                    value = "Ja",
                    title = "Utleiedel",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1\u00a0000\u00a0m² (eiet)",
                    title = "Tomteareal",
                ),
                RealEstateKeyInfoAttribute(
                    value = "10\u00a0000,-",
                    title = "Festeavgift",
                ),
                RealEstateKeyInfoAttribute(
                    value = "1990",
                    title = "Festeår",
                ),
                RealEstateKeyInfoAttribute(
                    value = "47\u00a0m²",
                    title = "Grunnflate",
                ),
                RealEstateKeyInfoAttribute(
                    value = "48\u00a0m²",
                    title = "Bruttoareal",
                ),
                RealEstateKeyInfoAttribute(
                    value = "Ja",
                    title = "Eierskifte-forsikring",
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
