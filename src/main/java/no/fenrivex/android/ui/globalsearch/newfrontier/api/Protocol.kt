package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * What a search suggestion's link opens. A protocol the app does not know reads as UNKNOWN.
 */
enum class Protocol {
    AD,
    CAR_SUBSCRIPTION,
    COMPANY_PROFILE,
    EMPTY,
    FHH,
    FINDING,
    FINDINGLIST,
    FINN,
    FLIGHT,
    GLOBAL,
    HOTEL,
    HTTP,
    HTTPS,
    LASTSEARCH,
    MYAD,
    MYINBOX,
    RECOMMENDATION,
    SAVEDSEARCH,
    SEARCH,

    @JsonEnumDefaultValue
    UNKNOWN,
}
