/*
 * Supplies the course list screen with course data and with navigation events. At construction it
 * logs that the screen was opened and starts a background refresh of courses and enrollments. Row
 * taps and buy taps both go through onItemClick, which posts a one-shot Event that the fragment
 * turns into a details navigation.
 */
package com.renrefen.elegance.ui.courses.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonPurchaseCourseViewModel
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.OnItemClickListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CoursesViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) :
    CommonPurchaseCourseViewModel(repository, coroutineDispatcher), MyCourseDetailsOpenerViewModel,
    OnItemClickListener<Course> {

    /**
     * Taken from the repository once at construction; the fragment observes this same LiveData for
     * the whole life of the view model.
     */
    val courses: LiveData<List<Course>> = repository.getCourses()

    private val _navigateToMyCourses = MutableLiveData<Event<Unit>>()
    val navigateToMyCourses: LiveData<Event<Unit>>
        get() = _navigateToMyCourses

    override fun onItemClick(item: Course) {
        // postValue allows this to be called from any thread, and observers receive the value on
        // the main thread.
        _navigateToCourseDetail.postValue(Event(item))
    }

    init {
        AppMetrica.userOpenedTheCourseList()
    }

    private var lastClickedCourse: Course? = null

    /**
     * A separate listener object for the buy button that forwards to onItemClick, so a buy tap
     * opens details exactly as a row tap does.
     */
    val buyClickListener = object : OnItemClickListener<Course> {
        override fun onItemClick(course: Course) {
            this@CoursesViewModel.onItemClick(course)
        }
    }

    private val _navigateToCourseDetail = MutableLiveData<Event<Course>>()
    val navigateToCourseDetail: LiveData<Event<Course>>
        get() = _navigateToCourseDetail

    init {
        // Courses are refreshed first and enrollments second, in sequence. GlobalScope means this
        // work is not cancelled when the view model is cleared.
        GlobalScope.launch {
            repository.updateCourses()
            repository.updateEnrollmentsInDbFromServer()
        }
    }

    override fun onBuyCourseButtonClick() {
    }

}
