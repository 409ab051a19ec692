package com.oblera.nmp.frontpage

/**
 * Adapter view type ids; each must stay distinct from the others.
 */
const val ITEM_TYPE_DISCOVERY_HEADER = 0
const val ITEM_TYPE_DISCOVERY_ERROR = 2
const val ITEM_TYPE_SAVED_SEARCHES = 3
const val ITEM_TYPE_TJT_TRANSACTION_FEED = 4
const val ITEM_TYPE_TJM_TRANSACTION_ENTRY = 5
const val ITEM_CONTENT_CARD_PROMO = 6
