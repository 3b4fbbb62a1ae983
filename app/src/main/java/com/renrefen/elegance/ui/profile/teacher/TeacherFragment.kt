/*
 * Shows one teacher's photo, full name and bio, taken from a Teacher in the fragment arguments.
 * onCreateView lets the base class inflate the layout, wires the toolbar back arrow to the host
 * activity, fills the views and then watches the scroll position. Past the photo's height the
 * toolbar turns white and the status bar opaque; above it they return to transparent and
 * translucent. Without a teacher argument the views stay unfilled and no scroll listener is set.
 */
package com.renrefen.elegance.ui.profile.teacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Teacher
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonMainFragment
import com.renrefen.elegance.ui.common.CommonToolbar
import com.squareup.picasso.Picasso

class TeacherFragment : CommonMainFragment()
{
    companion object
    {
        val TAG = TeacherFragment::class.java.simpleName
    }

    override val showNavigationView = true
    override val isScreenCapturingEnabled = true
    override val layout = R.layout.fragment_teacher
    override var statusBarStyle = CommonActivity.StatusBarStyle.TRANSLUCENT

    /**
     * Nothing is injected here, and getCommonFragmentViewModels returns null because this screen
     * has no view model.
     */
    override fun inject(component: FragmentComponent)
    { }

    override fun getCommonFragmentViewModels() = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        rootView.findViewById<CommonToolbar>(R.id.toolbar)
            .setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)

        // Missing arguments or a missing key give null, which the nullable cast passes through; a
        // value of another type makes the cast throw.
        val teacher = arguments?.getSerializable(Teacher.TAG) as Teacher?

        if (teacher != null)
        {
            setTeacher(teacher, rootView)

            rootView.findViewById<ScrollView>(R.id.scrollView)
                .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                    if (scrollY > rootView.findViewById<ImageView>(R.id.imageViewPhoto).height)
                    {
                        rootView.findViewById<CommonToolbar>(R.id.toolbar)
                            .setWhiteStyle()

                        statusBarStyle = CommonActivity.StatusBarStyle.OPAQUE
                        // This runs on every scroll event, even when the style is already OPAQUE;
                        // the field is set first so the notification follows the new value.
                        notifyStatusBarStyleChanged()
                    }
                    else
                    {
                        rootView.findViewById<CommonToolbar>(R.id.toolbar)
                            .setTransparentStyle()

                        statusBarStyle = CommonActivity.StatusBarStyle.TRANSLUCENT
                        notifyStatusBarStyleChanged()
                    }
                }
        }

        return rootView
    }

    private fun setTeacher(teacher: Teacher, rootView: View)
    {
        // Picasso loads the photo asynchronously, so the image may appear after the view is
        // returned.
        Picasso.get().load(teacher.photo)
            .into(rootView.findViewById<ImageView>(R.id.imageViewPhoto))
        rootView.findViewById<TextView>(R.id.textViewName)
            .text = teacher.fullName
        rootView.findViewById<TextView>(R.id.textViewBio)
            .text = teacher.bio
    }
}
