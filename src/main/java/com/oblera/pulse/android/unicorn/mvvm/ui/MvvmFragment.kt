package com.oblera.pulse.android.unicorn.mvvm.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * Base fragment: the layout is inflated and initViews runs in onCreateView, then initViewModel
 * runs in onViewCreated.
 */
abstract class MvvmFragment<VM : ViewModel> : Fragment() {

    /**
     * The fragment view
     */
    lateinit var fragmentView: View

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
        // requireContext throws if the fragment is detached. attachToRoot is false because the
        // fragment attaches the view.
        fragmentView = LayoutInflater.from(requireContext()).inflate(getLayoutId(), container, false)
        // Init the view for the fragment
        initViews()
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing here rather than in initViews is needed because viewLifecycleOwner exists only
        // after onCreateView returns.
        super.onViewCreated(view, savedInstanceState)
        // Init the view model
        initViewModel(getViewModel())
    }

    /**
     * Observe the live data with the view lifecycle owner
     */
    fun <T> LiveData<T>.observe(function: (T) -> Unit) {
        // Bound to the view lifecycle, so the observer is removed on view destruction.
        this.observe(viewLifecycleOwner) {
            function(it)
        }
    }

}
