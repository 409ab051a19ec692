package com.oblera.nmp.realestate.itempage.keyinfo

/**
 * Which half of a key-info row a text view shows.
 */
internal enum class AttributeViewType { LABEL, VALUE }

/**
 * Which half of a key-info price row a text view shows.
 */
internal enum class PriceViewType { LABEL, VALUE }
