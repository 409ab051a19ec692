package com.oblera.nmp.sharedobjectpage

/**
 * The saved state of an item page inside the item-page container; the container keeps it as JSON
 * under its class name.
 */
interface ObjectPageState {
    /**
     * The gallery image shown, kept so a recreated page opens at the same image.
     */
    var galleryPosition: Int
}
