/*
 * Declares the data-access contract that ApplicationComponent and FragmentComponent hand to the
 * app, covering courses, articles, enrollments, stages, the user and store purchases. Members come
 * in a few shapes. Non-suspend LiveData readers are for observing. Suspend lookups return a
 * nullable value. Suspend calls wrap their outcome in NetworkOperations.Result, or in
 * Either<Failure, Course> for getCourse. Suspend Unit updates return nothing. Callers of the Unit
 * updates can see their effect only through the readers, and every suspend member must be called
 * from a coroutine.
 */
package com.renrefen.elegance.data.repository

import androidx.lifecycle.LiveData
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.data.model.ArticleData
import com.renrefen.elegance.data.model.CheckStageResponseModel
import com.renrefen.elegance.data.model.ConfirmPurchaseTokenResponse
import com.renrefen.elegance.data.model.ConfirmSubscriptionTokenResponse
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.CreateUserResponseModel
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.PurchaseData
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.data.model.UploadPhotoResponseModel
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.usecases.Either
import com.renrefen.elegance.usecases.Failure
import com.android.billingclient.api.Purchase
import java.io.File
import okhttp3.ResponseBody

interface Repository {

    /**
     * Success carries Unit, so only whether the Result succeeded matters to the caller.
     */
    suspend fun checkConnection(): NetworkOperations.Result<Unit>

    suspend fun updateCourses()

    /**
     * Non-suspend and returns LiveData, so it can be called on the main thread and observers
     * receive later values.
     */
    fun getCourses(): LiveData<List<Course>>

    fun getCourseLiveDataFromDb(courseId: Int): LiveData<Course>

    /**
     * A one-shot read, unlike the LiveData form above; the nullable return lets it yield no
     * course.
     */
    suspend fun getCourseFromDb(courseId: Int): Course?

    suspend fun getCourse(courseId: Int): Either<Failure, Course>

    suspend fun updateArticles()

    suspend fun articleExists(articleId: Int): Boolean

    suspend fun courseExists(courseId: Int): Boolean

    fun getArticles(): LiveData<List<Article>>

    suspend fun getArticleById(articleId: Int): Article?

    suspend fun updateEnrollmentsInDbFromServer()

    fun getEnrollments(): LiveData<List<Enrollment>>

    /**
     * Overloaded by id and by Course. The id form returns -1 when the course is not cached.
     */
    suspend fun getStageIdToOpen(courseId: Int): Int

    suspend fun getStageIdToOpen(course: Course): Int

    suspend fun getEnrollment(enrollmentId: Int): Enrollment?

    suspend fun downloadFile(url: String): NetworkOperations.Result<File>

    suspend fun getStage(stageId: Int): NetworkOperations.Result<Stage>

    suspend fun getArticleData(item: Article): NetworkOperations.Result<ArticleData>

    suspend fun getSubscriptions(): NetworkOperations.Result<List<SubscriptionOption>>

    /**
     * Synchronous checks, unlike the suspend checkConnection above.
     */
    fun isOnline(): Boolean

    fun isAuthed(): Boolean

    fun getUser(): LiveData<User>

    suspend fun updateUserInDbFromServer(token: String)
    
    suspend fun updateUserInDbFromServer()
    
    suspend fun updateUserOnServer(user: User): NetworkOperations.Result<User>

    suspend fun updateUserPhoto(file: File): NetworkOperations.Result<UploadPhotoResponseModel>

    suspend fun getUserFromServer(token: String): NetworkOperations.Result<User>

    suspend fun createUser(
        token: String,
        id: String,
        firstName: String,
        lastName: String,
        email: String,
        socialNetwork: SocialNetwork
    ): NetworkOperations.Result<CreateUserResponseModel>

    suspend fun checkStage(stageId: Int): NetworkOperations.Result<CheckStageResponseModel>

    suspend fun createEnrollment(courseId: Int): NetworkOperations.Result<Enrollment>

    suspend fun getEnrollmentsFromServer(): NetworkOperations.Result<List<Enrollment>>

    /**
     * Three overloads are chosen at compile time by argument types. An Enrollment yields a
     * ConfirmPurchaseTokenResponse, and a SubscriptionOption yields a
     * ConfirmSubscriptionTokenResponse, with either a Purchase or a raw token string.
     */
    suspend fun confirmPurchaseToken(
        enrollment: Enrollment,
        purchase: Purchase
    ): NetworkOperations.Result<ConfirmPurchaseTokenResponse>

    suspend fun confirmPurchaseToken(
        option: SubscriptionOption,
        purchase: Purchase
    ): NetworkOperations.Result<ConfirmSubscriptionTokenResponse>

    suspend fun confirmPurchaseToken(
        option: SubscriptionOption,
        purchaseToken: String
    ): NetworkOperations.Result<ConfirmSubscriptionTokenResponse>

    /**
     * This is the batch form over PurchaseData; the no-argument overload further down takes no
     * list and also returns Unit.
     */
    suspend fun confirmPurchaseTokens(purchases: List<PurchaseData>)

    suspend fun addPurchaseToken(enrollment: Enrollment, purchase: Purchase)

    /**
     * A plain list read for coroutine callers, the one-shot counterpart of getEnrollments.
     */
    suspend fun getEnrollmentsSyncFromDb(): List<Enrollment>

    suspend fun confirmPurchaseTokens()

    suspend fun getEnrollmentFromServer(enrollmentId: Int): NetworkOperations.Result<Enrollment>

    suspend fun getEnrollmentByCourseIdFromDb(courseId: Int): Enrollment?

    suspend fun completeStage(stage: Stage): NetworkOperations.Result<ResponseBody>

    /**
     * Both LiveData readers carry a nullable Enrollment, so observers must handle null values.
     */
    fun getEnrollmentLiveDataByCourseIdFromDb(courseId: Int): LiveData<Enrollment?>

    fun getActiveEnrollmentLiveDataByCourseIdFromDb(courseId: Int): LiveData<Enrollment?>

    suspend fun setEnrollmentLastOpenedStageId(course: Course, stageId: Int)

    suspend fun editEmail(user: User, token: String): NetworkOperations.Result<User>

    suspend fun deleteUserData()

    suspend fun onFirebaseTokenUpdated()
}
