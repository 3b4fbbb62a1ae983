/*
 * Handles enrolling in a course and paying for it. buyCourse and tryFree first load the user's
 * enrollments for the course from the server. A free course, or any course opened through tryFree,
 * then goes to the stage to open, with an enrollment created if no active one exists. A paid
 * course hands its unpaid enrollment to the inherited purchase flow instead. A completed store
 * purchase returns through onPurchaseSucceed, which stores and confirms the token, records the
 * outcome in metrics, navigates to the success or failure screen and refreshes the stored
 * enrollments.
 */
package com.renrefen.elegance.ui.common

import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.call
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class CommonPurchaseCourseViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonPurchaseViewModel<Enrollment>(repository, coroutineDispatcher) {

    abstract fun onBuyCourseButtonClick()

    fun buyCourse(course: Course) {
        showLoading()
        GlobalScope.launch {
            courseEnrollments(course)?.let { enrollments ->
                if (course.isFree) {
                    goToMyCourseDetails(course, enrollments)
                } else {
                    buyPaidCourse(course, enrollments)
                }
            }
        }
    }

    /**
     * Unlike buyCourse, this ignores isFree and payment status and always takes the path that
     * opens the course.
     */
    fun tryFree(course: Course) {
        showLoading()
        GlobalScope.launch {
            courseEnrollments(course)?.let { enrollments ->
                goToMyCourseDetails(course, enrollments)
            }
        }
    }

    private suspend fun goToMyCourseDetails(course: Course, enrollments: List<Enrollment>) {
        // Only an active enrollment counts. If none exists, one is created first, and a failed
        // creation does not stop the stage from loading.
        if (enrollmentForCourse(enrollments) == null) createEnrollment(course)
        // Stage to open for this course
        val stageId = repository.getStageIdToOpen(course)
        val stageResult = repository.getStage(stageId)
        // A failed request or null stage data leaves the screen in place, but loading is still
        // hidden below.
        if (stageResult is NetworkOperations.Result.Success) {
            stageResult.data?.let {
                navigateToMyCourseDetails.call(it)
            }
        }
        hideLoading()
    }

    private suspend fun buyPaidCourse(course: Course, enrollments: List<Enrollment>) {
        // A null result means the active enrollment is already paid or creating one failed, and
        // both cases report the course as bought.
        getEnrollmentToPay(course, enrollments)?.let { startPurchaseFlow(it) }
            ?: run {
                showCourseWasBought()
                hideLoading()
            }
    }

    /**
     * Example: an active enrollment with isPaid false is returned for payment, one with isPaid
     * true yields null, and no active enrollment leads to a new one.
     */
    private suspend fun getEnrollmentToPay(course: Course, enrollments: List<Enrollment>): Enrollment? {
        val existingEnrollment = enrollmentForCourse(enrollments)
        return if (existingEnrollment != null) {
            if (existingEnrollment.isPaid) null else existingEnrollment
        } else {
            createEnrollment(course)
        }
    }

    private suspend fun createEnrollment(course: Course): Enrollment? {
        val result = repository.createEnrollment(course.courseId)
        return if (result is NetworkOperations.Result.Success) result.data else null
    }

    // Loads the enrollments of the course; on failure shows the matching dialog and returns null
    private suspend fun courseEnrollments(course: Course): List<Enrollment>? {
        when (val result = repository.getEnrollmentsFromServer()) {
            is NetworkOperations.Result.Success -> {
                val enrollments = result.data?.filter { enrollment ->
                    enrollment.courseId == course.courseId
                }
                // Success with null data ends loading here and returns null so callers stop. An
                // empty filtered list is returned and treated as having no enrollment.
                if (enrollments == null) hideLoading()
                return enrollments
            }
            is NetworkOperations.Result.NoInternet -> {
                showNoInternetConnectionDialog()
                hideLoading()
            }
            is NetworkOperations.Result.RequestFailed -> {
                showRequestFailedDialog()
                hideLoading()
            }
        }
        return null
    }

    /**
     * The first active enrollment in list order wins, and a null list gives null.
     */
    private fun enrollmentForCourse(enrollments: List<Enrollment>?) = enrollments?.firstOrNull {
        it.isActive
    }

    override fun onPurchaseSucceed(enrollment: Enrollment, purchase: Purchase) {
        showLoading()
        GlobalScope.launch {
            // The token is added before confirmation, and the result of adding it is not
            // inspected.
            repository.addPurchaseToken(enrollment, purchase)
            val response = repository.confirmPurchaseToken(enrollment, purchase)
            if (response is NetworkOperations.Result.Success) {
                // Success with null data records no metric and navigates nowhere, though loading
                // is still hidden.
                response.data?.let { confirmPurchaseToken ->
                    if (confirmPurchaseToken.isSuccessfull()) {
                        AppMetrica.courseSuccessfullyPaid(enrollment.courseId)
                        navigateToOnSuccessPayment.call(enrollment)
                    } else {
                        AppMetrica.courseNotPaid(enrollment.courseId)
                        navigateToOnFailedPayment.call(enrollment)
                    }
                }
            } else {
                AppMetrica.courseNotPaid(enrollment.courseId)
                navigateToOnFailedPayment.call(enrollment)
            }
            hideLoading()
            // This runs after loading is hidden, so the screen is released before the local
            // enrollment data is refreshed.
            repository.updateEnrollmentsInDbFromServer()
        }
    }

}
