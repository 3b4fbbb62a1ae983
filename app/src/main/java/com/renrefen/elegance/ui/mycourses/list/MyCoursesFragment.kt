/*
 * Lists the user's enrollments and turns the view model's events into dialogs and navigation. The
 * adapter is built once with the fragment, then attached to the RecyclerView in onCreateView,
 * where observers on the injected MyCoursesViewModel are also registered: enrollment and course
 * lists flow into the adapter, and the expired-course, congrats and go-to-courses events each open
 * a dialog or a screen. Item clicks and the button tap go back to the view model, which decides
 * what follows. The lateinit viewModel must be injected before onCreateView runs, since the
 * observers read it there.
 */
package com.renrefen.elegance.ui.mycourses.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonButton
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerFragment
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import com.renrefen.elegance.ui.dialog.CourseExpiredDialog
import com.renrefen.elegance.util.OnItemClickListener
import javax.inject.Inject

class MyCoursesFragment : MyCourseDetailsOpenerFragment() {

    @Inject
    lateinit var viewModel: MyCoursesViewModel

    override val layout: Int = R.layout.fragment_my_courses

    override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.OPAQUE

    override val isScreenCapturingEnabled: Boolean = true

    /**
     * Exposing the same instance lets the base class's details-opening logic act on this screen's
     * view model.
     */
    override val myCourseDetailsOpenerViewModel: MyCourseDetailsOpenerViewModel
        get() = viewModel

    override fun getCommonFragmentViewModels(): List<MyCoursesViewModel> = listOf(viewModel)

    override val showNavigationView: Boolean = true

    override val openMyCoursesScreenBeforeDetailsScreen: Boolean = false

    /**
     * Held as a field, so each new view reuses this adapter and whatever data it already holds.
     */
    private val myCourseAdapter: MyCourseAdapter = MyCourseAdapter(object : OnItemClickListener<Enrollment> {
        override fun onItemClick(item: Enrollment) = onEnrollmentClick(item)
    })

    override val navOptions: NavOptions? = null

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.recyclerViewMyCourses).layoutManager = LinearLayoutManager(getContext())
        view.findViewById<RecyclerView>(R.id.recyclerViewMyCourses).adapter = myCourseAdapter

        // Acts only when getContentIfNotHandled returns non-null content.
        viewModel.showCourseExpiredDialog.observe(viewLifecycleOwner, Observer {
            it.getContentIfNotHandled()?.let {
                showCourseExpiredDialog()
            }
        })

        viewModel.navigateToCongrats.observe(viewLifecycleOwner, Observer {
            it.getContentIfNotHandled()?.let {
                goToCongrats(it)
            }
        })

        viewModel.enrollments.observe(viewLifecycleOwner, Observer {
            setEnrollments(it)
        })

        viewModel.courses.observe(viewLifecycleOwner, Observer {
            myCourseAdapter.setCourses(it)
        })

        viewModel.navigateToCourses.observe(viewLifecycleOwner, Observer {
            // The event itself may be null here; the safe call then skips navigation.
            if (it?.getContentIfNotHandled() != null) {
                goToCourses()
            }
        })

        view.findViewById<CommonButton>(R.id.buttonGoToCourses).setOnClickListener {
            viewModel.onGoToCoursesClick()
        }

        return view
    }

    private fun goToCourses() {
        mainActivity?.selectCoursesList()
    }

    private fun setEnrollments(enrollments: List<Enrollment>?) {
        // A null list is ignored, leaving the adapter and the empty-state group as they were.
        enrollments?.let {
            // The empty check must come after this update so it reflects the new list.
            this.myCourseAdapter.setEnrollments(it)
            // Show the empty state when the user has no courses
            view?.findViewById<Group>(R.id.groupNoMyCourses)?.visibility =
                    if (this.myCourseAdapter.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun showCourseExpiredDialog() {
        // When fragmentManager is null, no dialog is shown.
        fragmentManager?.let {
            CourseExpiredDialog().show(it, CourseExpiredDialog.TAG)
        }
    }

    private fun onEnrollmentClick(enrollment: Enrollment) {
        viewModel.onEnrollmentClick(enrollment)
    }

    private fun goToCongrats(course: Course) {
        val bundle = Bundle()
        // The congrats destination must read the course back under this same Course.TAG key.
        bundle.putSerializable(Course.TAG, course)

        // If mainActivity or its navigationController is null, nothing happens.
        mainActivity?.navigationController?.navigate(R.id.congratsFragment, bundle)
    }
}
