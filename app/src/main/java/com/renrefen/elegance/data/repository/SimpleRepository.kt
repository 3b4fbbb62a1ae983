/*
 * Serves as the app's single data source, combining a local database reached through DAOs with
 * server calls made through NetworkOperations. Most methods either forward straight to the network
 * or read from a DAO. The "update" methods fetch a list from the server and, only on a Success
 * carrying data, replace the matching local table. Purchase tokens are stored locally until the
 * server confirms them, and are deleted only after confirmation. The class is a singleton from
 * getInstance, and building it launches a background coroutine that sends the Firebase token and
 * retries stored purchase tokens.
 */
package com.renrefen.elegance.data.repository

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import com.renrefen.elegance.data.EleganceDatabase
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.data.model.ConfirmPurchaseTokenResponse
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.OpenStage
import com.renrefen.elegance.data.model.PurchaseData
import com.renrefen.elegance.data.model.PurchaseToken
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.data.model.Token
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.usecases.Either
import com.renrefen.elegance.usecases.Failure
import com.renrefen.elegance.util.InternetConnectionUtil
import com.android.billingclient.api.Purchase
import com.facebook.login.LoginManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.vk.sdk.VKSdk
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * The context is a plain constructor parameter, not a property, so it is used only while the
 * instance is built: for the database and the external files directory.
 */
