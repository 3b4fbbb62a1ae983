/*
 * Converts a Bundle of string extras into a typed navigation command. getInstance reads the
 * "action" extra and compares it with each subclass's ACTION constant. It then reads that
 * subclass's own keys from the same Bundle to build the instance. It recognizes three actions:
 * OpenCourse, OpenEnrollment and DisplayNotification. A null Bundle, a missing or unknown action,
 * or a missing required key all give null. The sealed base is Serializable, so any instance can
 * itself be put into a Bundle or Intent as an extra.
 */
package com.renrefen.elegance.data.model

import android.os.Bundle

import java.io.Serializable

/**
 * Модель навигационного действия, используемая для организации навигации по экранам приложения.
 *
 * @see DisplayNotification
 * @see OpenEnrollment
 * @see OpenCourse
 */
sealed class NavigationAction : Serializable {
    companion object {
        val TAG = NavigationAction::class.java.simpleName
        val ACTION_KEY = "action"
        /**
         * Ids are stored as strings and converted with toInt, so action "open_course_info" with
         * course_id "42" gives OpenCourse(42). A non-numeric id throws NumberFormatException
         * instead of returning null.
         */
        fun getInstance(extras: Bundle?): NavigationAction? {
            var navigationAction: NavigationAction? = null
            if (extras != null) {
                // A missing action extra skips the when block, so navigationAction stays null.
                extras.getString(ACTION_KEY)?.let { action ->
                    when (action) {
                        OpenCourse.ACTION -> {
                            navigationAction = extras.getString(OpenCourse.COURSE_ID_KEY)?.let { courseId ->
                                OpenCourse(courseId.toInt())
                            }
                        }
                        OpenEnrollment.ACTION -> {
                            navigationAction = extras.getString(OpenEnrollment.ENROLLMENT_ID_KEY)?.let {
                                val enrollmentId = it.toInt()
                                OpenEnrollment(enrollmentId)
                            }
                        }

                        // The result is built only when both title and body are present; if either
                        // one is missing, the result is null.
                        DisplayNotification.ACTION -> {
                            navigationAction =
                                extras.getString(DisplayNotification.TITLE_KEY)?.let { title ->
                                    extras.getString(DisplayNotification.BODY_KEY)?.let { text ->
                                        DisplayNotification(title, text)
                                    }
                                }
                        }
                        else -> {}
                    }
                }
            }
            // Falls through to null for any action not matched above, including the ACTION values
            // of the other subclasses.
            return navigationAction
        }
    }

    /**
     * Определяет, что пользователю нужно открыть Курс с указанной id.
     */
    class OpenCourse(val courseId: Int) : NavigationAction() {
        companion object {
            val ACTION = "open_course_info"
            val COURSE_ID_KEY = "course_id"
        }
    }
    class OpenCourses() : NavigationAction() {
        companion object {
            val ACTION = "open_courses"
        }
    }
    /**
     * Carries the article id under ARTICLE_ID_KEY, in the same form the other id-based actions
     * use.
     */
    class OpenArticle(val articleId: Int) : NavigationAction() {
        companion object {
            val ACTION = "open_article"
            val ARTICLE_ID_KEY = "article_id"
        }
    }
    class OpenArticles() : NavigationAction() {
        companion object {
            val ACTION = "open_articles"
        }
    }

    /**
     * Определяет, что пользователю нужно открыть Зачисление с указанной id.
     */
    class OpenEnrollment(val erollmentId: Int) : NavigationAction() {
        companion object {
            val ACTION = "open_enrollment"
            val ENROLLMENT_ID_KEY = "enrollment_id"
        }
    }

    class OpenMyCourses() : NavigationAction() {
        companion object {
            val ACTION = "open_my_courses"
        }
    }

    /**
     * Определяет, что пользователю нужно отобразить уведомление с указанным [title] и [body].
     */
    class DisplayNotification(val title: String, val body: String) : NavigationAction() {
        companion object {
            val TAG = DisplayNotification::class.java.simpleName

            val ACTION = "display_notification"
            val TITLE_KEY = "title"
            val BODY_KEY = "body"
        }
    }
}
