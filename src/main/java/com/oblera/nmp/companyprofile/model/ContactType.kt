package com.oblera.nmp.companyprofile.model

/**
 * How a contact point is reached: by phone, by e-mail or through a web page.
 */
enum class ContactType {
    PHONE,
    MAIL,
    HOMEPAGE,
}
