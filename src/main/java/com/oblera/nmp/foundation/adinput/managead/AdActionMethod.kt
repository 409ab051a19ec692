package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * How an action is carried out: GET opens a link, PUT and DELETE are sent to the server.
 */
enum class AdActionMethod {
    GET,
    PUT,
    DELETE,
    @JsonEnumDefaultValue
    UNKNOWN
}
