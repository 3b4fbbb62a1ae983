/*
 * Sends analytics events to YandexMetrica. Each event method fixes an event name and, when needed,
 * string parameters, and passes them to report, which hands the varargs on as an array to
 * reportEvent. reportEvent sends just the name when there are no parameters. Otherwise it turns
 * the pairs into a flat JSON-object string and sends that along with the name. Booleans and ids
 * are turned into text with toString before they reach report.
 */
package com.renrefen.elegance.util

import com.yandex.metrica.YandexMetrica

object AppMetrica {
    /**
     * authorized is sent as the text "true" or "false", not a JSON boolean, because reportEvent
     * quotes every value.
     */
    fun appLaunched(authorized: Boolean) {
        report("appLaunched", Pair("authorized", authorized.toString()))
    }

    /**
     * The three authorization-start methods share one event name and differ only in the provider
     * value, so reports split by provider within a single event.
     */
    fun userStartedAuthorizationFacebook() {
        report("userStartedAuthorization", Pair("provider", "facebook"))
    }

    fun userStartedAuthorizationVk() {
        report("userStartedAuthorization", Pair("provider", "vkontakte"))
    }

    fun userStartedAuthorizationGoogle() {
        report("userStartedAuthorization", Pair("provider", "google"))
    }

    fun userLoggedInSuccessfullyFacebook() {
        report("userLoggedInSuccessfully", Pair("provider", "facebook"))
    }

    fun userLoggedInSuccessfullyVk() {
        report("userLoggedInSuccessfully", Pair("provider", "vkontakte"))
    }

    fun userLoggedInSuccessfullyGoogle() {
        report("userLoggedInSuccessfully", Pair("provider", "google"))
    }

    fun userNotLoggedInFacebook() {
        report("userNotLoggedIn", Pair("provider", "facebook"))
    }

    fun userNotLoggedInVk() {
        report("userNotLoggedIn", Pair("provider", "vkontakte"))
    }

    fun userNotLoggedInGoogle() {
        report("userNotLoggedIn", Pair("provider", "google"))
    }

    fun userIsOnEmailInputViewFacebook() {
        report("userIsOnEmailInputView", Pair("provider", "facebook"))
    }

    fun userIsOnEmailInputViewVk() {
        report("userIsOnEmailInputView", Pair("provider", "vkontakte"))
    }

    fun userIsOnEmailInputViewGoogle() {
        report("userIsOnEmailInputView", Pair("provider", "google"))
    }

    /**
     * Screen-open events carry no parameters, so reportEvent takes its name-only branch.
     */
    fun userOpenedTheCourseList() {
        report("userOpenedTheCourseList")
    }

    fun userOpenedTheCompetitionList() {
        report("userOpenedTheCompetitionList")
    }

    fun userOpenedTheMyCourseList() {
        report("userOpenedTheMyCourseList")
    }

    fun userOpenedMyProfile() {
        report("userOpenedMyProfile")
    }

    /**
     * Ids are sent as decimal strings: courseId 42 becomes "course_id":"42".
     */
    fun userOpenedTheCourseDetail(courseId: Int) {
        report("userOpenedTheCourseDetail", Pair("course_id", courseId.toString()))
    }

    fun userOpenedTeacherFromTheCouseDescription(teacherId: Int) {
        report("userOpenedTeacherFromTheCouseDescription", Pair("teacher_id", teacherId.toString()))
    }

    fun userAddedFreeCourseFromTheCourseList(courseId: Int) {
        report("userAddedFreeCourseFromTheCourseList", Pair("course_id", courseId.toString()))
    }

    fun userAddedFreeCourseFromTheCourseDescription(courseId: Int) {
        report(
            "userAddedFreeCourseFromTheCourseDescription",
            Pair("course_id", courseId.toString())
        )
    }

    fun userAddedPaidCourse(courseId: Int) {
        report("userAddedPaidCourse", Pair("course_id", courseId.toString()))
    }

    fun userStartedBuyingCourseFromTheCourseList(courseId: Int) {
        report(
            "userStartedBuyingCourseFromTheCourseList",
            Pair("course_id", courseId.toString())
        )
    }

