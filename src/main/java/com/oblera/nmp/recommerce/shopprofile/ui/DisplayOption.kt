package com.oblera.nmp.recommerce.shopprofile.ui

/**
 * How the shop's items are laid out; an enum, so rememberSaveable can keep it.
 */
enum class DisplayOption {
    Grid,
    List,
}
