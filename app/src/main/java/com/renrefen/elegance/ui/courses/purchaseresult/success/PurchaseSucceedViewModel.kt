/*
 * Decides where the success screen's button leads. With no enrollment it emits the articles event.
 * Otherwise it shows loading, refreshes enrollments from the server and resolves which stage of
 * the enrolled course to open. A stage that is found is emitted on the course-details event, which
 * the opener fragment consumes. The work runs in GlobalScope rather than a scope tied to this view
 * model.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.success

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PurchaseSucceedViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) :
    CommonFragmentViewModel(
        repository, coroutineDispatcher
    ), MyCourseDetailsOpenerViewModel {

    /**
     * A private mutable backing field is exposed to observers only as read-only LiveData.
     */
    private val _navigateToMyCourseDetails = MutableLiveData<Event<Stage>>()
    override val navigateToMyCourseDetailsEvent: LiveData<Event<Stage>>
        get() = _navigateToMyCourseDetails

    private val _navigateToArticles = MutableLiveData<Event<Unit>>()
    val navigateToArticles: LiveData<Event<Unit>> = _navigateToArticles

    fun onGoToCourseDetailsClick(enrollment: Enrollment?) {
        if (enrollment == null) {
            goToArticles()
            return
        }

        // Loading stays visible until the coroutine ends. hideLoading runs whether or not a stage
        // was found, so a failed lookup only ends loading without navigating.
        showLoading()

        GlobalScope.launch {
            // The refresh completes before the lookup, so getStageIdToOpen reads the enrollments
            // just fetched from the server.
            repository.updateEnrollmentsInDbFromServer()
            val stageIdToOpen = repository.getStageIdToOpen(enrollment.courseId)
            (repository.getStage(stageIdToOpen) as? NetworkOperations.Result.Success)
                ?.data
                ?.let {
                    // Only a Success result with non-null data emits navigation, and any other
                    // result leaves the user on this screen.
                    _navigateToMyCourseDetails.call(it)
                }

            hideLoading()
        }

    }

    private fun goToArticles() {
        // The fragment answers this event by popping itself and opening the contests screen.
        _navigateToArticles.call()
    }

}
