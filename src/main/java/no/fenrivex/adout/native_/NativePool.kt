/*
 * Keeps one NativeLoader per id, creating it and starting its load on the first get().
 * informationButtonListener must be set before then. clear() unregisters every loader and empties
 * the cache. cancelRequests() destroys the requests but keeps the loaders cached.
 */
package no.fenrivex.adout.native_

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import no.fenrivex.adout.R
import no.fenrivex.adout.common.listeners.AdvertInformationButtonListener
import no.fenrivex.adout.native_.model.NativeRequestData
import no.fenrivex.adout.native_.ui.NativeContainerView
import no.fenrivex.android.navigation.finnflow.PresenterContext

class NativePool(private val context: Context) {

    private val loaders: MutableMap<String, NativeLoader> = mutableMapOf()

    /**
     * A repeated id returns the cached loader, and the new data is ignored.
     */
    fun get(id: String, data: NativeRequestData): NativeLoader =
        loaders.getOrPut(id) {
            NativeLoader(
                data = data,
                informationButtonListener = informationButtonListener,
                context = context
            ).apply { load() }
        }

    fun clear() {
        loaders.values.forEach { it.clear() }
        loaders.clear()
    }

    fun cancelRequests() {
        loaders.values.forEach { it.cancelRequest() }
    }

    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(PresenterContext.getActivity(context))
    }

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException, so assign it
     * before the first get().
     */
    lateinit var informationButtonListener: AdvertInformationButtonListener

    fun createNativeContainerView(parent: ViewGroup): NativeContainerView {
        // Not attached to parent; the caller must add the view. Setting pool lets the view reach
        // this cache.
        return (layoutInflater.inflate(R.layout.native_container, parent, false) as NativeContainerView)
            .apply {
                pool = this@NativePool
            }
    }
}
