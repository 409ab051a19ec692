// Stand-in for androidx.recyclerview:recyclerview-selection (not served by any registry here): finds the item under a
// touch event, so the tracker knows which key a tap or long press means.
package androidx.recyclerview.selection

import android.view.MotionEvent

abstract class ItemDetailsLookup<K : Any> {

    abstract fun getItemDetails(event: MotionEvent): ItemDetails<K>?

    abstract class ItemDetails<K : Any> {
        abstract fun getPosition(): Int

        abstract fun getSelectionKey(): K?
    }
}
