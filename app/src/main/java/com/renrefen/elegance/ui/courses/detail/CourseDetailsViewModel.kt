/*
 * Backs the course detail screen, keeping each piece of screen state in a private mutable holder
 * exposed as read-only LiveData. Creating the model asks the repository, in the background, to
 * update courses and then enrollments from the server. setCourse fills the state, and the click
 * handlers read the course back from it, doing nothing until a course has arrived. Purchase and
 * trial requests go to the inherited buyCourse and tryFree.
 */
package com.renrefen.elegance.ui.courses.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Teacher
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonPurchaseCourseViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CourseDetailsViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonPurchaseCourseViewModel(repository, coroutineDispatcher) {

    init {
        // Both updates run in order in one coroutine, and that coroutine is not cancelled with
        // this model.
        GlobalScope.launch {
            repository.updateCourses()
            repository.updateEnrollmentsInDbFromServer()
        }
    }

    private val mutableCourse = MutableLiveData<Course>()
    private val mutableTeacher = MutableLiveData<Event<Teacher>>()
    private val mutableNavigateToMyCourses = MutableLiveData<Event<Unit>>()
    private val mutableIsBuyLayoutVisible = MutableLiveData<Boolean>()
    private val mutableIsTryFreeButtonVisible = MutableLiveData<Boolean>()

    val course: LiveData<Course> get() = mutableCourse
    val teacher: LiveData<Event<Teacher>> get() = mutableTeacher

    val navigateToMyCourses: LiveData<Event<Unit>> get() = mutableNavigateToMyCourses

    val showBuyLayout: LiveData<Boolean> get() = mutableIsBuyLayoutVisible

    val isTryFreeButtonVisible: LiveData<Boolean> get() = mutableIsTryFreeButtonVisible

    fun setCourse(course: Course) {
        // postValue delivers on the main thread later, so course.value may still be unset right
        // after this call, and the click handlers would then return early.
        mutableCourse.postValue(course)
        mutableIsBuyLayoutVisible.postValue(true)
        AppMetrica.userOpenedTheCourseDetail(course.courseId)
        GlobalScope.launch {
            // The try-free button is hidden when there is no free period and shown when there is
            // no enrollment. It is hidden once the enrollment is paid, and otherwise hidden only
            // after the free stages are finished without buying; e.g. a course with a free period
            // and an unpaid enrollment whose free stages are finished gives false.
            if (!course.hasFreePeriod){
                mutableIsTryFreeButtonVisible.postValue(false)
            } else {
                val enrollment = repository.getEnrollmentByCourseIdFromDb(course.courseId)
                if (enrollment == null){
                    mutableIsTryFreeButtonVisible.postValue(course.hasFreePeriod)
                } else{
                    if (enrollment.isPaid){
                        mutableIsTryFreeButtonVisible.postValue(false)
                    } else{
                        mutableIsTryFreeButtonVisible.postValue(!enrollment.isUserFinishedFreeStagesButNotBoughtCourse(course))
                    }
                }
            }
        }
    }

    fun onTeacherClick() {
        val course = mutableCourse.value ?: return
        val teacher = course.teacher ?: return
        mutableTeacher.postValue(Event(teacher))
        AppMetrica.userOpenedTeacherFromTheCouseDescription(teacher.teacherId)
    }

    override fun onBuyCourseButtonClick() {
        val course = mutableCourse.value ?: return
        AppMetrica.userStartedBuyingCourseFromTheCourseDescription(course.courseId)
        buyCourse(course)
    }

    fun onButtonTryFreeClick() {
        tryFree(mutableCourse.value ?: return)
    }

}
