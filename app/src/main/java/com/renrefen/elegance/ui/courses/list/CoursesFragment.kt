/*
 * Shows the course list and routes its taps either to a course's details screen or to the My
 * Courses tab. The injected CoursesViewModel does four jobs here: purchase model, details opener,
 * row click listener and buy click listener for the adapter. Its courses LiveData fills the
 * adapter, and its two Event LiveData values trigger navigation. The view model must be injected
 * before onCreateView runs, because that method reads the lateinit field.
 */
package com.renrefen.elegance.ui.courses.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonCoursePurchaseFragment
import com.renrefen.elegance.ui.common.CommonPurchaseViewModel
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import javax.inject.Inject

class CoursesFragment : CommonCoursePurchaseFragment() {

    /**
     * Assigned by component.inject in inject; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: CoursesViewModel
    override val layout: Int = R.layout.fragment_courses
    override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.OPAQUE

    override val needToPopFragmentBeforeNavigationToResult: Boolean = false
    override val showNavigationView: Boolean = true
    override val navOptions: NavOptions? = null
    override val isScreenCapturingEnabled: Boolean = true
    override val openMyCoursesScreenBeforeDetailsScreen: Boolean = true

    /**
     * Held for the fragment's lifetime rather than the view's, so a recreated view reattaches this
     * same adapter along with the list it already has.
     */
    private var adapter: CourseAdapter = CourseAdapter()

    override fun getPurchaseViewModel(): CommonPurchaseViewModel<Enrollment> = viewModel
    override fun getCommonFragmentViewModels(): List<CoursesViewModel> = listOf(viewModel)

    override val myCourseDetailsOpenerViewModel: MyCourseDetailsOpenerViewModel
        get() = viewModel

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Both listeners end in viewModel.onItemClick, so tapping a row or its buy button opens
        // the same details screen.
        adapter.itemClickListener = viewModel
        adapter.buyClickListener = viewModel.buyClickListener
        view.findViewById<RecyclerView>(R.id.recyclerViewCourses).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recyclerViewCourses).layoutManager =
            LinearLayoutManager(context)

        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, and
        // the next onCreateView adds them again with no duplicates.
        viewModel.navigateToCourseDetail.observe(viewLifecycleOwner, Observer {
            // getContentIfNotHandled hands out each Event's payload once, so navigation is not
            // repeated when a new view re-observes the stored value.
            it?.getContentIfNotHandled()?.let {
                goToCourseDetailsFragment(it)
            }
        })

        viewModel.courses.observe(viewLifecycleOwner, Observer { courses ->
            updateCourses(courses)
        })

        viewModel.navigateToMyCourses.observe(viewLifecycleOwner, Observer {
            it?.getContentIfNotHandled()?.let {
                goToMyCoursesList()
            }
        })

        return view
    }

    private fun goToMyCoursesList() {
        // The order matters: select the tab, pop the current destination, then navigate, so My
        // Courses replaces this screen on the back stack instead of being pushed on top of it.
        mainActivity?.selectMenuItem(R.id.myCourses)
        mainActivity?.navigationController?.popBackStack()
        mainActivity?.navigationController?.navigate(R.id.myCoursesFragment)
    }

    private fun updateCourses(list: List<Course>) {
        adapter.setCourses(list)
    }

    private fun goToCourseDetailsFragment(course: Course) {
        activity?.let {
            val args = Bundle()
            // The course is serialized under Course.TAG, and the details destination must read it
            // back with that same key.
            args.putSerializable(Course.TAG, course)
            it.findNavController(R.id.navigationHost)
                .navigate(R.id.courseDetailsFragment, args)
        }
    }

}
