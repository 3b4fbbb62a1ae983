/*
 * Shows the signed-in user's profile, turns button taps into ProfileViewModel calls, and reacts to
 * one-shot events from the view model. Navigation events are observed in onCreate with the
 * fragment as owner. User data and the exit-dialog event are observed in onCreateView with
 * viewLifecycleOwner, so they are registered again for each new view and dropped when that view is
 * destroyed. Exiting goes through ExitConfirmDialog, whose positive button calls
 * onConfirmExitClick.
 */
package com.renrefen.elegance.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.navigation.findNavController

import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonMainFragment
import com.renrefen.elegance.ui.login.LoginActivity
import com.squareup.picasso.Picasso

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_profile.view.*

class ProfileFragment : CommonMainFragment() {

    override val layout = R.layout.fragment_profile
    override var statusBarStyle = CommonActivity.StatusBarStyle.TRANSLUCENT
    override val showNavigationView = true
    override val isScreenCapturingEnabled = true

    // Filled by inject(); being lateinit, reading it before injection throws.
    @Inject
    lateinit var viewModel: ProfileViewModel

    override fun inject(component: FragmentComponent) = component.inject(this)

    override fun getCommonFragmentViewModels(): List<ProfileViewModel> {
        return listOf(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null LiveData value is ignored, and navigation happens only when
        // getContentIfNotHandled yields non-null content.
        viewModel.navigateToEditProfile.observe(this, Observer {
            val event = it ?: return@Observer
            if (event.getContentIfNotHandled() != null) {
                goToEditProfile()
            }
        })

        viewModel.navigateToLogin.observe(this, Observer {
            val event = it ?: return@Observer
            if (event.getContentIfNotHandled() != null) {
                goToLogin()
            }
        })

        viewModel.feedback.observe(this, Observer {
            val event = it ?: return@Observer
            if (event.getContentIfNotHandled() != null) {
                openFeedbackFragment()
            }
        })
    }

    private fun openFeedbackFragment() {
        val activity = activity ?: return
        // Uses the activity's navigationHost controller; when the fragment has no activity,
        // nothing happens.
        activity.findNavController(
            R.id.navigationHost
        ).navigate(R.id.feedbackFragment)
    }

    private fun goToLogin() {
        val intent = Intent(context, LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK clears the current task before LoginActivity starts, so Back
        // cannot return to the profile.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun goToEditProfile() {
        val activity = activity ?: return
        activity.findNavController(R.id.navigationHost).navigate(
            R.id.editProfileFragment
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view.buttonEdit.setOnClickListener { viewModel.onEditClick() }
        view.viewFeedbackClickArea.setOnClickListener { viewModel.onFeedbackClick() }
        view.buttonExit.setOnClickListener { viewModel.onExitClick() }
        // Null user values are skipped, which leaves the last shown profile on screen.
        viewModel.user.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                updateUser(it)
            }
        })
        viewModel.showExitDialog.observe(viewLifecycleOwner, Observer {
            // Opens the dialog only when the event still has unhandled content.
            it.getContentIfNotHandled()?.also { showConfirmExitDialog() }
        })
        return view
    }

    private fun showConfirmExitDialog() {
        // With no fragment manager, the dialog is not shown.
        fragmentManager?.let {
            val dialog = ExitConfirmDialog()
            dialog.onPositiveButtonClickListener = { viewModel.onConfirmExitClick() }
            dialog.show(it, ExitConfirmDialog.TAG)
        }
    }

    private fun updateUser(user: User) {
        // Once the view is destroyed, view is null and nothing is updated.
        view?.let {
            // The full name is ordered surname, name, patronymic, separated by single spaces.
            it.textViewName.text = "${user.surname} ${user.name} ${user.patronymic}"
            it.textViewEmail.text = user.email.toString()
            // Picasso loads the photo from photoUrl into imageViewPhoto.
            Picasso.get()
                .load(user.photoUrl)
                .into(it.imageViewPhoto)
        }
    }
}
