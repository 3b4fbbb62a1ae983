/*
 * Hosts the app's navigation graph behind a bottom navigation bar and turns view-model navigation
 * events into fragment destinations. onCreate wires the tab listener, builds MainActivityViewModel
 * with the app component's repository, and subscribes to each navigation event LiveData. It then
 * hands the view model either a NavigationAction extra from the launching intent or, failing that,
 * the intent's data URI. Tab switches pop the top destination before navigating, so a tab screen
 * replaces what was shown instead of stacking on it. Fragments call the public methods to toggle
 * the bar, the loading overlay, the secure-window flag and the complete-stage confirmation layout.
 */
package com.renrefen.elegance.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import com.renrefen.elegance.EleganceApp
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.NavigationAction
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonButton
import com.renrefen.elegance.ui.common.CommonLoadingView
import com.renrefen.elegance.ui.common.PhotoProvider
import com.renrefen.elegance.util.doIfDebug
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : CommonActivity() {

    companion object {
        val TAG: String = MainActivity::class.java.simpleName
    }

    /**
     * Last tab id passed to the selection listener; only the contests branch reads it, to skip
     * re-navigating when that tab is reselected.
     */
    private var lastSelectedItemId: Int? = null
    lateinit var viewModel: MainActivityViewModel
    /**
     * Filled only through addPhotoProvider and never cleared here; photoProviders exposes it
     * read-only.
     */
    private val photoProviderList: MutableList<PhotoProvider> = mutableListOf()
    val photoProviders: List<PhotoProvider> get() = photoProviderList
    override val navControllerId: Int = R.id.navigationHost


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val bottomNavigationView =
            findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Setting selectedItemId (see selectMenuItem) also fires this listener, while setting a
        // menu item's isChecked does not. Returning true keeps the tapped item shown as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.contests -> {
                    // Example: contests tapped twice in a row gives lastSelectedItemId ==
                    // R.id.contests on the second tap, so no pop or navigate happens; the other
                    // tabs always pop and re-navigate, even when reselected.
                    if (lastSelectedItemId == null || lastSelectedItemId != it.itemId) {
                        findNavController(R.id.navigationHost).popBackStack()
                        findNavController(R.id.navigationHost).navigate(R.id.contestsFragment)

                    }
                }
                R.id.courses -> {
                    findNavController(R.id.navigationHost).popBackStack()
                    findNavController(R.id.navigationHost).navigate(R.id.coursesFragment)
                }
                R.id.myCourses -> {
                    findNavController(R.id.navigationHost).popBackStack()
                    findNavController(R.id.navigationHost).navigate(R.id.myCoursesFragment)
                }
                R.id.profile -> {
                    findNavController(R.id.navigationHost).popBackStack()
                    findNavController(R.id.navigationHost).navigate(R.id.profileFragment)
                }
            }

            // Recorded for every item, even ids the when does not match.
            lastSelectedItemId = it.itemId
            true
        }


        setStatusBarStyle(StatusBarStyle.TRANSLUCENT)
        // The ViewModel outlives configuration changes, so on recreation the same instance gets
        // the repository reassigned and onRepositorySet called again. The repository must be set
        // before that call.
        viewModel = ViewModelProviders.of(
            this
        )
            .get(
                MainActivityViewModel::class.java
            )
            .apply {
                repository = (application as EleganceApp).component.repository
                onRepositorySet()
            }

        /**
         * Consume [NavigationAction]
         */
        viewModel.navigateToCourseDetails.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { goToCourseDetails(it) }
        })

        // Same as above, but the current destination is popped first so the course details replace
        // it in the back stack.
        viewModel.navigateToCourseDetailsNoHistory.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { goToCourseDetails(it, true) }
        })

        viewModel.navigateToDisplayNotification.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { goToDisplayNotification(it) }
        })
        viewModel.navigateToMyCourseDetails.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { openStage(it) }
        })
        viewModel.navigateToArticleDetails.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { openArticles(it) }
        })
        viewModel.navigateToArticles.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { openArticles() }
        })
        viewModel.navigateToCourses.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { openCourses() }
        })
        viewModel.navigateToMyCourses.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { openMyCourses() }
        })
        viewModel.navigateToProfile.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { openMyProfile() }
        })

        /**
         * Handle [NavigationAction]
         */
        if (intent?.extras != null && intent?.extras?.containsKey(NavigationAction.TAG) == true) {
            // An extra under NavigationAction.TAG wins over any deep link; its value is cast to
            // NavigationAction before the view model handles it.
            intent?.extras?.getSerializable(NavigationAction.TAG)?.let {
                viewModel.handleNotificationAction(it as NavigationAction)
            }
        } else {
            // Reached when there is no such extra; intent.data may be null here.
            viewModel.handleDeepLink(intent.data)
        }

        // Each event triggers a fresh billing query through getPurchaseTokens.
        viewModel.getPurchaseTokens.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let { getPurchaseTokens() }
        })

        subscribeOnTestTopic()
        sendFirebaseToken()
    }

    /**
     * Checks the tab without firing the selection listener, so lastSelectedItemId is left
     * unchanged, then replaces the top destination with the courses list; unlike the other open
     * methods it shows no loading view.
     */
    private fun openCourses() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavigationView.menu.findItem(R.id.courses).apply {
            isChecked = true
        }

        findNavController(R.id.navigationHost).popBackStack()
        findNavController(R.id.navigationHost).navigate(R.id.coursesFragment)
    }

    /**
     * With articleId null the bundle stays empty and the contests list opens as is; with, say, 42
     * the bundle carries 42 under Article.ID_TAG for the destination to read. The loading view is
     * shown here and must be hidden by the destination.
     */
    private fun openArticles(articleId: Int? = null) {
        showLoadingView()
        // select tab
        val bottomNavigationView =
            findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavigationView.menu.findItem(R.id.contests).apply {
            isChecked = true
        }

        val bundle = Bundle()
        articleId?.let {
            bundle.apply {
                putInt(
                    Article.ID_TAG,
                    articleId
                )
            }
        }
        findNavController(R.id.navigationHost).popBackStack()
        findNavController(R.id.navigationHost).navigate(R.id.contestsFragment, bundle)
    }

    private fun openMyCourses() {
        showLoadingView()
        // select tab
        val bottomNavigationView =
            findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavigationView.menu.findItem(R.id.myCourses).apply {
            isChecked = true
        }

        findNavController(R.id.navigationHost).popBackStack()
        findNavController(R.id.navigationHost).navigate(R.id.myCoursesFragment)
    }

    private fun openMyProfile() {
        showLoadingView()
        // select tab
        val bottomNavigationView =
            findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavigationView.menu.findItem(R.id.profile).apply {
            isChecked = true
        }

        findNavController(R.id.navigationHost).popBackStack()
        findNavController(R.id.navigationHost).navigate(R.id.profileFragment)
    }

    /**
     * Builds a new billing client on every call; its purchase-update listener does nothing because
     * only purchase history is read. If setup does not return OK, or the service disconnects,
     * nothing reaches the view model.
     */
    private fun getPurchaseTokens() {
        val mBillingClient = BillingClient.newBuilder(this)
            .setListener { billingResult: BillingResult, list: List<Purchase>? -> }
            .enablePendingPurchases().build()
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The in-app and subscription history queries run in parallel, so their
                    // callbacks may arrive in either order; a null list is dropped and the result
                    // code is not checked.
                    mBillingClient.queryPurchaseHistoryAsync(
                        BillingClient.SkuType.INAPP,
                        PurchaseHistoryResponseListener { billingResult, list ->
                            list?.let { viewModel.onPurchasesObtained(list) }
                        })

                    mBillingClient.queryPurchaseHistoryAsync(
                        BillingClient.SkuType.SUBS,
                        PurchaseHistoryResponseListener { billingResult, list ->
                            list?.let { viewModel.onSubscriptionsObtained(list) }
                        })
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }


    /**
     * selectMyCoursesList fires the tab listener, which pops and navigates to the my-courses list
     * first. The stage details are then pushed on top, so Back returns to that list.
     */
    private fun openStage(stage: Stage) {
        selectMyCoursesList()
        val bundle = Bundle().apply {
            putSerializable(
                Stage.TAG,
                stage
            )
        }
        findNavController(R.id.navigationHost).navigate(
            R.id.myCourseDetailsFragment,
            bundle
        )
    }


    /**
     * Pushes the notification screen on top of the current destination without changing the
     * selected tab or showing the loading view.
     */
    private fun goToDisplayNotification(data: NavigationAction.DisplayNotification) {
        val bundle = Bundle().apply {
            putSerializable(
                NavigationAction.DisplayNotification.TAG,
                data
            )
        }
        findNavController(R.id.navigationHost).navigate(
            R.id.pushContentFragment,
            bundle
        )
    }

    /**
     * popBackStack true replaces the current destination instead of adding to it; the course
     * travels as a Serializable under Course.TAG.
     */
    private fun goToCourseDetails(course: Course, popBackStack: Boolean = false) {
        showLoadingView()
        val bundle = Bundle().apply {
            putSerializable(
                Course.TAG,
                course
            )
        }
        if (popBackStack) {
            findNavController(R.id.navigationHost).popBackStack()
        }
        findNavController(R.id.navigationHost).navigate(
            R.id.courseDetailsFragment,
            bundle
        )
    }

    private fun sendFirebaseToken() {
        // GlobalScope ties this coroutine to the process rather than the activity, so leaving the
        // activity does not cancel the token update.
        GlobalScope.launch {
            val repository = (application as EleganceApp).component.repository
            repository.onFirebaseTokenUpdated()
        }
    }

    private fun subscribeOnTestTopic() {
        // The subscription to the test topic happens only inside doIfDebug; the outcome is just
        // logged.
        doIfDebug {
            FirebaseMessaging.getInstance()
                .subscribeToTopic(getString(R.string.test_firebase_notification_topic))
                .addOnCompleteListener { task ->
                    Log.d(
                        TAG,
                        "onSubscribe isSuccessful = ${task.isSuccessful}"
                    )
                }
        }
    }

    /**
     * Assigning selectedItemId fires the selection listener, so this both highlights the tab and
     * performs that tab's navigation.
     */
    fun selectMenuItem(id: Int){
        val bottomNavigationView =
            findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavigationView.selectedItemId = id

    }

    fun selectCoursesList() {
        selectMenuItem(R.id.courses)
    }

    fun selectArticles() {
        selectMenuItem(R.id.contests)
    }

    fun selectMyCoursesList(){
        selectMenuItem(R.id.myCourses)
    }

    fun selectProfile(){
        selectMenuItem(R.id.profile)
    }

    fun hideNavigationView() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // INVISIBLE keeps the bar's layout space, so content does not shift when it is hidden.
        bottomNavigationView.visibility = View.INVISIBLE
    }

    fun showNavigationView() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavigationView.visibility = View.VISIBLE
    }

    fun addPhotoProvider(photoProvider: PhotoProvider) {
        photoProviderList.add(photoProvider)
    }

    fun enableScreenCapturing() {
        // Clearing FLAG_SECURE allows screenshots and screen recording of this window again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun disableScreenCapturing() {
        // FLAG_SECURE blocks screenshots and screen recording and hides the window's content in
        // the recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    fun showLoadingView() {
        // Shown by the open and go-to methods before navigating; hiding it is left to callers of
        // hideLoadingView.
        findViewById<CommonLoadingView>(R.id.loadingView).show()
    }

    fun hideLoadingView() {
        findViewById<CommonLoadingView>(R.id.loadingView).hide()
    }

    /**
     * Each call replaces both click listeners. The layout stays visible until hideCompleteStage is
     * called, so the callbacks are expected to hide it.
     */
    fun showCompleteStage(onConfirmClick: () -> Unit, onCloseClick: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.layoutConfirmCompleteStage).visibility = View.VISIBLE
        findViewById<View>(R.id.buttonCloseCompleteStage).setOnClickListener {
            onCloseClick()
        }
        findViewById<CommonButton>(R.id.buttonConfirmCompleteStage).setOnClickListener {
            onConfirmClick()
        }
    }

    fun hideCompleteStage() {
        findViewById<ConstraintLayout>(R.id.layoutConfirmCompleteStage).visibility = View.GONE
    }

    override fun onBackPressed() {
        // While the complete-stage overlay is visible, Back only closes it and leaves the
        // navigation stack untouched.
        if (findViewById<ConstraintLayout>(R.id.layoutConfirmCompleteStage).visibility == View.VISIBLE) {
            hideCompleteStage()
        } else {
            super.onBackPressed()
        }
    }
}
