/*
 * Turns notification actions, deep links and billing records into one-shot navigation events and
 * repository calls for the main activity. Each navigation target has a private MutableLiveData and
 * a read-only LiveData view. The handlers post to them through call, sometimes after loading data
 * from the repository in a GlobalScope coroutine. The repository must be assigned before any
 * loading handler runs. onRepositorySet then asks the observer to fetch purchase tokens, whose
 * results come back through onPurchasesObtained and onSubscriptionsObtained.
 */
package com.renrefen.elegance.ui

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.NavigationAction
import com.renrefen.elegance.data.model.PurchaseData
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import com.android.billingclient.api.PurchaseHistoryRecord
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivityViewModel : ViewModel() {

    companion object{
        val TAG = MainActivityViewModel::class.java.simpleName
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so it must be
     * set before onRepositorySet or any handler that loads data.
     */
    lateinit var repository : Repository

    /**
     * Fed by openNewCourse, which always fetches the course from the server.
     */
    private val _navigateToCourseDetails = MutableLiveData<Event<Course>>()
    val navigateToCourseDetails: LiveData<Event<Course>>
        get() = _navigateToCourseDetails

    /**
     * Fed only by openCourseDetails for deep links, which tries the local database first; kept
     * apart from navigateToCourseDetails so observers can tell the two sources apart.
     */
    private val _navigateToCourseDetailsNoHistory = MutableLiveData<Event<Course>>()
    val navigateToCourseDetailsNoHistory: LiveData<Event<Course>>
        get() = _navigateToCourseDetailsNoHistory

    private val _navigateToCourses = MutableLiveData<Event<Unit>>()
    val navigateToCourses: LiveData<Event<Unit>>
        get() = _navigateToCourses

    private val _navigateToArticleDetails = MutableLiveData<Event<Int>>()
    val navigateToArticleDetails: LiveData<Event<Int>>
        get() = _navigateToArticleDetails

    private val _navigateToArticles = MutableLiveData<Event<Unit>>()
    val navigateToArticles: LiveData<Event<Unit>>
        get() = _navigateToArticles

    private val _navigateToMyCourseDetails = MutableLiveData<Event<Stage>>()
    val navigateToMyCourseDetails: LiveData<Event<Stage>>
        get() = _navigateToMyCourseDetails

    private val _navigateToMyCourses = MutableLiveData<Event<Unit>>()
    val navigateToMyCourses: LiveData<Event<Unit>>
        get() = _navigateToMyCourses

    private val _navigateToProfile = MutableLiveData<Event<Unit>>()
    val navigateToProfile: LiveData<Event<Unit>>
        get() = _navigateToProfile

    private val _navigateToDisplayNotification = MutableLiveData<Event<NavigationAction.DisplayNotification>>()
    val navigateToDisplayNotification: LiveData<Event<NavigationAction.DisplayNotification>>
        get() = _navigateToDisplayNotification

    /**
     * Raised only by onRepositorySet, so billing data is not requested before the repository
     * exists to confirm it.
     */
    private val _getPurchaseTokens = MutableLiveData<Event<Unit>>()
    val getPurchaseTokens : LiveData<Event<Unit>>
        get() = _getPurchaseTokens

    fun onRepositorySet(){
        _getPurchaseTokens.call()
    }

    /**
     * A null action or any other subtype falls to the empty else and is ignored.
     */
    fun handleNotificationAction(action: NavigationAction?){
        when(action){
            is NavigationAction.OpenCourse -> openNewCourse(action.courseId)
            is NavigationAction.OpenEnrollment -> openEnrollment(action.erollmentId)
            is NavigationAction.DisplayNotification -> _navigateToDisplayNotification.call(action)
            else -> {}
        }
    }

    private fun openEnrollment(enrollmentId: Int) {
        // GlobalScope coroutines are not cancelled when the ViewModel is cleared, so this chain
        // can finish after the screen is gone.
        GlobalScope.launch {
            // Each step can stop the chain: a missing enrollment, a course absent from the local
            // database, a non-Success stage result or a null stage ends the coroutine with no
            // navigation event.
            val enrollment =  repository.getEnrollment(enrollmentId) ?: return@launch
            val course = repository.getCourseFromDb(enrollment.courseId) ?: return@launch
            when(val result = repository.getStage(repository.getStageIdToOpen(course.courseId))){
                is NetworkOperations.Result.Success -> {
                    _navigateToMyCourseDetails.call(result.data ?: return@launch)
                }
            }
        }
    }

    private fun openNewCourse(courseId: Int) {
        // Skips the local database entirely; the failure branch is empty, so a failed fetch is
        // dropped silently.
        GetCourseFromServer(repository).execute(courseId){
            it.either({}){ course ->
                _navigateToCourseDetails.call(course)
            }
        }
    }

    private fun openCourseDetails(courseId: Int) {
        GlobalScope.launch {
            // Only a null result from the database falls back to the server, and both paths post
            // to the no-history event.
            val course = repository.getCourseFromDb(courseId)
            if (course != null) _navigateToCourseDetailsNoHistory.call(course)
            else{
                //try to get course from server
                GetCourseFromServer(repository).execute(courseId){
                    it.either({}){ course ->
                        _navigateToCourseDetailsNoHistory.call(course)
                    }
                }
            }
        }
    }

    fun onPurchasesObtained(purchaseList: List<PurchaseHistoryRecord>) {
        // Each record becomes one PurchaseData of its sku and token, so three records give a batch
        // of three sent in a single confirmPurchaseTokens call.
        val data = purchaseList.map {
            PurchaseData(it.sku, it.purchaseToken)
        }
        GlobalScope.launch {
            repository.confirmPurchaseTokens(data)
        }
    }

    fun onSubscriptionsObtained(purchaseList: List<PurchaseHistoryRecord>) {
        GlobalScope.launch {
            val result = repository.getSubscriptions()
            // If the subscription list cannot be loaded, no purchase in this batch is confirmed.
            if(result !is NetworkOperations.Result.Success) return@launch
            val subscriptions = result.data ?: return@launch
            // Purchases match subscription options by sku against itemId, first match wins; with
            // skus a and b against options a and c, only a's token is confirmed and b is skipped,
            // one call per match in list order.
            for(purchase in purchaseList){
                val option = subscriptions.firstOrNull { s -> s.itemId == purchase.sku}
                if(option != null){
                    repository.confirmPurchaseToken(option, purchase.purchaseToken)
                }
            }
        }
    }

    fun handleDeepLink(data: Uri?) {
        // A null Uri becomes the string "null", which matches no branch, so nothing opens.
        val path = data.toString()
        // Branches are tried in order and the first substring match wins, so a link such as
        // .../course/7?from=profile opens course 7 rather than the profile.
        if(path.contains("course/")){
            // The id is the last path segment, so ".../course/42/?a=b" gives 42; a non-numeric
            // id opens nothing.
            val courseId = data?.lastPathSegment?.toIntOrNull() ?: return
            openCourseDetails(courseId)
        }
        else if(path.contains("courses")){
            openCourses()
        }
        else if(path.contains("article/")){
            val articleId = data?.lastPathSegment?.toIntOrNull() ?: return
            openArticleDetails(articleId)
        }
        else if(path.contains("articles")){
            openArticles()
        }
        else if(path.contains("enrollments")){
            openMyCourses()
        }
        else if(path.contains("profile")){
            openProfile()
        }
    }

    /**
     * These openers post straight away with no loading and do not touch the repository.
     */
    private fun openCourses() {
        _navigateToCourses.call()
    }

    private fun openArticleDetails(articleId: Int) {
        _navigateToArticleDetails.call(articleId)
    }

    private fun openArticles() {
        _navigateToArticles.call()
    }

    private fun openMyCourses() {
        _navigateToMyCourses.call()
    }

    private fun openProfile() {
        _navigateToProfile.call()
    }
}
