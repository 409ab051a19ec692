package com.oblera.pulse.android.unicorn.mvvm.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base class for MVVM Bottom sheet
 */
abstract class MvvmBottomSheet<VM : ViewModel> : BottomSheetDialogFragment() {

    /**
     * The bottom sheet view
     */
    lateinit var bottomSheetView: View

    /**
     * Get the layout id
     */
    abstract fun getLayoutId(): Int

    /**
     * Get view model
     */
    abstract fun getViewModel(): VM

    /**
     * init view model
     */
    abstract fun initViewModel(viewModel: VM)

    /**
     * Init views
     */
    abstract fun initViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog attaches the returned view itself.
        // requireContext throws if the fragment is not attached.
        bottomSheetView = LayoutInflater.from(requireContext()).inflate(getLayoutId(), container, false)
        // Init the view for the Bottom sheet
        initViews()
        // initViews has already run, so subclasses may use bottomSheetView there.
        // viewLifecycleOwner is not ready until this returns, so the observe helper must not be
        // called from initViews.
        return bottomSheetView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is wired only after the view exists, so observers can use
        // viewLifecycleOwner.
        super.onViewCreated(view, savedInstanceState)
        // Init the view model
        initViewModel(getViewModel())
    }

    /**
     * Observe the live data with the view lifecycle owner
     */
    fun <T> LiveData<T>.observe(function: (T) -> Unit) {
        // Tying observers to the view lifecycle stops them when the view is destroyed and prevents
        // duplicates when it is recreated.
        this.observe(viewLifecycleOwner) {
            function(it)
        }
    }

}
