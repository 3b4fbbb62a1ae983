/*
 * Base for data access that turns a Retrofit Call into a Result, while subclasses supply
 * connectivity, Authorization header values and the typed endpoint methods.
 * performOperationTokenized first requires a non-empty Authorization header. performOperation then
 * checks connectivity. converRequest enqueues the call and suspends until a callback fires.
 * Failures leave the callback as one of two nested exception types and come back as Result cases,
 * so callers branch on the Result subtype instead of catching.
 */
package com.renrefen.elegance.data.network

import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.data.model.ArticleData
import com.renrefen.elegance.data.model.CheckStageResponseModel
import com.renrefen.elegance.data.model.ConfirmPurchaseTokenResponse
import com.renrefen.elegance.data.model.ConfirmSubscriptionTokenResponse
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.CreateUserResponseModel
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.data.model.UploadPhotoResponseModel
import com.renrefen.elegance.data.model.User
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class NetworkOperations {

    companion object{
        val TAG = NetworkOperations::class.java.simpleName
    }

    /**
     * When true, performOperation returns NoInternet without enqueuing the Call.
     */
    abstract fun isOffline(): Boolean

    /**
     * Produces the Authorization header value, with the overload taking an explicit token. If a
     * null or empty value ends up in an AtgApi call, performOperationTokenized returns NoToken for
     * it.
     */
    abstract fun getTokenHeader(): String?

    abstract fun getTokenHeader(token: String): String?

    suspend fun <A> performOperation(call: Call<A>): Result<A> {
        if (isOffline()) return Result.NoInternet()
        try {
            val response = converRequest(call)
            // data can be null even on success, because converRequest passes response.body()
            // through, and that body is null for a reply without content such as HTTP 204.
            return Result.Success(response)
        } catch (e: RequestFailedException) {
            return Result.RequestFailed()
        } catch (e: ResponseFailedException) {
            return Result.ResponseFailed()
        }
    }

    suspend fun <A> performOperationTokenized(call: Call<A>): Result<A> {
        // request() builds the OkHttp request without sending it; a null @Header value is left out
        // by Retrofit, so it reads back here as null.
        val token = call.request()
            .header("Authorization")
        // An empty value counts as missing too, so a header of "" gives NoToken, and the offline
        // check runs only after this passes.
        if (token.isNullOrEmpty()) return Result.NoToken()

        return performOperation(call)
    }

    // Suspends until the call completes; a network error resumes with RequestFailedException,
    // an unsuccessful HTTP response with ResponseFailedException.
    suspend fun <T> converRequest(call: Call<T>): T? {
        // suspendCoroutine does not react to cancellation, so the coroutine stays suspended until
        // Retrofit calls one of the two callbacks.
        return suspendCoroutine { continuation ->
            call.enqueue(object: Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    if (response.isSuccessful) {
                        continuation.resume(response.body())
                    } else {
                        // Any status outside 200 to 299, such as 401 or 500, lands here, and the
                        // error body is not read.
                        continuation.resumeWithException(ResponseFailedException())
                    }
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // The original Throwable is dropped, so every I/O cause reaches the caller as
                    // RequestFailed.
                    continuation.resumeWithException(RequestFailedException())
                }
            })
        }
    }

    abstract suspend fun getArticleData(id: Int): Result<ArticleData>

    abstract suspend fun getCourses(): Result<List<Course>>

    abstract suspend fun getCourse(id: Int): Result<Course>

    abstract suspend fun checkStage(stageId: Int): Result<CheckStageResponseModel>

    abstract suspend fun getUser(): Result<User>

    abstract suspend fun getUser(token: String): Result<User>

    abstract suspend fun getArticles(): Result<List<Article>>

    abstract suspend fun getStage(stageId: Int): Result<Stage>

    abstract suspend fun finishStage(stage: Stage): Result<ResponseBody>

    abstract suspend fun createUser(
        token: String,
        id: String,
        firstName: String,
        lastName: String,
        email: String,
        socialNetwork: SocialNetwork
    ): Result<CreateUserResponseModel>

    abstract suspend fun createEnrollment(courseId: Int): Result<Enrollment>

    abstract suspend fun getEnrollments(): Result<List<Enrollment>>

    abstract suspend fun getEnrollment(enrollmentId: Int): Result<Enrollment>

    abstract suspend fun confirmEnrollment(enrollmentId: Int, purchaseToken: String): Result<ConfirmPurchaseTokenResponse>

    abstract suspend fun confirmSubscription(id: Int, purchaseToken: String): Result<ConfirmSubscriptionTokenResponse>

    abstract suspend fun getSubscriptions(): Result<List<SubscriptionOption>>

    abstract suspend fun downloadFile(url: String): Result<ResponseBody>

    abstract suspend fun uploadPhoto(file: File): Result<UploadPhotoResponseModel>

    abstract suspend fun updateFirebaseToken(firebaseToken: String)

    abstract suspend fun patchUser(user: User?, token: String): Result<User>

    abstract suspend fun patchUser(user: User?): Result<User>

    /**
     * The private constructor lets only the five nested classes extend Result, and since they are
     * final, they are the only outcomes.
     */
    abstract class Result<T> private constructor() {
        class Success<T>(val data: T?): Result<T>()
        class ResponseFailed<T>: Result<T> ()
        class RequestFailed<T>: Result<T>()
        class NoInternet<T>: Result<T>()
        class NoToken<T>: Result<T>()
    }

    class Request<T>(
        val data: T?
    )

    /**
     * Both extend Throwable directly and carry no message or cause, only the failure kind that
     * performOperation's catch blocks map to a Result.
     */
    class ResponseFailedException: Throwable()
    class RequestFailedException: Throwable()
}
