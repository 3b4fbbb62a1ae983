/*
 * Holds the course to re-buy after a failed purchase and the feedback event for the
 * failed-purchase screen. setEnrollment loads the course from the repository in a background
 * coroutine. onBuyCourseButtonClick passes it to the inherited buyCourse only after that load has
 * set it, so a click made earlier does nothing.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.fail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonPurchaseCourseViewModel
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class PurchaseFailedViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonPurchaseCourseViewModel(repository, coroutineDispatcher) {

    /**
     * Volatile because the coroutine in setEnrollment writes it while clicks read it on another
     * thread.
     */
    @Volatile
    private var course: Course? = null

    private val _feedback = MutableLiveData<Event<Unit>>()
    val feedback: LiveData<Event<Unit>>
        get() = _feedback

    fun onFeedbackClick() {
        // The loading state is shown before the feedback event is emitted.
        showLoadingNow()
        _feedback.call()
    }

    override fun onBuyCourseButtonClick() {
        course?.let {
            buyCourse(it)
        }
    }

    // Loads the enrolled course from the database so the purchase can be repeated.
    fun setEnrollment(enrollment: Enrollment) {
        // The job runs in GlobalScope, so clearing the view model does not cancel it.
        GlobalScope.launch {
            repository.getCourseFromDb(enrollment.courseId).let {
                course = it
            }
        }

    }

}
