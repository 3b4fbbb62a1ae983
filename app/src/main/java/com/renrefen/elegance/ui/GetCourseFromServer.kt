/*
 * Wraps the repository's course lookup as a use case: run passes its Int parameter to getCourse
 * and returns the resulting Either of Failure or Course unchanged.
 */
package com.renrefen.elegance.ui

import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.usecases.Either
import com.renrefen.elegance.usecases.Failure
import com.renrefen.elegance.usecases.UseCase

class GetCourseFromServer
constructor(private val repository: Repository) :
        UseCase<Course, Int>() {

    override suspend fun run(params: Int): Either<Failure, Course>
            = repository.getCourse(params)
}
