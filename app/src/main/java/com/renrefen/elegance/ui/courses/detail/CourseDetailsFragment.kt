/*
 * Shows one course's details and routes its buy, try-free and teacher actions to a single injected
 * view model. The course comes from the fragment arguments, is handed to the view model, and the
 * screen is then drawn from whatever `viewModel.course` emits. The same view model also serves as
 * the purchase and my-course-opener source for the base class. LiveData flags switch the buy
 * layout and the try-free button on or off, and Event values trigger one-off navigation to the
 * teacher or to the user's courses. A layout-change listener keeps the buy layout pushed to the
 * bottom of the scroll view.
 */
package com.renrefen.elegance.ui.courses.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.Teacher
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonCoursePurchaseFragment
import com.renrefen.elegance.ui.common.CommonPurchaseViewModel
import com.renrefen.elegance.ui.common.CommonToolbar
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import com.renrefen.elegance.util.DayPluralUtil
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.TextViewUtil
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_course_details.view.*
import javax.inject.Inject

class CourseDetailsFragment : CommonCoursePurchaseFragment() {
    override val navOptions: NavOptions? = null
    override val needToPopFragmentBeforeNavigationToResult = false

    @Inject
    lateinit var viewModel: CourseDetailsViewModel

    @Inject
    lateinit var textViewUtil: TextViewUtil

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override val showNavigationView = true
    override val layout = R.layout.fragment_course_details
    override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.OPAQUE
    override val isScreenCapturingEnabled = true
    override val openMyCoursesScreenBeforeDetailsScreen: Boolean = true

