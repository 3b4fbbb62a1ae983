/*
 * Sends the app's server requests through the AtgApi Retrofit interface and returns each outcome
 * as a Result produced by the NetworkOperations helpers. Most methods take the stored token from
 * tokenProvider through getTokenHeader, format it as a Bearer header, call the matching api
 * method, and pass what it returns to performOperationTokenized. createUser and downloadFile send
 * no header and use performOperation instead. Overloads that take a token string skip the provider
 * and build the header from that argument. Connectivity is reported separately through isOffline.
 */
package com.renrefen.elegance.data.network

import com.renrefen.elegance.data.TokenProvider
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.data.model.ArticleData
import com.renrefen.elegance.data.model.CheckStageResponseModel
import com.renrefen.elegance.data.model.ConfirmPurchaseTokenResponse
import com.renrefen.elegance.data.model.ConfirmSubscriptionRequestModel
import com.renrefen.elegance.data.model.ConfirmSubscriptionTokenResponse
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.CreateEnrollmentRequestModel
import com.renrefen.elegance.data.model.CreateUserRequestModel
import com.renrefen.elegance.data.model.CreateUserResponseModel
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.PayEnrollmentRequestModel
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.data.model.UpdateFirebaseTokenRequestModel
import com.renrefen.elegance.data.model.UploadPhotoResponseModel
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.util.InternetConnectionUtil

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Retrofit

/**
 * Takes the shared Retrofit instance only to build api, so Retrofit settings such as the base URL
 * and converters come from whoever provides it.
 */
class SimpleNetworkOperations @Inject constructor(
        retrofit: Retrofit,
        private val connectionStatusUtil: InternetConnectionUtil,
        private val tokenProvider: TokenProvider) : NetworkOperations() {

    /**
     * Built once per instance, and every request method below goes through it.
     */
    val api = retrofit.create(AtgApi::class.java)

    /**
     * Registration runs before the app has its own token, so the social network's token travels in
     * the body rather than in a header.
     */
    override suspend fun createUser(token: String, id: String, firstName: String, lastName: String, email: String,
                                    socialNetwork: SocialNetwork): Result<CreateUserResponseModel> {
        val body: CreateUserRequestModel = CreateUserRequestModel()
        body.userId = id
        body.token = token
        // Only the provider value of socialNetwork is sent, not the object itself.
        body.provider = socialNetwork.provider
        body.firstName = firstName
        body.lastName = lastName
        body.email = email

        return performOperation(api.createUser(body))
    }

    override suspend fun patchUser(user: User?): Result<User> {
        // Sends the header built from the stored token; the overload below sends one built from
        // its argument.
        return performOperationTokenized(api.patchUser(getTokenHeader(), user))
    }

    override suspend fun patchUser(user: User?, token: String): Result<User> {
        // Builds the header from the given token and never reads tokenProvider, so it works even
        // when no token has been stored.
        return performOperationTokenized(api.patchUser(getTokenHeader(token), user))
    }

    override suspend fun getUser(): Result<User> {
        return performOperationTokenized(api.getUser(getTokenHeader()))
    }

    override suspend fun getUser(token: String): Result<User> {
        return performOperationTokenized(api.getUser(getTokenHeader(token)))
    }

    override suspend fun uploadPhoto(file: File): Result<UploadPhotoResponseModel> {
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
        // The server receives the part in the form field "file", with the local file name as the
        // upload's filename.
        val body: MultipartBody.Part = MultipartBody.Part.createFormData(
                "file", file.name, requestFile
        )
        return performOperationTokenized(api.uploadPhoto(getTokenHeader(), body))
    }

    override suspend fun getCourses(): Result<List<Course>> {
        return performOperationTokenized(api.getCourses(getTokenHeader()))
    }

    override suspend fun getArticleData(id: Int): Result<ArticleData> {
        return performOperationTokenized(api.getArticleData(getTokenHeader(), id))
    }

    override suspend fun getSubscriptions(): Result<List<SubscriptionOption>> {
        return performOperationTokenized(api.getSubscriptions(getTokenHeader()))
    }

    override suspend fun getArticles(): Result<List<Article>> {
        return performOperationTokenized(api.getArticles(getTokenHeader()))
    }

    override suspend fun getCourse(courseId: Int): Result<Course> {
        return performOperationTokenized(api.getCourse(getTokenHeader(), courseId))
    }

    override suspend fun getEnrollments(): Result<List<Enrollment>> {
        return performOperationTokenized(api.getEnrollments(getTokenHeader()))
    }

    override suspend fun getEnrollment(enrollmentId: Int): Result<Enrollment> {
        // The API takes this id as a string, so the Int is converted here; checkStage below passes
        // its Int unchanged.
        return performOperationTokenized(api.getEnrollment(getTokenHeader(), enrollmentId.toString()))
    }

    override suspend fun createEnrollment(courseId: Int): Result<Enrollment> {
        val body = CreateEnrollmentRequestModel(courseId)

        return performOperationTokenized(api.createEnrollment(getTokenHeader(), body))
    }

    override suspend fun getStage(stageId: Int): Result<Stage> {
        // Asks the getCourseStages endpoint for a single stage by its id.
        return performOperationTokenized(api.getCourseStages(getTokenHeader(), stageId.toString()))
    }

    override suspend fun confirmEnrollment(enrollmentId: Int, purchaseToken: String): Result<ConfirmPurchaseTokenResponse> {
        val body = PayEnrollmentRequestModel(purchaseToken)

        return performOperationTokenized(api.payEnrollment(getTokenHeader(), enrollmentId.toString(), body))
    }

    override suspend fun confirmSubscription(id: Int, purchaseToken: String): Result<ConfirmSubscriptionTokenResponse> {
        // The store purchase token goes into the receiptData field.
        val body = ConfirmSubscriptionRequestModel(receiptData = purchaseToken)

        return performOperationTokenized(api.confirmSubscription(getTokenHeader(), id.toString(), body))
    }

    override suspend fun finishStage(stage: Stage): Result<ResponseBody> {
        // Only the stage's id is sent; the rest of the Stage object stays local.
        return performOperationTokenized(api.finishStage(getTokenHeader(), stage.id))
    }

    override suspend fun checkStage(stageId: Int): Result<CheckStageResponseModel> {
        return performOperationTokenized(api.checkStage(getTokenHeader(), stageId))
    }

    override suspend fun downloadFile(url: String): Result<ResponseBody> {
        // No auth header is added, so the url must be reachable without one.
        return performOperation(api.downloadFile(url))
    }

    override fun isOffline(): Boolean {
        // Reverses the utility's isOnline flag, so true means no connection.
        return !connectionStatusUtil.isOnline
    }

    /**
     * Returns null when no token is stored; otherwise the token with a prefix, for example "abc"
     * becomes "Bearer abc".
     */
    override fun getTokenHeader(): String? {
        if (tokenProvider.getToken() == null) {
            return null
        }
        return "Bearer " + tokenProvider.getToken()
    }

    override suspend fun updateFirebaseToken(firebaseToken: String) {
        // The app version is sent along with the token
        val body = UpdateFirebaseTokenRequestModel(firebaseToken, "1.0.6")
        // The Result is discarded, so the caller never learns whether the update succeeded.
        performOperation(api.updateFirebaseToken(getTokenHeader(), body))
    }

    override fun getTokenHeader(token: String): String? {
        // Never returns null, even though the return type allows it; an empty token gives "Bearer
        // ".
        return "Bearer $token"
    }

    companion object {
        /**
         * Holds the simple class name, "SimpleNetworkOperations".
         */
        val TAG = SimpleNetworkOperations::class.java.simpleName
    }
}
