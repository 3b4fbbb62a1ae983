/*
 * Base fragment that injects itself through a Dagger component, routes its view models' dialog
 * events to shared dialogs, and applies its status bar style to the host. onCreate builds the
 * component and calls inject, then subscribes to each view model from getCommonFragmentViewModels,
 * so those view models must be ready once inject returns. onCreateView inflates layout and pushes
 * statusBarStyle to the activity, and onPause and onResume are forwarded to every view model.
 */
package com.renrefen.elegance.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.renrefen.elegance.EleganceApp
import com.renrefen.elegance.di.component.DaggerFragmentComponent
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.di.module.FragmentModule
import com.renrefen.elegance.ui.dialog.ConnectionTroublesDialog
import com.renrefen.elegance.ui.dialog.CourseAlreadyOwnedDialog
import com.renrefen.elegance.ui.dialog.NoInternetConnectionDialog
import com.renrefen.elegance.util.Event

abstract class CommonFragment : Fragment() {

    /**
     * Shows the dialog only when getContentIfNotHandled returns non-null; one observer instance
     * serves this event for every view model.
     */
    private val showNoInternetConnectionDialogObserver: Observer<Event<Unit>> = object : Observer<Event<Unit>> {
        override fun onChanged(it: Event<Unit>?) {
            if (it?.getContentIfNotHandled() != null) {
                showNoInternetConnectionDialog()
            }
        }
    }

    private val showConnectionTroublesDialogObserver: Observer<Event<Unit>> = object : Observer<Event<Unit>> {
        override fun onChanged(it: Event<Unit>?) {
            if (it?.getContentIfNotHandled() != null) {
                showConnectionTroublesDialog()
            }
        }
    }

    private val showCourseWasBoughtDialogObserver: Observer<Event<Unit>> = object : Observer<Event<Unit>> {
        override fun onChanged(it: Event<Unit>?) {
            if (it?.getContentIfNotHandled() != null) {
                showCourseAlreadyOwnedDialog()
            }
        }
    }

    /**
     * Called from onCreate with a component built from the application component and a
     * FragmentModule for this fragment.
     */
    abstract fun inject(component: FragmentComponent)

    abstract val layout: Int

    abstract var statusBarStyle: CommonActivity.StatusBarStyle

    /**
     * Called three times in onCreate and again on every pause and resume; null means no view model
     * is observed or notified.
     */
    abstract fun getCommonFragmentViewModels(): List<CommonFragmentViewModel>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no host activity, neither injection nor any subscription happens.
        activity?.let {
            val fragmentComponent = DaggerFragmentComponent.builder()
                .applicationComponent((it.application as EleganceApp).component)
                .fragmentModule(FragmentModule(this))
                .build()
            inject(fragmentComponent)
            // The fragment itself is the lifecycle owner, so these subscriptions end when the
            // fragment is destroyed.
            getCommonFragmentViewModels()?.forEach {  viewModel ->
                viewModel.showNoInternetConnectionDialog.observe(this, showNoInternetConnectionDialogObserver)
            }
            getCommonFragmentViewModels()?.forEach { viewModel ->
                viewModel.showRequestFailedDialog.observe(this, showConnectionTroublesDialogObserver)
            }
            getCommonFragmentViewModels()?.forEach { viewModel ->
                viewModel.showCourseWasBought.observe(this, showCourseWasBoughtDialogObserver)
            }
        }
    }

    /**
     * Returns the inflated root without attaching it to container, because the fragment framework
     * adds it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView =  inflater.inflate(layout, container, false)
        applyStatusBarStyle()
        return rootView
    }

    /**
     * The host must be a CommonActivity; the cast throws otherwise.
     */
    private fun applyStatusBarStyle() {
        (activity as CommonActivity).setStatusBarStyle(statusBarStyle)
    }

    /**
     * Call after the value of statusBarStyle changes, because it is otherwise applied only in
     * onCreateView.
     */
    protected fun notifyStatusBarStyleChanged() {
        applyStatusBarStyle()
    }

    private fun showNoInternetConnectionDialog() {
        // Without a fragmentManager the dialog is not shown.
        fragmentManager?.let {
            NoInternetConnectionDialog().show(it, NoInternetConnectionDialog.TAG)
        }
    }

    private fun showCourseAlreadyOwnedDialog() {
        fragmentManager?.let {
            CourseAlreadyOwnedDialog().show(it, CourseAlreadyOwnedDialog.TAG)
        }
    }

    private fun showConnectionTroublesDialog() {
        fragmentManager?.let {
            ConnectionTroublesDialog().show(it, ConnectionTroublesDialog.TAG)
        }
    }

    /**
     * Each view model's onPause runs after the fragment's own pause.
     */
    override fun onPause() {
        super.onPause()
        getCommonFragmentViewModels()?.onPause()
    }

    override fun onResume() {
        super.onResume()
        getCommonFragmentViewModels()?.onResume()
    }

    private fun List<CommonFragmentViewModel>.onPause() {
        forEach {
            it.onPause()
        }
    }

    private fun List<CommonFragmentViewModel>.onResume() {
        forEach {
            it.onResume()
        }
    }
}
