/*
 * Shared success screen shown after a purchase or subscription. Subclasses supply only the title,
 * message and button string resource ids, and this base inflates the layout, fills the texts and
 * wires the button to PurchaseSucceedViewModel. The click reads an Enrollment from the arguments
 * under Enrollment.TAG and passes it on. The view model then either emits the articles event,
 * handled here, or the course-details event exposed to the opener base class. inject must run
 * before onCreateView because both the click handler and myCourseDetailsOpenerViewModel read the
 * lateinit viewModel.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonToolbar
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerFragment
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import kotlinx.android.synthetic.main.fragment_purchase_succeed.view.*
import javax.inject.Inject

abstract class CommonPurchaseSucceedFragment : MyCourseDetailsOpenerFragment() {

    override val showNavigationView = true
    override val isScreenCapturingEnabled = true
    override val layout = R.layout.fragment_purchase_succeed
    override var statusBarStyle: CommonActivity.StatusBarStyle =
        CommonActivity.StatusBarStyle.OPAQUE
    override val openMyCoursesScreenBeforeDetailsScreen: Boolean = true
    /**
     * The opener base class reaches the view model only through this getter, so it must not be
     * read before inject has set viewModel.
     */
    override val myCourseDetailsOpenerViewModel: MyCourseDetailsOpenerViewModel
        get() = viewModel
    override val navOptions: NavOptions? = null

    @Inject
    lateinit var viewModel: PurchaseSucceedViewModel

    override fun inject(component: FragmentComponent) {
        component.inject(this)
        // The observer is registered right after injection because viewModel is lateinit, and it
        // ignores the event's payload.
        viewModel.navigateToArticles.observe(this, {
            goToArticles()
        })

    }

    private fun goToArticles() {
        // Popping first removes this success screen, so going back from the contests screen does
        // not return here. The safe calls do nothing when navigationController is null.
        navigationController?.popBackStack()
        navigationController?.navigate(R.id.contestsFragment)
    }

    /**
     * This screen registers its single view model with the common fragment machinery.
     */
    override fun getCommonFragmentViewModels(): List<PurchaseSucceedViewModel> {
        return listOf(viewModel)
    }

    abstract fun getButtonText(): Int
    abstract fun getMessage(): Int
    abstract fun getTitle(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view.buttonGoToCourse.setOnClickListener {
            // With no arguments the click does nothing. With arguments but no stored enrollment,
            // null is passed and the view model falls back to the articles event.
            arguments?.let {
                val enrollment = it.getSerializable(Enrollment.TAG) as Enrollment?
                viewModel.onGoToCourseDetailsClick(enrollment)
            }
        }
        // Each abstract getter must return a string resource id, and the getMessage text is placed
        // in the course-name view.
        view.textViewTitle.text = resources.getText(getTitle())
        view.textViewCourseName.text = resources.getText(getMessage())
        view.buttonGoToCourse.text = resources.getText(getButtonText())
        // The hosting activity handles the toolbar's back arrow
        view.toolbar.setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)
        return view
    }

}