    fun userStartedBuyingCourseFromTheCourseDescription(courseId: Int) {
        report(
            "userStartedBuyingCourseFromTheCourseDescription",
            Pair("course_id", courseId.toString())
        )
    }

    fun courseSuccessfullyPaid(courseId: Int) {
        report("courseSuccessfullyPaid", Pair("course_id", courseId.toString()))
    }

    fun courseNotPaid(courseId: Int) {
        report("courseNotPaid", Pair("course_id", courseId.toString()))
    }

    /**
     * Two parameters give two members in call order: userOpenedHisCourse(7, true) sends
     * {"course_id":"7","is_finished":"true"}.
     */
    fun userOpenedHisCourse(courseId: Int, isFinished: Boolean) {
        report(
            "userOpenedHisCourse",
            Pair("course_id", courseId.toString()),
            Pair("is_finished", isFinished.toString())
        )
    }

    fun userOpenedTheStage(stageId: Int) {
        report("userOpenedTheStage", Pair("stage_id", stageId.toString()))
    }

    /**
     * Teacher opens from the first stage record both the stage id and the teacher id, in that
     * order.
     */
    fun userOpenedTeacherFromTheFirstStage(stageId: Int, teacherId: Int) {
        report(
            "userOpenedTeacherFromTheFirstStage",
            Pair("stage_id", stageId.toString()),
            Pair("teacher_id", teacherId.toString())
        )
    }

    fun userFinishedTheStage(stageId: Int) {
        report("userFinishedTheStage", Pair("stage_id", stageId.toString()))
    }

    fun userCompletedTheCourse(courseId: Int) {
        report("userCompletedTheCourse", Pair("course_id", courseId.toString()))
    }

    fun userStartedEditingProfile() {
        report("userStartedEditingProfile")
    }

    fun userChangedProfilePhoto() {
        report("userChangedProfilePhoto")
    }

    fun userCanceledProfileChanges() {
        report("userCanceledProfileChanges")
    }

    fun userConfirmedProfileChanges() {
        report("userConfirmedProfileChanges")
    }

    fun userLoggedOut() {
        report("userLoggedOut")
    }

    fun userOpenedSupport() {
        report("userOpenedSupport")
    }

    fun userStartedTaskEmail(stageId: Int) {
        report("userStartedTaskEmail", Pair("stage_id", stageId.toString()))
    }

    fun userOpenedSubscriptionsScreen() {
        report("userOpenedSubscriptionsScreen")
    }

    fun userOpenedArticle() {
        report("userOpenedArticle")
    }

    /**
     * Success and failure events both use the subscription_id key, so the two can be matched by
     * id.
     */
    fun userSubscribed(subscriptionId: Int) {
        report("userSubscribed", Pair("subscription_id", subscriptionId.toString()))
    }

    fun userSubscriptionFailed(subscriptionId: Int) {
        report("userSubscriptionFailed", Pair("subscription_id", subscriptionId.toString()))
    }

    /**
     * Entry point for custom events; the vararg parameter arrives as an array, which is passed to
     * reportEvent.
     */
    fun report(eventName: String, vararg params: Pair<String, String>) {
        reportEvent(eventName, params)
    }

    fun reportEvent(eventName: String, params: Array<out Pair<String, String>>) {
        // An empty array means no attributes, so the name-only overload is called rather than
        // sending "{}".
        if (params.isEmpty())
            YandexMetrica.reportEvent(eventName)
        else {
            val paramsString = StringBuilder()
            paramsString.append("{")
            for (param in params) {
                // Keys and values are placed between quotes as they are, so each pair becomes
                // "key":"value".
                paramsString.append("\"" + param.first + "\":\"" + param.second + "\"")
                // A comma separates members; it is left out after the element equal to the last
                // pair, so the object closes right before "}".
                if (param != params.last())
                    paramsString.append(",")
            }
            paramsString.append("}")
            // The built text, such as {"provider":"google"}, is passed as the event's JSON
            // attributes.
            YandexMetrica.reportEvent(eventName, paramsString.toString())
        }
    }
}
