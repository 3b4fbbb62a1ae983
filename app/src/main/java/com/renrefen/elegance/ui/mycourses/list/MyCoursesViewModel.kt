/*
 * Drives the screen that lists the user's course enrollments. On creation it starts background
 * refreshes of enrollments and courses and exposes both as LiveData for the UI to observe. A tap
 * on an enrollment leads to one of three outcomes, chosen by its flags. Navigation and dialog
 * requests are posted as Event-wrapped LiveData values. Opening a stage reads the current value of
 * courses, so a tap on an active enrollment does nothing until that LiveData holds a list.
 */
package com.renrefen.elegance.ui.mycourses.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyCoursesViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher) : CommonFragmentViewModel(repository, coroutineDispatcher), MyCourseDetailsOpenerViewModel {

    private val _navigateToMyCourseDetails = MutableLiveData<Event<Stage>>()
    override val navigateToMyCourseDetailsEvent: LiveData<Event<Stage>>
        get() = _navigateToMyCourseDetails

    private val _showCourseExpiredDialog = MutableLiveData<Event<Unit>>()
    val showCourseExpiredDialog: LiveData<Event<Unit>>
        get() = _showCourseExpiredDialog

    private val _navigateToCongrats = MutableLiveData<Event<Course>>()
    val navigateToCongrats: LiveData<Event<Course>>
        get() = _navigateToCongrats

    val enrollments: LiveData<List<Enrollment>> = repository.getEnrollments()
    val courses: LiveData<List<Course>> = repository.getCourses()

    private val _navigateToCourses = MutableLiveData<Event<Unit>>()
    val navigateToCourses: LiveData<Event<Unit>>
        get() = _navigateToCourses

    init {
        // The two refreshes are launched separately, so neither waits for the other or for the
        // metrics call between them.
        GlobalScope.launch {
            repository.updateEnrollmentsInDbFromServer()
        }
        AppMetrica.userOpenedTheMyCourseList()

        GlobalScope.launch {
            repository.updateCourses()
        }
    }

    fun onEnrollmentClick(enrollment: Enrollment) {
        GlobalScope.launch {
            // If the course is missing from the local database, the tap ends silently before any
            // flag is checked.
            val course = repository.getCourseFromDb(enrollment.courseId) ?: return@launch

            // A finished enrollment goes to the congrats screen even when it is inactive; only an
            // unfinished, inactive enrollment shows the expired dialog.
            if (enrollment.isFinished) {
                _navigateToCongrats.postValue(Event(course))
            } else if (!enrollment.isActive) {
                call(_showCourseExpiredDialog)
            } else {
                // Early returns inside openStage are normal returns, so hideLoading still runs
                // after them.
                showLoading()
                openStage(enrollment)
                hideLoading()
            }
        }
    }

    // Loads the stage the user should continue with and navigates to it
    private suspend fun openStage(enrollment: Enrollment) {
        // A null course list or an unknown course id returns without navigating and without any
        // dialog.
        val allCourses = courses.value ?: return
        val course = allCourses.find { it.courseId == enrollment.courseId } ?: return
        val stageId = repository.getStageIdToOpen(course.courseId)
        val resultStage = repository.getStage(stageId)
        when (resultStage) {
            is NetworkOperations.Result.Success -> {
                // A Success result with null data ends without navigating or showing a dialog.
                resultStage.data?.let { stage ->
                    AppMetrica.userOpenedHisCourse(stage.courseId, enrollment.isFinished)
                    call(_navigateToMyCourseDetails, stage)
                }
            }
            is NetworkOperations.Result.NoInternet -> showNoInternetConnectionDialog()
            is NetworkOperations.Result.RequestFailed -> showRequestFailedDialog()
        }
    }

    fun onGoToCoursesClick() {
        call(_navigateToCourses)
    }

    companion object {
        val TAG: String = MyCoursesViewModel::class.java.simpleName
    }
}
