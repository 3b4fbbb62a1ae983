/*
 * Retrofit declaration of the backend's REST endpoints. Each method returns a Call that sends
 * nothing until it is enqueued, as NetworkOperations.converRequest does, and whose reply is parsed
 * into a Gson-annotated model. Paths are relative to the base URL given to the Retrofit builder;
 * downloadFile alone takes its address as an argument. Most methods take the Authorization header
 * value as a nullable String.
 */
package com.renrefen.elegance.data.network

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
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.data.model.UpdateFirebaseTokenRequestModel
import com.renrefen.elegance.data.model.UploadPhotoResponseModel
import com.renrefen.elegance.data.model.User
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

interface AtgApi {

    /**
     * Like downloadFile, it is sent without an Authorization parameter.
     */
    @POST("users/auth/")
    fun createUser(
        @Body requestBody: CreateUserRequestModel
    ): Call<CreateUserResponseModel>

    /**
     * Retrofit leaves out the Authorization header when token is null, and
     * performOperationTokenized then returns NoToken without sending the call.
     */
    @GET("articles/")
    fun getArticles(
        @Header("Authorization") token: String?
    ): Call<List<Article>>

    /**
     * articleId fills {article_id} in the path, so 7 gives articles/7/.
     */
    @GET("articles/{article_id}/")
    fun getArticleData(
        @Header("Authorization") token: String?,
        @Path("article_id") articleId: Int
    ): Call<ArticleData>

    @GET("courses/")
    fun getCourses(
        @Header("Authorization") token: String?
    ): Call<List<Course>>

    @GET("courses/{course_id}/")
    fun getCourse(
        @Header("Authorization") token: String?,
        @Path("course_id") courseId: Int
    ): Call<Course>

    @GET("stages/{stage_id}/check/")
    fun checkStage(
        @Header("Authorization") token: String?,
        @Path("stage_id") stageId: Int
    ): Call<CheckStageResponseModel>

    @POST("stages/{stage_id}/finish/")
    fun finishStage(
        @Header("Authorization") token: String?,
        @Path("stage_id") stageId: Int
    ): Call<ResponseBody>

    /**
     * Takes the stage id as a String named stageNum that fills {stage_id} as text, so "12" gives
     * stages/12/.
     */
    @GET("stages/{stage_id}/")
    fun getCourseStages(
        @Header("Authorization") token: String?,
        @Path("stage_id") stageNum: String
    ): Call<Stage>

    @GET("users/me/")
    fun getUser(@Header("Authorization") token: String?): Call<User>

    @POST("enrollments/")
    fun createEnrollment(
        @Header("Authorization") token: String?,
        @Body requestBody: CreateEnrollmentRequestModel
    ): Call<Enrollment>

    @GET("enrollments/")
    fun getEnrollments(
        @Header("Authorization") token: String?
    ): Call<List<Enrollment>>

    /**
     * Takes the id as a String, so "5" gives enrollments/5/, while NetworkOperations.getEnrollment
     * takes an Int.
     */
    @GET("enrollments/{enrollment_id}/")
    fun getEnrollment(
        @Header("Authorization") token: String?,
        @Path("enrollment_id") enrollmentId: String
    ): Call<Enrollment>

    @POST("enrollments/{enrollment_id}/pay/")
    fun payEnrollment(
        @Header("Authorization") token: String?,
        @Path("enrollment_id") enrollmentId: String,
        @Body requestBody: PayEnrollmentRequestModel
    ): Call<ConfirmPurchaseTokenResponse>

    /**
     * Posts the purchase confirmation to the subscription's own path instead of a sub-path such as
     * the pay/ used for enrollments.
     */
    @POST("subscriptions/{subscription_id}/")
    fun confirmSubscription(
        @Header("Authorization") token: String?,
        @Path("subscription_id") subscriptionId: String,
        @Body requestBody: ConfirmSubscriptionRequestModel
    ): Call<ConfirmSubscriptionTokenResponse>

    @GET("subscriptions/")
    fun getSubscriptions(
        @Header("Authorization") token: String?,
    ): Call<List<SubscriptionOption>>

    @GET
    fun downloadFile(
        @Url url: String
    ): Call<ResponseBody>

    @Multipart
    @POST("users/me/upload_photo/")
    fun uploadPhoto(
        @Header("Authorization") token: String?,
        @Part file: MultipartBody.Part
    ): Call<UploadPhotoResponseModel>

    /**
     * The body goes out with platform set to android unless the caller passes another value.
     */
    @POST("push_tokens/")
    fun updateFirebaseToken(
        @Header("Authorization") token: String?,
        @Body request: UpdateFirebaseTokenRequestModel
    ): Call<ResponseBody>

    /**
     * Sends the given User as the PATCH body and parses the reply as a User.
     */
    @PATCH("users/me/")
    fun patchUser(
        @Header("Authorization") token: String?,
        @Body requestBody: User?
    ): Call<User>
}