class SimpleRepository private constructor(
        context: Context,
        val networkOperations: NetworkOperations,
        private val connectionUtil: InternetConnectionUtil) : Repository {

    private val database = EleganceDatabase.getInstance(context)

    private val userDao = database.userDao
    private val courseDao = database.courseDao
    private val tokenDao = database.tokenDao
    private val enrollmentDao = database.enrollmentDao
    private val openStageDao = database.openStageDao
    private val purchaseTokenDao = database.purchaseTokenDao
    private val articleDao = database.articleDao

    /**
     * Property initializers run in textual order, so this coroutine starts only after database and
     * the DAOs above are assigned.
     */
    init {
        GlobalScope.launch {
            onFirebaseTokenUpdated()
            confirmPurchaseTokens()
        }
    }

    private val externalFilesDir = context.getExternalFilesDir(null)

    /**
     * Fetched once at construction, so every caller of getCourses observes this same LiveData,
     * which reflects later table rewrites by updateCourses.
     */
    private val courses = courseDao.getAll()

    override fun isOnline() = connectionUtil.isOnline()

    override suspend fun createUser(
            token: String,
            id: String,
            firstName: String,
            lastName: String,
            email: String,
            socialNetwork: SocialNetwork
    ) = networkOperations.createUser(token, id, firstName, lastName, email, socialNetwork)

    override suspend fun getUserFromServer(token: String) =
            networkOperations.getUser(token)

    /**
     * Maps whatever getUser returns onto a Unit result of the same kind, so callers learn only the
     * outcome. Any result type not listed, including NoToken, becomes NoToken.
     */
    override suspend fun checkConnection(): NetworkOperations.Result<Unit> = when (networkOperations.getUser()) {
        is NetworkOperations.Result.Success -> NetworkOperations.Result.Success(Unit)
        is NetworkOperations.Result.ResponseFailed -> NetworkOperations.Result.ResponseFailed()
        is NetworkOperations.Result.RequestFailed -> NetworkOperations.Result.RequestFailed()
        is NetworkOperations.Result.NoInternet -> NetworkOperations.Result.NoInternet()
        else -> NetworkOperations.Result.NoToken()
    }

    /**
     * The server result is returned unchanged. The local user row is rewritten only when the patch
     * succeeds with a non-null user in the body.
     */
    override suspend fun updateUserOnServer(user: User) =
            networkOperations.patchUser(user).also { if (it is NetworkOperations.Result.Success) it.data?.let { user -> updateDbUser(user) } }

    /**
     * Logs out of the Facebook and VK SDKs, then clears the user, token, course, enrollment and
     * open-stage tables. Stored purchase tokens and articles are left in place.
     */
    override suspend fun deleteUserData() {
        LoginManager.getInstance().logOut()
        VKSdk.logout()
        userDao.delete()
        tokenDao.delete()
        courseDao.delete()
        enrollmentDao.delete()
        openStageDao.delete()
    }

    override fun getUser(): LiveData<User> = userDao.getUser()

    /**
     * A synchronous DAO read, true as soon as any user row exists locally.
     */
    override fun isAuthed() = userDao.getUserSync() != null

    override suspend fun updateUserInDbFromServer(token: String) {
        // The token is saved before the server fetch, so a failed fetch still leaves the new token
        // stored while the user row keeps its old value.
        updateTokenInLocalDatabase(token)
        when (val result = networkOperations.getUser()) {
            is NetworkOperations.Result.Success -> result.data?.let { updateDbUser(it) }
        }
    }

    override suspend fun updateUserInDbFromServer() {
        when (val result = networkOperations.getUser()) {
            is NetworkOperations.Result.Success -> result.data?.let { updateDbUser(it) }
        }
    }

    suspend fun updateDbUser(user: User) = userDao.insertUser(user)

    private suspend fun updateTokenInLocalDatabase(token: String) = tokenDao.insertToken(Token(token))

    override suspend fun updateUserPhoto(file: File) = networkOperations.uploadPhoto(file)

    /**
     * Delete-then-insert makes the local table match the server list exactly. Any non-success
     * result, or a Success with null data, leaves the cached courses untouched.
     */
    override suspend fun updateCourses() {
        when (val result = networkOperations.getCourses()) {
            is NetworkOperations.Result.Success -> result.data?.let {
                courseDao.delete()
                courseDao.insert(it)
            }
        }
    }

    override suspend fun updateEnrollmentsInDbFromServer() {
        when (val result = networkOperations.getEnrollments()) {
            is NetworkOperations.Result.Success -> result.data?.let {
                enrollmentDao.delete()
                enrollmentDao.insert(it)
            }
        }
    }

    /**
     * Prefers the stage last recorded through setEnrollmentLastOpenedStageId and falls back to the
     * course's first stage when none was recorded.
     */
    override suspend fun getStageIdToOpen(course: Course) =
            openStageDao.get(course.courseId)?.stageId ?: course.getFirstStageId()

    /**
     * Gives -1 when the course is not in the local database.
     */
    override suspend fun getStageIdToOpen(courseId: Int) =
            courseDao.findById(courseId)?.let { getStageIdToOpen(it) } ?: -1

    override suspend fun setEnrollmentLastOpenedStageId(course: Course, stageId: Int) =
            openStageDao.insert(OpenStage(course.courseId, stageId))

    override suspend fun createEnrollment(courseId: Int) =
            networkOperations.createEnrollment(courseId)

    /**
     * A null list from the DAO becomes an empty list, so callers never receive null.
     */
    override suspend fun getEnrollmentsSyncFromDb() =
            enrollmentDao.getAllSync().orEmpty()

    override suspend fun getEnrollmentsFromServer() = networkOperations.getEnrollments()

    override fun getEnrollmentLiveDataByCourseIdFromDb(courseId: Int) =
            enrollmentDao.findLiveDataByCourseId(courseId)


    override fun getActiveEnrollmentLiveDataByCourseIdFromDb(courseId: Int): LiveData<Enrollment?> =
            enrollmentDao.findActiveEnrollmentLiveDataByCourseId(courseId, true)

    override suspend fun getCourseFromDb(courseId: Int) =
            courseDao.findById(courseId)

    override suspend fun courseExists(courseId: Int): Boolean =
            courseDao.findById(courseId) != null

    /**
     * A failed request and a Success with null data both map to Failure.NetworkConnection. Only a
     * non-null course comes back as Right.
     */
    override suspend fun getCourse(courseId: Int): Either<Failure, Course> =
            when (val result = networkOperations.getCourse(courseId)) {
                is NetworkOperations.Result.Success -> result.data?.run { Either.Right(this) }
                                ?: Either.Left(Failure.NetworkConnection)
                else -> Either.Left(Failure.NetworkConnection)
            }


    override fun getCourseLiveDataFromDb(courseId: Int): LiveData<Course> =
            courseDao.findLiveDataById(courseId)

    override fun getEnrollments() = enrollmentDao.getAll()

    override suspend fun getEnrollmentFromServer(enrollmentId: Int) =
            networkOperations.getEnrollment(enrollmentId)

    override suspend fun getEnrollmentByCourseIdFromDb(courseId: Int): Enrollment? =
            enrollmentDao.findByCourseId(courseId)

    /**
     * Pairs the store token with the enrollment id, so confirmPurchaseTokens can retry the
     * confirmation on a later run.
     */
    override suspend fun addPurchaseToken(enrollment: Enrollment, purchase: Purchase) =
            purchaseTokenDao.insert(PurchaseToken(purchase.purchaseToken, enrollment.id))

    /**
     * Runs at startup from init. Each stored token is sent once, and only those the server
     * confirms are deleted. Failed ones stay stored for the next call.
     */
    override suspend fun confirmPurchaseTokens() {
        purchaseTokenDao.getAll()?.forEach { purchaseToken ->
            purchaseToken?.let {
                when (networkOperations.confirmEnrollment(it.enrollmentId, it.token)) {
                    is NetworkOperations.Result.Success -> purchaseTokenDao.delete(purchaseToken)
                }
            }
        }
    }

    /**
     * Nothing here is stored or deleted, and confirmation results are ignored. For example, a
     * purchase whose sku matches an unpaid enrollment is confirmed, while one matching a paid
     * enrollment or no enrollment is skipped. If the DAO returns null, nothing is confirmed.
     */
    override suspend fun confirmPurchaseTokens(purchases: List<PurchaseData>) {
        // Get all enrollments
        val enrollments = enrollmentDao.getAllSync()
        for (purchaseData in purchases) {
            // Try to find its enrollment
            val enrollment = enrollments?.find {
                purchaseData.sku == it.googleplay_item_id
            }

            // If enrollment exists and it doesn't have payment
            if (enrollment != null && !enrollment.isPaid) {
                val purchaseToken = PurchaseToken(purchaseData.token, enrollment.id)
                networkOperations.confirmEnrollment(purchaseToken.enrollmentId, purchaseToken.token)
            }
        }
    }

    override suspend fun confirmPurchaseToken(
            enrollment: Enrollment,
            purchase: Purchase
    ): NetworkOperations.Result<ConfirmPurchaseTokenResponse> = PurchaseToken(purchase.purchaseToken, enrollment.id).run {
        // On success, the token record for this purchase and enrollment is removed from local
        // storage, so the startup retry does not send it again.
        networkOperations.confirmEnrollment(enrollmentId, token)
                .also { if (it is NetworkOperations.Result.Success) purchaseTokenDao.delete(this) }
    }

    /**
     * Subscription confirmations go straight to the server and, unlike enrollment purchases, keep
     * no local token for retry.
     */
    override suspend fun confirmPurchaseToken(
            option: SubscriptionOption,
            purchase: Purchase
    ) =
            networkOperations.confirmSubscription(option.id, purchase.purchaseToken)

    override suspend fun confirmPurchaseToken(
            option: SubscriptionOption,
            purchaseToken: String
    ) =
            networkOperations.confirmSubscription(option.id, purchaseToken)

    override suspend fun getStage(stageId: Int) =
            networkOperations.getStage(stageId)

    override suspend fun completeStage(stage: Stage) =
            networkOperations.finishStage(stage)

    override suspend fun checkStage(stageId: Int) =
            networkOperations.checkStage(stageId)

    override suspend fun editEmail(user: User, token: String) =
            networkOperations.patchUser(user, token)

    /**
     * Every failure path still yields Success with null data, so callers must check the data for
     * null rather than the result type.
     */
    override suspend fun downloadFile(url: String): NetworkOperations.Result<File> =
            when (val result = networkOperations.downloadFile(url)) {
                is NetworkOperations.Result.Success -> result.data?.let {
                    // This takes the extension of the url's last path segment, without its query. A url
                    // ending in "notes.docx" gives "docx", one ending in "notes.pdf?v=2" gives "pdf".
                    val fileFormat = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.')
                    NetworkOperations.Result.Success(createFile(it, fileFormat))
                } ?: NetworkOperations.Result.Success(null)
                else -> NetworkOperations.Result.Success(null)
            }

    private fun createFile(body: ResponseBody, fileFormat: String): File {
        // The file name is fixed apart from its extension, so a download overwrites any earlier
        // downloaded file with the same extension in the app's external files directory.
        val file = File("$externalFilesDir${File.separator}lesson_document.$fileFormat")
        val fileReader = ByteArray(4096)

        body.contentLength()

        val `is`: InputStream = body.byteStream()
        val os: OutputStream = FileOutputStream(file)

        try {
            // The stream is copied in 4096-byte chunks. read returns -1 at end of stream, and only
            // then is the output flushed and the file returned. The finally block closes both
            // streams whether the copy completes or throws.
            while (true) {
                val read = `is`.read(fileReader)

                if (read == -1) {
                    os.flush()
                    return file
                }

                os.write(fileReader, 0, read)
            }
        } finally {
            os.close()
            `is`.close()
        }
    }

    /**
     * Returns as soon as the listener is registered. The token arrives later on the listener,
     * which launches its own coroutine for the upload. If the task fails, a warning is logged and
     * nothing is sent.
     */
    override suspend fun onFirebaseTokenUpdated() {
        // Get token
        FirebaseInstanceId.getInstance()
            .instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                // Get new Instance ID token
                task.result?.token?.let {
                    GlobalScope.launch {
                        networkOperations.updateFirebaseToken(it)
                    }
                }
            })
    }

    override fun getCourses(): LiveData<List<Course>> = courses

    override suspend fun getEnrollment(enrollmentId: Int): Enrollment? =
            enrollmentDao.findById(enrollmentId)

    override fun getArticles() = articleDao.getAll()

    /**
     * Uses the same replace-all rule as updateCourses: the article table is rewritten only on a
     * Success with non-null data.
     */
    override suspend fun updateArticles() {
        when (val result = networkOperations.getArticles()) {
            is NetworkOperations.Result.Success -> result.data?.let {
                articleDao.delete()
                articleDao.insert(it)
            }
        }
    }

    override suspend fun getArticleData(item: Article) = networkOperations.getArticleData(item.id)

    override suspend fun getArticleById(articleId: Int): Article? =
            articleDao.findById(articleId)

    override suspend fun articleExists(articleId: Int): Boolean =
            articleDao.findById(articleId) != null

    override suspend fun getSubscriptions() = networkOperations.getSubscriptions()

    companion object {
        val TAG = SimpleRepository::class.java.simpleName
        private var instance: SimpleRepository? = null

        // Creates the instance lazily on the first call. Later calls ignore their arguments and
        // return the instance built from the first call's context, network operations and
        // connection utility.
        fun getInstance(
                context: Context,
                networkOperations: NetworkOperations,
                connectionUtil: InternetConnectionUtil
        ): SimpleRepository {
            if (instance == null) {
                instance = SimpleRepository(context, networkOperations, connectionUtil)
            }
            return instance!!
        }
    }
}
