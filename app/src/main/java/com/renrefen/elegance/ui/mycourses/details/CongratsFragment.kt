/*
 * Shows a full-screen congratulation with the title of the course passed in the arguments, a
 * quote, and an OK button that opens the my-courses screen. Overrides give the base fragment the
 * layout, a hidden navigation view and a translucent status bar. onCreateView fills the text views
 * after the base class inflates the view.
 */
package com.renrefen.elegance.ui.mycourses.details

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonButton
import com.renrefen.elegance.ui.common.CommonMainFragment

class CongratsFragment : CommonMainFragment() {

    override val isScreenCapturingEnabled = true

    override val layout = R.layout.fragment_congrats

    /**
     * Gives the base fragment no view models, and inject below adds no dependencies.
     */
    override fun getCommonFragmentViewModels(): Nothing? = null

    override fun inject(component: FragmentComponent) {}

    override val showNavigationView = false

    override var statusBarStyle = CommonActivity.StatusBarStyle.TRANSLUCENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // course name
        setCourseName(view)

        // quote
        val quoteText = resources.getString(R.string.fragment_congrats_quote) + " "
        val quote = SpannableString(quoteText)
        view.findViewById<TextView>(R.id.textViewQuote).text = quote

        // ok
        view.findViewById<CommonButton>(R.id.buttonOk).setOnClickListener { goToMyCourses() }

        return view
    }

    private fun goToMyCourses() {
        // Does nothing if the main activity or its navigation controller is null.
        mainActivity?.navigationController?.navigate(R.id.myCoursesFragment)
    }

    private fun setCourseName(rootView: View) {
        // With no arguments or no course under Course.TAG, the title view keeps its layout text.
        val course = arguments?.getSerializable(Course.TAG) as Course?
        if (course != null) {
            val fixedStr = resources.getString(R.string.fragment_congrats_course_name)
            val courseName = course.title
            // Example: a course titled Basics shows the fixed label, a line break, then «Basics».
            rootView.findViewById<TextView>(R.id.textViewCourseName).text = "$fixedStr\n«$courseName»"
        }
    }

}
