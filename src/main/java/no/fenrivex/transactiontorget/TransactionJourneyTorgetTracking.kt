/*
 * Builds analytics events for a buy-and-ship transaction flow. Each public method turns an ad id
 * and a few choices into one PulseEvent, either a click or a view, and returns it without keeping
 * any state. Every method fills a PulseEvent.EventObject with fixed labels and usually attaches
 * the ad as a PulseEvent.ClassifiedAd. Many also add a process-flow item from
 * createProcessFlowItem, chain withTarget where a destination applies, and always end with
 * withVertical. Private helpers turn insurance codes, transaction states and the viewer's role
 * into text, and the dispute clicks near the end all go through trackDisputeClick.
 */
package no.fenrivex.transactiontorget

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionState

/**
 * The class itself carries nothing. Callers reach every builder through the companion, as
 * TransactionJourneyTorgetTracking.trackClickMakeOffer(...), without making an instance.
 */
class TransactionJourneyTorgetTracking {
    /**
     * The companion holds no fields, so one call never changes what another returns, the order of
     * calls does not matter, and equal arguments give events with equal content.
     */
    companion object {
        /**
         * isStickyButton has a default but comes before the required isBuyNow, so callers must
         * pass isBuyNow by name or give both positionally; trackClickMakeOffer("1", false) does
         * not compile. The button label is "buy now" or "bid". This click goes to the root
         * vertical and carries a ProcessFlow target, while trackWhenPurchaseWithDelivery records
         * the view of the same labels on the tjt vertical.
         */
        fun trackClickMakeOffer(adId: String, isStickyButton: Boolean = false, isBuyNow: Boolean): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Contact,
                name = "Purchase with delivery",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    name = if (isBuyNow) "buy now" else "bid",
                    elementType =  "Button",
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId)
                    ),
                    properties = when(isStickyButton){
                        // The position key exists only for the sticky button. For example,
                        // isStickyButton=true gives {position=Sticky button}, and the in-page
                        // button sends an empty map rather than leaving properties unset.
                        true -> mapOf("position" to "Sticky button")
                        false -> emptyMap()
                    }
                )
            ).withTarget(adId,"ProcessFlow","Transactionjourney bap").withVertical(PulseVerticalHelper.Recommerce.root)
        }

        /**
         * Seller-side click: the process-flow item is built with isAdvertiser true and the task
         * "Purchase requests", the same task named in the view from trackViewSellAndSendItem.
         * pageType is fixed as ProcessFlow, and the target is the same ProcessFlow destination
         * used by the make-offer click.
         */
        fun trackClickSelectBuyer(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Register,
                name = "Select buyer",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Purchase requests", true))
                )
            ).withTarget(adId,"ProcessFlow","Transactionjourney bap").withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Shares the "Accept offer" task and the seller flag with trackClickDeclineOffer and the
         * two delivery checkboxes, so accept and decline differ in intent, name and this method's
         * target. The trailing comma after adId is allowed by Kotlin and adds no parameter.
         */
        fun trackClickAcceptOffer(adId: String, ): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Accept,
                name = "Accept offer",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Accept offer", true))
                )
            ).withTarget(adId,"ProcessFlow","Transactionjourney bap").withVertical(PulseVerticalHelper.Recommerce.tjt)
        }


        /**
         * View counterpart of trackClickMakeOffer with the same intent, name and buy-now/bid
         * label. It uses pageType ClassifiedAd, has no process-flow item and no target, and goes
         * to the tjt vertical instead of root.
         */
        fun trackWhenPurchaseWithDelivery(adId: String, isBuyNow: Boolean): PulseEvent {
            return PulseEvent.viewObject(
                intent = PulseIntent.Contact,
                name = "Purchase with delivery",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    name = if (isBuyNow) "buy now" else "bid",
                    elementType =  "Button",
                    properties = mapOf("pageType" to "ClassifiedAd"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Buyer-side click (isAdvertiser false) on the "Make offer" task. trackClickWithdrawBid
         * builds the same shape with only the intent and the event name changed.
         */
        fun trackClickEditBid(adId: String) : PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Edit,
                name = "Edit bid",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }
        /**
         * Differs from trackClickEditBid only in the Cancel intent and the name, so those two
         * fields alone tell an edit from a withdrawal.
         */
        fun trackClickWithdrawBid(adId: String) : PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Cancel,
                name = "Withdraw bid",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * The event name is "Decline bid". It sits on the seller's "Accept offer" task with the
         * Dismiss intent and, unlike trackClickAcceptOffer, adds no target.
         */
        fun trackClickDeclineOffer(adId: String) : PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Dismiss,
                name = "Decline bid",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Accept offer", true))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * View of a text element on the ad page. Here the position property, not pageType, carries
         * ClassifiedAd, and no process-flow item is attached. This event and the error view below
         * go to the root vertical.
         */
        fun trackViewSuggestedShippingComponent(adId: String): PulseEvent {
            return PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "Ship it",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    name = "Waiting on ship it",
                    elementType =  "Podlet text",
                    properties = mapOf("position" to "ClassifiedAd"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.root)
        }

        /**
         * Same shape as trackViewSuggestedShippingComponent apart from the object name, so the
         * name field is the only way to tell the error text from the waiting text.
         */
        fun trackViewErrorMessageOnSuggestShipping(adId: String): PulseEvent {
            return PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "Ship it",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    name = "Unable to request ship it",
                    elementType =  "Podlet text",
                    properties = mapOf("position" to "ClassifiedAd"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.root)
        }

        /**
         * Turns insurance product codes into one comma-separated label; any code other than the
         * two matched below is dropped. Example: [TILLIT_SHIPPING, OTHER,
         * TILLIT_FOURTEEN_DAYS_WARRANTY] gives "Fraktforsikring, 14 dager garanti". An empty list,
         * or one holding only unmatched codes, gives an empty string, and a repeated code appears
         * twice.
         */
        private fun mapInsuranceProductToObjectName(insuranceList: List<String>): String{
            // mapNotNull keeps the input order and removes the nulls from the else branch, so
            // joinToString never writes "null". Matching is exact and case-sensitive, so
            // "tillit_shipping" falls to else.
            return insuranceList.mapNotNull{
                when(it){
                    "TILLIT_SHIPPING" -> "Fraktforsikring"
                    "TILLIT_FOURTEEN_DAYS_WARRANTY" -> "14 dager garanti"
                    else -> null
                }
            }.joinToString(separator = ", ")
        }

        /**
         * Builds the process-flow item that most click events carry: a ProcessFlow with the fixed
         * name "Recommerce transaction" and two string properties. Example: ("42", "Make offer",
         * false) gives {taskName=Make offer, isAdvertiser=false}. Each call creates a fresh
         * mutable map, so no two events share a properties object.
         */
        private fun createProcessFlowItem(adId: String, taskName: String, isAdvertiser: Boolean) =
            PulseEvent.ProcessFlow(
                adId = adId,
                name = "Recommerce transaction",
                properties = mutableMapOf(
                    "taskName" to taskName,
                    "isAdvertiser" to isAdvertiser.toString()
                )
            )

        /**
         * Opens the voucher flow on the buyer's Make offer task. This method,
         * trackConfirmVoucherClicked, trackViewErrorOnAddingVoucher and trackClickDeleteVoucher
         * all use the event name "Add voucher". They differ by intent (Open, Confirm, Error,
         * Cancel) and by what goes into the object name.
         */
        fun trackAddVoucherClick(adId: String): PulseEvent {
            return PulseEvent.clickObject(intent = PulseIntent.Open,
                name = "Add voucher",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )).withVertical(PulseVerticalHelper.Recommerce.tjt)
            }

        /**
         * The voucher argument is copied verbatim into the object name; nothing here checks, trims
         * or masks it. Like the Open click, it sits on the buyer's Make offer task.
         */
        fun trackConfirmVoucherClicked(adId: String, voucher: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Add voucher",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    name = voucher,
                    elementType = "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))))
                .withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Arguments are passed by position, so this call relies on viewObject taking intent, then
         * name, then the event object in that order. The error text becomes the object name, and
         * the "Error message" element type separates it from the button events that share the "Add
         * voucher" name.
         */
        fun trackViewErrorOnAddingVoucher(adId: String, errorMessage: String): PulseEvent {
            return PulseEvent.viewObject(
                PulseIntent.Error,
                "Add voucher",
                PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    name = errorMessage,
                    elementType = "Error message",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Removing a voucher reuses the "Add voucher" name with the Cancel intent. The event does
         * not say which voucher was removed.
         */
        fun trackClickDeleteVoucher(adId: String) : PulseEvent {
            return PulseEvent.clickObject(intent = PulseIntent.Cancel,
                name = "Add voucher",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * View with no intent or name arguments. The object itself is typed ProcessFlow, and its
         * properties fix the step URL, task "Make an offer", the buyer role as the text false, and
         * the task info "Bid value". The map is built as a HashMap and copied with toMap, so its
         * key order follows HashMap iteration rather than the written order.
         */
        fun trackViewFinishShippingAndPayment(adId: String) : PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = hashMapOf(
                        "url" to "https://marketplace.example/bap/kjop/ny",
                        "taskName" to "Make an offer",
                        "isAdvertiser" to "false",
                        "taskInfo" to "Bid value"
                    ).toMap(),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Status-page view for either side. getObjectUrl picks the sale or purchase URL from
         * isAdvertiser, and getTransactionStatus turns the state into a lowercase label. Example:
         * isAdvertiser true with PAY_OUT_DONE gives isAdvertiser "true", taskInfo "completed
         * transaction" and a URL built from adId; transactionId is read only on the buyer side.
         */
        fun trackViewStatusOfPurchaseOrSale(adId: String, transactionState: TransactionState, isAdvertiser: Boolean, transactionId: String? = null): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "url" to getObjectUrl(isAdvertiser, adId, transactionId),
                        "taskName" to "Transaction status",
                        "isAdvertiser" to isAdvertiser.toString(),
                        "taskInfo" to getTransactionStatus(transactionState)
                    ),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId)),
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * The when is used as an expression without an else, so the compiler requires a branch for
         * every TransactionState value. Adding a value to TransactionState stops this file from
         * compiling until a label is added here.
         */
        private fun getTransactionStatus(transantionState: TransactionState): String {
            return when(transantionState){
                TransactionState.PACKAGE_IN_TRANSIT -> "shipped"
                TransactionState.BID_MADE -> "offer made"
                TransactionState.PAY_OUT_PENDING -> "payout pending"
                TransactionState.PAY_OUT_DONE -> "completed transaction"
                TransactionState.DISPUTE -> "dispute"
                TransactionState.WAITING_FOR_ACCEPT -> "waiting for accept"
                TransactionState.WAITING_FOR_PICKUP -> "waiting for package"
                TransactionState.CANCELED -> "cancelled"
                TransactionState.UNKNOWN -> "unknown"
                TransactionState.BID_DECLINED -> "bid declined"
                TransactionState.BID_CANCELED -> "bid canceled"
                TransactionState.BID_TIMED_OUT -> "bid timed out"
                TransactionState.SELLER_ACCEPTED_OTHER -> "seller accepted other bid"
                TransactionState.SELLER_ACCEPTED -> "seller accepted bid"
                TransactionState.EXTENDED_APPROVAL_PERIOD -> "extended approval period"
            }
        }

        /**
         * Seller URLs embed the ad id and buyer URLs the transaction id, each written after a
         * colon in the path. When isAdvertiser is false and transactionId is null, the string
         * template writes the text "null" in its place.
         */
        private fun getObjectUrl(isAdvertiser: Boolean, id: String, transactionId: String?): String{
            return if (isAdvertiser) "https://marketplace.example/transaksjonsoversikt/salg/transaksjon/:$id" else "https://marketplace.example/transaksjonsoversikt/kjop/transaksjon/:$transactionId"
        }

        /**
         * Takes no arguments: the object id is a fixed page identifier, the type is Page and no
         * items are attached, so every call returns an event with the same content.
         */
        fun trackViewTradeInTorget(): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "bap_transaction:tjt_pv03",
                    type = "Page",
                    name = "Recommerce transaction",
                    properties = mapOf("pageType" to "landingPage")
                )).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }


        /**
         * Seller view of the purchase-requests step. The role is fixed as the text "true" and the
         * URL ends with the ad id. Its task name matches the process-flow item in
         * trackClickSelectBuyer.
         */
        fun trackViewSellAndSendItem(adId: String) : PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "taskName" to "Purchase requests",
                        "isAdvertiser" to "true",
                        "url" to "https://www.marketplace.example/transaksjonsoversikt/transaksjon/aksepter/:$adId" ,
                        ),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId)),)
                ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Seller-side delivery view on the Accept offer task. Unlike the buyer step views below,
         * its properties have no isAdvertiser key at all.
         */
        fun trackViewFunnelStepThree(adId: String): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "taskName" to "Accept offer",
                        "taskInfo" to "Delivery",),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId),),)
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * First of five buyer step views, this one through trackViewStepSix, that share the task
         * "Make an offer" and differ only in taskInfo. In these maps isAdvertiser is the Boolean
         * false, not the text form that createProcessFlowItem writes, so each map holds values of
         * mixed types.
         */
        fun trackViewStepTwo(adId: String): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "taskName" to "Make an offer",
                        "isAdvertiser" to false,
                        "taskInfo" to "Buyer information"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId),),)
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Same event as trackViewStepTwo except that taskInfo names the address step.
         */
        fun trackViewStepThree(adId: String): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "taskName" to "Make an offer",
                        "isAdvertiser" to false,
                        "taskInfo" to "Buyer address"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId),),)
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Same event as the other buyer step views; taskInfo names the shipping-options step,
         * whose choice is sent by trackShippingProviderChoice.
         */
        fun trackViewStepFour(adId: String): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "taskName" to "Make an offer",
                        "isAdvertiser" to false,
                        "taskInfo" to "Shipping options"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId),),)
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Same event as the other buyer step views; taskInfo names the insurance step, whose
         * selection is sent by trackInsuranceChoice.
         */
        fun trackViewStepFive(adId: String): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "taskName" to "Make an offer",
                        "isAdvertiser" to false,
                        "taskInfo" to "Insurance options"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId),),)
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Last of the buyer step views; taskInfo names the confirmation step.
         */
        fun trackViewStepSix(adId: String): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "taskName" to "Make an offer",
                        "isAdvertiser" to false,
                        "taskInfo" to "Confirmation"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId),),)
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Shares the step views' shape but puts "Error" in taskName and the caller's reason,
         * unchanged, in taskInfo, so failures can be grouped with the buyer steps.
         */
        fun trackViewError(adId: String, reason: String): PulseEvent {
            return PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "ProcessFlow",
                    name = "Recommerce transaction",
                    properties = mapOf(
                        "taskName" to "Error",
                        "isAdvertiser" to false,
                        "taskInfo" to reason),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId),),)
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }


        /**
         * Confirm click on the ad page that goes to the root vertical. The label "Request
         * shipping" sits inside the properties map under "name", not in the EventObject name
         * argument that other methods use.
         */
        fun trackSuggestShippingClicked(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Suggest shipping",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf("position" to "Classified ad",
                        "name" to "Request shipping"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId),),)
            ).withVertical(PulseVerticalHelper.Recommerce.root)
        }

        /**
         * Checkbox on the seller's Accept offer task, with the task also named in the position
         * property. EventObject gets no id, so the ad appears only in the items list and the
         * ProcessFlow target. The mailbox method below differs only in the object name.
         */
        fun trackClickPostenDropOffPackage(adId: String) : PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Posten delivery",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    name = "Posten: Hand in package",
                    elementType =  "Checkbox",
                    properties = mapOf("position" to "Accept offer",
                    "pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Accept offer", true))
                )
            ).withTarget(adId,"ProcessFlow","Transactionjourney bap").withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Same event as the hand-in checkbox above apart from the object name. Both carry the
         * ProcessFlow target and the seller flag.
         */
        fun trackClickPostenPickupFromMailbox(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Posten delivery",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    name = "Posten: Pick up package in mailbox",
                    elementType =  "Checkbox",
                    properties = mapOf("position" to "Accept offer",
                        "pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Accept offer", true))
                )
            ).withTarget(adId,"ProcessFlow","Transactionjourney bap").withVertical(PulseVerticalHelper.Recommerce.tjt)
        }



        /**
         * Opens the buyer's Payment task from the ad page. It passes no id and no target, so the
         * event ties to the ad only through its items. trackClickPayNow and trackClickDenyPay
         * share the name "Approve item" and differ from this by intent and the Modal element type.
         */
        fun trackClickApproveItem(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Approve item",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType =  "Button",
                    properties = mapOf("pageType" to "ClassifiedAd"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Payment", false))
                )).withVertical(PulseVerticalHelper.Recommerce.tjt)
            }

        /**
         * Confirm inside the approval modal. Of the three "Approve item" events, only this one
         * adds a target, pointing at the transaction overview.
         */
        fun trackClickPayNow(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Approve item",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Modal",
                    properties = mapOf("pageType" to "ClassifiedAd"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Payment", false))
                )
            ).withTarget(adId, "ProcessFlow", "Transaction overview").withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Dismiss in the same modal as trackClickPayNow, without a target. The process-flow item
         * is the same buyer Payment task.
         */
        fun trackClickDenyPay(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Dismiss,
                name = "Approve item",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Modal",
                    properties = mapOf("pageType" to "ClassifiedAd"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Payment", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Opens the problem modal from the ad page. The object name is "Open modal", and the
         * process-flow item puts the buyer on the Dispute task.
         */
        fun trackClickHaveProblemWithItem(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Problem with transaction",
                eventObject = PulseEvent.EventObject(
                    name = "Open modal",
                    type = "UIElement",
                    elementType =  "Button",
                    properties = mapOf("pageType" to "ClassifiedAd"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Dispute", false))
                )).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Confirm inside a modal on the buyer's Dispute task. trackDelayPayment records the
         * earlier Request click under the same event name, "Postpone payment".
         */
        fun trackClickConfirmPostponePayment(adId: String) : PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Postpone payment",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Modal",
                    properties = mapOf("pageType" to "ClassifiedAd"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId), createProcessFlowItem(adId, "Dispute", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * The object name comes from mapInsuranceProductToObjectName, but size counts every code
         * passed, matched or not. For example, three codes with one unknown give size 3 and a name
         * listing two products. size is stored as an Int.
         */
        fun trackInsuranceChoice(adId: String, insuranceList: List<String>) =
            PulseEvent.clickObject(
                intent = PulseIntent.Request,
                name = "Select insurance",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    name = mapInsuranceProductToObjectName(insuranceList),
                    properties = mapOf("size" to insuranceList.size,
                        "pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )
            ).withTarget(adId,"ProcessFlow","Transactionjourney bap").withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * availableShippingProviders goes into size as an Int, and the chosen provider string
         * becomes the object name. The target is external content with referralCommission set to
         * the text "false"; trackPaymentOption uses the same target.
         */
        fun trackShippingProviderChoice(
            adId: String,
            selectedProvider: String,
            availableShippingProviders: Int
        ) =
            PulseEvent.clickObject(
                intent = PulseIntent.Request,
                name = "Continue with shipping provider",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    name = selectedProvider,
                    properties = mapOf("size" to availableShippingProviders,
                        "pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )
            ).withTarget(adId,"ExternalContent","Go to website", properties = mapOf("referralCommission" to "false")).withVertical(
                PulseVerticalHelper.Recommerce.tjt
            )

        /**
         * Unlike the other buyer Make offer clicks, pageType here is ExternalContent. The payment
         * method string becomes the object name as given.
         */
        fun trackPaymentOption(adId: String, paymentMethod: String) =
            PulseEvent.clickObject(
                intent = PulseIntent.Request,
                name = "Continue with payment",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    name = paymentMethod,
                    properties = mapOf("pageType" to "ExternalContent"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )
            ).withTarget(adId,"ExternalContent","Go to website", properties = mapOf("referralCommission" to "false")).withVertical(
                PulseVerticalHelper.Recommerce.tjt
            )

        /**
         * View of the request button on the ad page, on the root vertical.
         * trackClickSuggestShippingButton builds the same object with clickObject, so only the
         * event kind separates the two.
         */
        fun trackSuggestShippingView(adId: String) =
            PulseEvent.viewObject(
                intent = PulseIntent.Request,
                name = "Suggest shipping",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    name = "Request ship it",
                    properties = mapOf("position" to "ClassifiedAd"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.root)

        /**
         * Same content as trackSuggestShippingView but recorded as a click.
         * trackSuggestShippingClicked is a separate click with the Confirm intent and different
         * properties.
         */
        fun trackClickSuggestShippingButton(adId: String) =
            PulseEvent.clickObject(
                intent = PulseIntent.Request,
                name = "Suggest shipping",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType =  "Button",
                    name = "Request ship it",
                    properties = mapOf("position" to "ClassifiedAd"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.root)

        /**
         * Link on the ad page for price details. No id is passed, so only the items carry the ad,
         * and the process-flow item is the buyer's Make offer task.
         */
        fun trackClickTotalPriceDetails(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Show,
                name = "Shipping price details",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType =  "Link",
                    properties = mapOf("pageType" to "ClassifiedAd"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId), createProcessFlowItem(adId, "Make offer", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }
        /**
         * Opens the cancel flow with the seller flag set in the process-flow item.
         * trackRegisterCancelReason and trackConfirmCancelReason follow under the same event name,
         * "Cancel transaction".
         */
        fun trackClickCancelTransactionModal(adId: String) : PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Cancel transaction",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Link",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Cancel transaction", true))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }
        /**
         * The chosen reason becomes the object name with the Register intent.
         * trackConfirmCancelReason repeats it with Confirm, so a pair can be matched by its reason
         * text.
         */
        fun trackRegisterCancelReason(adId: String, reason: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Register,
                name = "Cancel transaction",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                name = reason,
                elementType = "Button",
                properties = mapOf("pageType" to "ProcessFlow"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Cancel transaction", true))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }
        /**
         * Same event as trackRegisterCancelReason except for the Confirm intent. Both keep the
         * seller flag.
         */
        fun trackConfirmCancelReason(adId: String, reason: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Cancel transaction",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    name = reason,
                    elementType = "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Cancel transaction", true))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Open step of delivery confirmation on the buyer's Delivery task. trackConfirmDelivery
         * sends the same object with the Confirm intent.
         */
        fun trackClickOnConfirmDelivery(adId: String) : PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Confirm package delivery",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId), createProcessFlowItem(adId, "Delivery", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Same object as trackClickOnConfirmDelivery, so the intent alone separates opening from
         * confirming.
         */
        fun trackConfirmDelivery(adId: String) : PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Confirm package delivery",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId), createProcessFlowItem(adId, "Delivery", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * isAdvertiser defaults to false and appears only as text in the properties, since no
         * process-flow item is attached. The target marks the help center as external content.
         */
        fun trackClickOnGotoHelpCenter(adId: String, isAdvertiser: Boolean = false) =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Go to help center",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Link",
                    properties = mapOf("pageType" to "ProcessFlow", "isAdvertiser" to isAdvertiser.toString()),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withTarget(adId,"ExternalContent","Help center").withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Register click on a checkbox on the buyer's Make offer task. No object name is given, so
         * the event name identifies the choice.
         */
        fun trackChoseDoorDelivery(adId: String) =
            PulseEvent.clickObject(
                intent = PulseIntent.Register,
                name = "Delivery on doormat",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Checkbox",
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Make offer", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * The chosen point is reduced to one of two fixed names: true gives "New pickup point" and
         * false gives "Original pickup point". No pickup-point details are sent.
         */
        fun trackPickUpPointSelection(adId: String, isNewPickUpPoint: Boolean) =
            PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Change pickup point",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Button",
                    name = if (isNewPickUpPoint) {
                            "New pickup point"
                    }
                    else {
                        "Original pickup point"
                    },
                    properties = mapOf("pageType" to "ProcessFlow"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId), createProcessFlowItem(adId, "Make offer", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Opens external content from the buyer's Make offer task. Unlike the shipping and payment
         * targets, withTarget here gets no properties.
         */
        fun trackClickToriInsuranceTermsAndCondition(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Insurance terms and information",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType =  "Link",
                properties = mapOf("pageType" to "ProcessFlow"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Make offer", false))
                )
            ).withTarget(adId,"ExternalContent","Go to website").withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * The free-text reason becomes the object name, under the Confirm intent on the buyer's
         * Dispute task on the ad page.
         */
        fun trackIssueWithItem(adId: String, reason: String) =
            PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Reason for claim",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                name = reason,
                elementType = "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Contact click that opens the provider contact step. trackConfirmContactShippingProvider
         * then records the chosen provider.
         */
        fun trackContactShippingProvider(adId: String): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Contact,
                name = "Contact shipping provider",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType= "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * The provider string becomes the object name. The target marks the leap to an external
         * website, and the process-flow item stays on the buyer's Dispute task.
         */
        fun trackConfirmContactShippingProvider(adId: String, shippingProvider: String) =
            PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Contact shipping provider",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Button",
                    name = shippingProvider,
                    properties = mapOf("pageType" to "ClassifiedAd"),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId),
                        createProcessFlowItem(adId, "Dispute", false))
                )
            ).withTarget(adId,"ExternalContent","Go to website").withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * A view rather than a click, with the Reject intent, for a modal on the Dispute task. No
         * reason is recorded.
         */
        fun trackNotValidReasonForDispute(adId: String) =
            PulseEvent.viewObject(
                intent = PulseIntent.Reject,
                name = "Claim not valid",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Modal",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Request click that starts postponing payment. trackClickConfirmPostponePayment records
         * the later Confirm in the modal under the same event name.
         */
        fun trackDelayPayment(adId: String) =
            PulseEvent.clickObject(
                intent = PulseIntent.Request,
                name = "Postpone payment",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType =   "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * From here through trackErrorWhileRaisingDispute, isAdvertiser flows into the
         * process-flow item and defaults to the buyer side when omitted.
         */
        fun trackSendMessageToCustomerService(adId: String, isAdvertiser: Boolean = false): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Contact,
                name = "Contact customer service",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType =  "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Open step of the agreement flow. trackAgreeWithCounterParty records the Confirm with the
         * chosen option.
         */
        fun trackWeFoundSolution(adId: String, isAdvertiser: Boolean = false): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Agree on solution",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType =   "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * The selected option string becomes the object name as given. The intent and event name
         * match the Open step above.
         */
        fun trackAgreeWithCounterParty(adId: String, selectedOption: String, isAdvertiser: Boolean = false): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Agree on solution",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                name = selectedOption,
                elementType = "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * The blank line after the = is only layout; the expression body is the clickObject call
         * chain below.
         */
        fun trackPayoutMoney(
            adId: String,
            isAdvertiser: Boolean = false) =

            PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Payout after agreement",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType =   "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * newBid is stored under size as a String exactly as passed, so any formatting it carries
         * comes from the caller. Register marks the first send of the proposal.
         */
        fun trackProposeSettlement(
            adId: String,
            newBid: String,
            isAdvertiser: Boolean = false) =
            PulseEvent.clickObject(
                intent = PulseIntent.Register,
                name = "Send new bid",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Button",
                properties = mapOf(
                    "size" to newBid,
                    "pageType" to "ClassifiedAd",
                ),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser)))
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Same properties as trackProposeSettlement but with the Confirm intent. The two events
         * share the name "Send new bid".
         */
        fun trackConfirmProposeSettlement(adId: String, newBid: String, isAdvertiser: Boolean = false) =
            PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                name = "Send new bid",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("size" to newBid, "pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Cancel intent under "Send new bid". There is no size key, so the withdrawn amount is not
         * recorded.
         */
        fun trackWithdrawSettlementRequest(adId: String, isAdvertiser: Boolean = false) =
            PulseEvent.clickObject(
                intent = PulseIntent.Cancel,
                name = "Send new bid",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Replies to a proposal use the name "Reply new bid". Accept and decline differ only in
         * intent.
         */
        fun trackAcceptSettlementRequest(adId: String, isAdvertiser: Boolean = false) =
            PulseEvent.clickObject(
                intent = PulseIntent.Accept,
                name = "Reply new bid",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Same event as trackAcceptSettlementRequest except for the Reject intent.
         */
        fun trackDeclineSettlementRequest(adId: String, isAdvertiser: Boolean = false) =
            PulseEvent.clickObject(
                intent = PulseIntent.Reject,
                name = "Reply new bid",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Error view on the Dispute task. The reason becomes the object name, and the "Error
         * message" element type separates it from the contact button that shares the event name.
         */
        fun trackErrorWhileRaisingDispute(adId: String, reason: String, isAdvertiser: Boolean = false): PulseEvent {
            return PulseEvent.viewObject(
                intent = PulseIntent.Error,
                name = "Contact customer service",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                name = reason,
                elementType = "Error message",
                properties = mapOf("pageType" to "ClassifiedAd"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    createProcessFlowItem(adId, "Dispute", isAdvertiser))
                )).withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * withTarget gets only the ad id and "Article". trackShippingRelatedIssues uses the same
         * shape and differs only in the object name.
         */
        fun trackProcessForComplaints(adId: String, isAdvertiser: Boolean = false): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Transaction support link",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Link",
                name = "Process for complaints",
                properties =  mapOf("pageType" to "ProcessFlow", "isAdvertiser" to isAdvertiser.toString()),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withTarget(adId, "Article").withVertical(PulseVerticalHelper.Recommerce.tjt)
        }

        /**
         * Same as trackProcessForComplaints apart from the object name. The role is recorded as
         * text in the properties.
         */
        fun trackShippingRelatedIssues(
            adId: String,
            isAdvertiser: Boolean = false) =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Transaction support link",
                eventObject = PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Link",
                name = "Shipping related issues",
                properties =  mapOf("pageType" to "ProcessFlow", "isAdvertiser" to isAdvertiser.toString()),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withTarget(adId, "Article").withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Takes no ad, so the target's first argument is the literal text "id" and there are no
         * items. The object name has two values only: false, the default, gives "KYC not started"
         * and true gives "KYC completed".
         */
        fun trackKycInfoBoxOnTransactionStatusPage(isKycCompleted: Boolean = false) =
            PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "KYC nudge to enable Buy Now",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Tip module",
                    name = if (isKycCompleted) "KYC completed" else "KYC not started",
                    properties = mapOf("position" to "Transaction center", "pageType" to "Page")
                )
            ).withTarget("id", "Form", "ExternalContent").withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Click counterpart of the KYC tip view, with the same position, pageType and target. It
         * sets no object name.
         */
        fun trackStartKycFromTransactionStatusPage() =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "KYC nudge to enable Buy Now",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf("position" to "Transaction center", "pageType" to "Page")
                )
            ).withTarget("id", "Form", "ExternalContent").withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * View of one feed entry on the front page. The ad appears as its id and as a ClassifiedAd
         * item.
         */
        fun trackViewOnFrontPageTransactionFeed(adId: String) =
            PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "Transaction feed",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Transaction feed",
                    properties = mapOf("position" to "Front page"),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Carries only the process-flow item, with no ClassifiedAd item. The status may be null
         * and is passed straight through as the object name.
         */
        fun trackClickFrontPageTransactionFeed(adId: String, isAdvertiser: Boolean, status: String?) =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Transaction feed",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Transaction feed",
                    name = status,
                    properties = mapOf("position" to "Front page"),
                    itemsList = listOf(createProcessFlowItem(adId, "Transaction feed", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Routes through trackDisputeClick with elementType "Expand service info", the view type
         * as the name, and always the buyer role.
         */
        fun trackClickExpandServiceInfo(adId: String, expandableViewType: String) =
            trackDisputeClick(adId, "Expand service info", expandableViewType, false)

        /**
         * View counterpart of trackDisputeClick: same event name and a "Problem with item"
         * process-flow task with the buyer flag. No properties map is passed.
         */
        fun trackViewProblemWithItem(adId: String) =
            PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "Problem with item",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = "Problem with item",
                    itemsList = listOf(createProcessFlowItem(adId, "Problem with item", false))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)

        /**
         * Passes no action, so the event has a null name and only the element label "Customer
         * service" identifies the click.
         */
        fun trackClickCustomerService(adId: String) = trackDisputeClick(adId, "Customer service", null, false)

        /**
         * Same as the customer-service click, with "Lost package" as the element label.
         */
        fun trackClickLostPackage(adId: String) = trackDisputeClick(adId, "Lost package", null, false)

        /**
         * Uses "Postpone payment" as the element label; this is separate from trackDelayPayment,
         * which builds its own event on the Dispute task.
         */
        fun trackClickPostponePayment(adId: String) = trackDisputeClick(adId, "Postpone payment", null, false)

        /**
         * The reason may be null and is passed through as the action, so it becomes the object
         * name when given.
         */
        fun trackClickDelayPaymentAndContactSeller(adId: String, reason: String?) =
            trackDisputeClick(adId, "Delay payment and contact seller", reason, false)

        /**
         * As with the delay click, a nullable reason becomes the object name. The role is fixed as
         * buyer.
         */
        fun trackClickRaiseDispute(adId: String, reason: String?) = trackDisputeClick(adId, "Raise dispute", reason, false)

        /**
         * Passes no action but takes the role from the caller, so either side can confirm.
         */
        fun trackClickConfirmRaiseDispute(adId: String, isAdvertiser: Boolean) =
            trackDisputeClick(adId, "Confirm raise dispute", null, isAdvertiser)

        /**
         * Like the confirm click, it records the caller's role and has no action.
         */
        fun trackClickWeDoNotAgree(adId: String, isAdvertiser: Boolean) =
            trackDisputeClick(adId, "We do not agree", null, isAdvertiser)

        /**
         * A click in the problem-with-item and dispute flow; action names the choice (a reason or
         * the expanded view) where there is one.
         */
        private fun trackDisputeClick(adId: String, element: String, action: String?, isAdvertiser: Boolean) =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Problem with item",
                eventObject = PulseEvent.EventObject(
                    id = adId,
                    type = "UIElement",
                    elementType = element,
                    name = action,
                    itemsList = listOf(createProcessFlowItem(adId, "Problem with item", isAdvertiser))
                )
            ).withVertical(PulseVerticalHelper.Recommerce.tjt)
    }



}
