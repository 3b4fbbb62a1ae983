/*
 * Shows a full-screen photo pager for one of the host activity's photo providers, chosen by an
 * integer argument, with the navigation view hidden and a translucent status bar. The base class
 * builds the view, and onCreateView then wires it up: the pager gets the provider, starts at that
 * provider's current photo, drives the indicator, and hands its back arrow to the activity.
 */
package com.renrefen.elegance.ui.photoviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renrefen.elegance.R
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonMainFragment
import com.renrefen.elegance.ui.common.CommonToolbar

import kotlinx.android.synthetic.main.fragment_photo_viewer.view.*

class PhotoViewerFragment : CommonMainFragment() {

    override val layout = R.layout.fragment_photo_viewer
    override var statusBarStyle = CommonActivity.StatusBarStyle.TRANSLUCENT
    override val showNavigationView = false
    override val isScreenCapturingEnabled = true

    override fun inject(component: FragmentComponent) {
        //nothing
    }

    override fun getCommonFragmentViewModels(): Nothing? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Without arguments, or when mainActivity is null, the inflated view is returned with none
        // of this wiring.
        arguments?.let { arguments ->
            val mainActivity = mainActivity ?: return@let
            // A missing key falls back to index 0.
            val photoProviderIndex = arguments.getInt(PHOTO_PROVIDER_INDEX, 0)
            val photoProvider = mainActivity.photoProviders[photoProviderIndex]

            view.photoViewer.setPhotoProvider(photoProvider)
            // The starting position comes from the provider's own currentPhotoIndex, not from the
            // fragment arguments.
            view.photoViewer.setCurrentItem(photoProvider.currentPhotoIndex)
            view.photoViewer.setIndicator(view.photoIndicator)
            // Back-arrow clicks go to the host activity, which is cast to the listener interface.
            view.toolbar.setBackArrowClickListener(
                activity as CommonToolbar.BackArrowClickListener
            )
        }
        return view
    }

    companion object {
        /**
         * Argument key that callers use to pass the provider index read in onCreateView.
         */
        val PHOTO_PROVIDER_INDEX = "photo_provider_index"
    }
}
