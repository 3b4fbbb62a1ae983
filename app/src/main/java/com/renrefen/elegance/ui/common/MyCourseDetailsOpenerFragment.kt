/*
 * Serves as a base for screens that open a course's detail screen when their view model emits a
 * Stage. After the parent builds the view, it observes that event for the view's lifetime. On each
 * event not yet handled, it first switches the main activity to its course list if asked, then
 * navigates with the stage serialized into the arguments.
 */
package com.renrefen.elegance.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.util.Event

abstract class MyCourseDetailsOpenerFragment : CommonMainFragment() {

    abstract val myCourseDetailsOpenerViewModel: MyCourseDetailsOpenerViewModel?
    abstract val openMyCoursesScreenBeforeDetailsScreen: Boolean?
    abstract val navOptions: NavOptions?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The fragment's view is the lifecycle owner. A null view model means nothing is observed.
        myCourseDetailsOpenerViewModel?.navigateToMyCourseDetailsEvent?.observe(viewLifecycleOwner, Observer<Event<Stage>> {
            it?.getContentIfNotHandled()?.let { stage ->
                if (openMyCoursesScreenBeforeDetailsScreen == true) {
                    mainActivity?.selectMyCoursesList()
                }
                goToMyCourseDetails(stage)
            }
        })
        return view
    }

    private fun goToMyCourseDetails(stage: Stage) {
        val bundle = Bundle()
        bundle.putSerializable(Stage.TAG, stage)
        // The destination reads the stage under Stage.TAG. If navigationController is null,
        // nothing happens.
        navigationController?.navigate(R.id.myCourseDetailsFragment, bundle, navOptions)

    }
}
