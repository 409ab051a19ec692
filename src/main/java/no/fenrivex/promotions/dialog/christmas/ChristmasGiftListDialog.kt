/*
 * Builds a two-page promotional dialog for a Christmas gift list on top of BasePromoDialog, which
 * receives its tag and banner image through the two overrides. The companion factory creates the
 * dialog and hands it a fixed list of pages. The first page carries a read-more link and a gift
 * button wired to the caller's callToActionPressed callback. The second is a success page whose
 * button calls dismissPressed.
 */
package no.fenrivex.promotions.dialog.christmas

import no.fenrivex.promotions.R
import no.fenrivex.promotions.dialog.model.DialogButtonStyle
import no.fenrivex.promotions.dialog.model.DialogCTA
import no.fenrivex.promotions.dialog.model.DialogLink
import no.fenrivex.promotions.dialog.model.PromoPage
import no.fenrivex.promotions.dialog.ui.BasePromoDialog

/**
 * Dialog/modal for Christmas gift list promotion.
 */
class ChristmasGiftListDialog : BasePromoDialog() {

    /**
     * Derived from the class's simple name, so the tag follows the class if it is renamed.
     */
    private val dialogTag = ChristmasGiftListDialog::class.java.simpleName
    private val promoImageResource: Int = R.drawable.banner_christmas_wishlist

    override fun getDialogTag(): String = dialogTag
    override fun getPromoImageResource(): Int = promoImageResource

    companion object {
        /**
         * Both callbacks receive the dialog itself as a BasePromoDialog, so the caller can act on
         * it, for example to dismiss it. The two pages use the same button style: text_on_dark
         * text, the button_destructive background and the gift icon.
         */
        fun newInstance(
            callToActionPressed: (BasePromoDialog) -> Unit,
            dismissPressed: (BasePromoDialog) -> Unit
        ): ChristmasGiftListDialog {
            val dialog = ChristmasGiftListDialog()
            // The pages go to the base dialog in list order: first the pitch with its link and
            // action, then the success page.
            dialog.setPromoPages(
                pages = listOf(
                    PromoPage(
                        titleResId = R.string.promotions_gift_list_dialog_title,
                        bodyResId = R.string.promotions_gift_list_dialog_body,
                        link = DialogLink(R.string.promotions_gift_list_dialog_read_more_text, no.fenrivex.dna.R.string.brand_christmas_promotion_link),
                        action = DialogCTA(
                            textResId = R.string.promotions_gift_list_dialog_action_button,
                            action = callToActionPressed,
                            style = DialogButtonStyle(
                                no.fenrivex.dna.R.color.text_on_dark,
                                no.fenrivex.dna.R.drawable.button_destructive,
                                icon = no.fenrivex.ui.components.R.drawable.ic_gift
                            )
                        )
                    ),
                    PromoPage(
                        titleResId = R.string.promotions_gift_list_dialog_success_title,
                        bodyResId = R.string.promotions_gift_list_dialog_success_body,
                        action = DialogCTA(
                            textResId = R.string.promotions_gift_list_dialog_success_action,
                            action = dismissPressed,
                            style = DialogButtonStyle(
                                no.fenrivex.dna.R.color.text_on_dark,
                                no.fenrivex.dna.R.drawable.button_destructive,
                                icon = no.fenrivex.ui.components.R.drawable.ic_gift
                            )
                        )
                    )
                )
            )
            return dialog
        }
    }
}
