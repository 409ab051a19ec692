package no.fenrivex.trust.core.ui

import android.content.Context
import android.util.AttributeSet

/**
 * A trust view showing a view model: setting one binds it, setting null clears the view. The
 * model is stored before binding, so bindViewModel may read viewModel.
 */
abstract class TrustBaseVMView<VM> : TrustBaseView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var viewModel: VM? = null
        set(value) {
            field = value
            if (value != null) bindViewModel(value) else clearView()
        }

    @JvmName("assignViewModel")
    fun setViewModel(viewModel: VM?) {
        this.viewModel = viewModel
    }

    abstract fun bindViewModel(viewModel: VM)

    abstract fun clearView()
}
