/*
 * Groups a customer support view's title and main text with its footer, drop-down menu and buyer
 * warning data in one immutable value.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

data class CustomerSupportContentData(
    val viewTitle: String,
    val viewMainText: String,
    val footerViewData: FooterViewData,
    val dropDownMenuData: DropDownMenuData,
    val buyerWarningViewData: BuyerWarningViewData
)
