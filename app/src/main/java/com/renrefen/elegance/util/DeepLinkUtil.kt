/*
 * Checks whether a string is a deep link the app can open. The scheme prefix is tested first, then
 * the kind of path. For links to a single course or article, the numeric id after the last slash
 * is looked up through the injected repository, and the lookup result becomes the answer.
 */
package com.renrefen.elegance.util

import com.renrefen.elegance.data.repository.Repository
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class DeepLinkUtil @Inject constructor(
    val repository: Repository
) {

    suspend fun isLinkValid(uri: String): Boolean {

        return if (uri.startsWith("eleganceapp://")) {
            when {

                uri.contains("eleganceapp://course/") -> {
                    try {
                        val courseId = uri
                            .substring(uri.lastIndexOf("/") + 1, uri.length)
                            .toInt()
                        GlobalScope.async { repository.courseExists(courseId) }.await()
                    } catch (exception: NumberFormatException) {
                        false
                    }
                }
                // List-style links are accepted without any lookup; matching uses contains, so
                // extra text after these words still passes.
                uri.contains("eleganceapp://courses") -> {
                    true
                }
                uri.contains("eleganceapp://article/") -> {
                    try {
                        val articleId = uri
                            .substring(uri.lastIndexOf("/") + 1, uri.length)
                            .toInt()
                        GlobalScope.async { repository.articleExists(articleId) }.await()

                    } catch (exception: NumberFormatException) {
                        false
                    }
                }
                uri.contains("eleganceapp://articles") -> {
                    true
                }
                uri.contains("eleganceapp://enrollments") -> {
                    true
                }
                uri.contains("eleganceapp://profile") -> {
                    true
                }
                else -> {
                    false
                }
            }
        } else false
    }
}
