/*
 * Base for views that a DataLoader fills: each subclass supplies its LoadCallbacks, and
 * connectDataLoader registers them on the loader.
 */
package no.fenrivex.trust.core.ui

import android.content.Context
import android.util.AttributeSet

import no.fenrivex.trust.core.config.LoadCallbacks
import no.fenrivex.trust.core.repository.DataLoader

abstract class TrustBaseLoaderView<K, M, VM> : TrustBaseVMView<VM> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Connect input data to the load callbacks.
     */
    open fun connectDataLoader(dataLoader: DataLoader<in K, M>) {
        // The in K variance also accepts loaders whose key type is a supertype of K.
        dataLoader.addCallbacks(callbacks)
    }

    abstract val callbacks: LoadCallbacks<M>
}