    /**
     * All three base-class hooks return the same instance, so purchase state, course opening and
     * shared fragment behaviour live in one object.
     */
    override val myCourseDetailsOpenerViewModel: MyCourseDetailsOpenerViewModel get() = viewModel
    override fun getPurchaseViewModel(): CommonPurchaseViewModel<Enrollment> = viewModel
    override fun getCommonFragmentViewModels(): List<CourseDetailsViewModel> = listOf(viewModel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The argument is optional: without it the view model keeps the course it already holds,
        // and the observer below draws that one.
        val argument: Course? = arguments?.getSerializable(Course.TAG) as Course?
        argument?.let { viewModel.setCourse(it) }

        viewModel.course.observe(viewLifecycleOwner, Observer { course ->
            course?.let {
                setCourse(it)
            }
        })

        // The adapter starts empty; displayFeatures later casts the recycler's adapter back to
        // TopicAdapter, so a different adapter type here would make that cast throw.
        val adapter = TopicAdapter()
        view.recyclerViewFeatures.adapter = adapter
        view.recyclerViewFeatures.layoutManager = LinearLayoutManager(context)

        view.layoutTeacherContainer.setOnClickListener {
            viewModel.onTeacherClick()
        }

        // Navigation runs only for content that getContentIfNotHandled still yields, so an event
        // already handled does not open the teacher screen again when observation restarts.
        viewModel.teacher.observe(viewLifecycleOwner, Observer { event: Event<Teacher>? ->
            event?.getContentIfNotHandled()?.let { teacher: Teacher ->
                goToTeacher(teacher)
            }
        })

        view.buttonBuy.setOnClickListener {
            // A free course goes to the try-free action instead of purchase. The check uses the
            // course from the arguments, or the one the view model holds when there is none.
            if ((argument ?: viewModel.course.value)?.isFree == true) {
                viewModel.onButtonTryFreeClick()
            } else {
                viewModel.onBuyCourseButtonClick()
            }
        }

        view.buttonTryFree.setOnClickListener {
            viewModel.onButtonTryFreeClick()
        }

        viewModel.showBuyLayout.observe(viewLifecycleOwner, Observer { show ->
            if (show) {
                showBuyLayout()
            } else {
                hideBuyLayout()
            }
        })

        viewModel.navigateToMyCourses.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                goToMyCoursesList()
            }
        })

        viewModel.isTryFreeButtonVisible.observe(viewLifecycleOwner, Observer { isVisible ->
            if (isVisible) {
                showTryFreeButton()
            } else {
                hideTryFreeButton()
            }
        })

        // The hosting activity must implement CommonToolbar.BackArrowClickListener; otherwise this
        // cast throws while the view is being created.
        view.toolbar.setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)

        // The listener is attached once for each view this fragment creates.
        adjustBuyLayoutPosition(view)

        return view
    }

    // Pushes the buy layout down so that it sits at the bottom of the scroll view
    private fun adjustBuyLayoutPosition(view: View) {
        // Example: a scroll view 800 high and a buy layout 200 high give a target y of 600. If the
        // layout sits at y 450.7, the top margin grows by 600 - 450 = 150, because the float y is
        // truncated. The margin only ever grows. Once the layout reaches the target, the check
        // fails and nothing more changes.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val buyContainerHeight = view.layoutBuy.height
            val scrollNestedContainerHeight = view.scrollView.height
            val currentBuyContainerPosition = view.layoutBuy.y
            val desirableBuyContainerPosition = scrollNestedContainerHeight - buyContainerHeight

            if (currentBuyContainerPosition < desirableBuyContainerPosition) {
                val params = view.layoutBuy.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(
                    params.leftMargin,
                    params.topMargin + desirableBuyContainerPosition - currentBuyContainerPosition.toInt(),
                    params.rightMargin,
                    params.bottomMargin
                )
                view.layoutBuy.layoutParams = params
            }
        }
    }

    private fun showTryFreeButton() {
        // Returns without change when the fragment currently has no view; the three helpers below
        // use the same guard.
        val view = view ?: return
        view.buttonTryFree.visibility = View.VISIBLE
    }

    private fun hideTryFreeButton() {
        val view = view ?: return
        view.buttonTryFree.visibility = View.GONE
    }

    private fun showBuyLayout() {
        val view = view ?: return
        view.layoutBuy.visibility = View.VISIBLE
    }

    private fun hideBuyLayout() {
        val view = view ?: return
        view.layoutBuy.visibility = View.GONE
    }

    /**
     * Nothing happens when mainActivity is null. The courses fragment is popped inclusively, so
     * going back does not return to the catalog. Single-top launch keeps a repeated navigation
     * from stacking a second my-courses screen.
     */
    private fun goToMyCoursesList() {
        mainActivity?.selectMenuItem(R.id.myCourses)
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .build()
        mainActivity?.navigationController?.popBackStack(R.id.coursesFragment, true)
        mainActivity?.navigationController?.navigate(
            R.id.myCoursesFragment,
            null,
            options
        )
    }

    private fun goToTeacher(teacher: Teacher) {
        // No navigation takes place when the fragment is not attached to an activity.
        activity?.let { activity ->
            val bundle = Bundle()
            bundle.putSerializable(Teacher.TAG, teacher)
            activity.findNavController(R.id.navigationHost).navigate(
                R.id.teacherFragment, bundle
            )
        }
    }

    /**
     * Does nothing when there is no view. A missing duration is shown as 0, with the plural form
     * chosen for 0.
     */
    private fun setCourse(course: Course) {
        view?.let { view ->
            view.textViewTitle.text = course.title
            view.textViewTeacherName.text = course.teacher?.fullName
            displayTeacher(course.teacher)
            displayFeatures(course.featureTitle, course.featureList)
            textViewUtil.setTextWithLinks(view.textViewShortDescription, course.description)
            view.textViewDuration.text = "${course.duration ?: 0} ${
                DayPluralUtil.getStagePlural(course.duration ?: 0)
            }"
            // A free course shows the free label. Otherwise the price is formatted into the
            // common_price string.
            view.textViewPrice.text =
                if (course.isFree) resources.getString(R.string.common_free) else resources.getString(
                    R.string.common_price,
                    course.price
                )
            // The subtitle view is hidden when there is no subtitle; this branch never sets it
            // back to visible.
            if (course.subtitle != null) {
                view.textViewSubtitle.text = course.subtitle
            } else {
                view.textViewSubtitle.visibility = View.GONE
            }
            // The label matches the branch in the buy click listener: free courses say "add" and
            // trigger the try-free action, the rest say "buy".
            if (course.isFree){
                view.buttonBuy.text = resources.getString(R.string.common_add)
            } else {
                view.buttonBuy.text = resources.getString(R.string.common_buy)
            }
        }
    }

    /**
     * Features appear only with a non-null title and a non-empty list. Otherwise both the title
     * and the list are hidden, and the adapter keeps its previous topics.
     */
    private fun displayFeatures(featureTitle: String?, featureList: List<String>?) {
        view?.let { view ->
            if (featureTitle != null && featureList != null && featureList.isNotEmpty()) {
                view.textViewFeaturesTitle.visibility = View.VISIBLE
                view.recyclerViewFeatures.visibility = View.VISIBLE
                view.textViewFeaturesTitle.text = featureTitle
                val adapter = view.recyclerViewFeatures.adapter
                        as TopicAdapter
                adapter.topics = featureList
            } else {
                view.textViewFeaturesTitle.visibility = View.GONE
                view.recyclerViewFeatures.visibility = View.GONE
            }
        }
    }

    /**
     * A null teacher hides the whole container, which also removes the click target that leads to
     * the teacher screen. Otherwise Picasso loads the photo into the image view asynchronously.
     */
    private fun displayTeacher(teacher: Teacher?) {
        view?.let { view ->
            if (teacher == null) {
                view.layoutTeacherContainer.visibility = View.GONE
            } else {
                view.layoutTeacherContainer.visibility = View.VISIBLE
                Picasso.get()
                    .load(teacher.photo)
                    .into(view.imageViewTeacher)
            }
        }

    }

    companion object {
        /**
         * The tag is the class's simple name.
         */
        val TAG: String = CourseDetailsFragment::class.java.simpleName
    }
}
