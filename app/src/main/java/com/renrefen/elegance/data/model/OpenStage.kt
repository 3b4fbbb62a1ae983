package com.renrefen.elegance.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity для БД, хранит открытый этап курса.
 */
@Entity
class OpenStage(
        @PrimaryKey val courseId: Int,
        val stageId: Int
)
