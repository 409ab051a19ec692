package com.oblera.nmp.companyprofile

import com.oblera.nmp.companyprofile.state.BrandProfileState

/**
 * A page state that keeps the brand profile contact form's state.
 */
interface BrandProfileStateHolder {
    var brandProfileState: BrandProfileState?
}
