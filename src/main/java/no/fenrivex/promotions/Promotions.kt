/*
 * Exposes one static factory for the Christmas gift list dialog, passing the call-to-action and
 * dismiss callbacks, each receiving the dialog, unchanged to ChristmasGiftListDialog.newInstance.
 */
package no.fenrivex.promotions

import no.fenrivex.promotions.dialog.christmas.ChristmasGiftListDialog
import no.fenrivex.promotions.dialog.ui.BasePromoDialog

/**
 * Main entry point for Promotions
 */
class Promotions {

    companion object {

        /**
         * Christmas gift list promo dialog
         */
        fun giftListPopup(
            callToActionPressed: (BasePromoDialog) -> Unit,
            dismissPressed: (BasePromoDialog) -> Unit
        ): ChristmasGiftListDialog {
            return ChristmasGiftListDialog.newInstance(callToActionPressed, dismissPressed)
        }
    }
}
