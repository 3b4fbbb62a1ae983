/*
 * Declares the Room database that stores seven entity tables and hands out one shared instance
 * through getInstance. Room generates the DAO implementations behind the abstract properties, and
 * classes such as SimpleTokenProvider take this database by injection and read through those DAOs.
 */
package com.renrefen.elegance.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.renrefen.elegance.data.dao.ArticleDao
import com.renrefen.elegance.data.dao.CourseDao
import com.renrefen.elegance.data.dao.EnrollmentDao
import com.renrefen.elegance.data.dao.OpenStageDao
import com.renrefen.elegance.data.dao.PurchaseTokenDao
import com.renrefen.elegance.data.dao.TokenDao
import com.renrefen.elegance.data.dao.UserDao
import com.renrefen.elegance.data.model.Article
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.data.model.CourseConverter
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.data.model.OpenStage
import com.renrefen.elegance.data.model.PurchaseToken
import com.renrefen.elegance.data.model.Token
import com.renrefen.elegance.data.model.User

/**
 * Combined with fallbackToDestructiveMigration below, raising this version without adding a
 * migration drops and recreates every table, so all locally stored rows are lost.
 */
@Database(entities = [User::class, Course::class, Token::class, Enrollment::class, OpenStage::class, PurchaseToken::class, Article::class], version = 13)
@TypeConverters(CourseConverter::class)
abstract class EleganceDatabase : RoomDatabase() {

    abstract val userDao: UserDao
    abstract val courseDao: CourseDao
    abstract val tokenDao: TokenDao
    abstract val enrollmentDao: EnrollmentDao
    abstract val openStageDao: OpenStageDao
    abstract val purchaseTokenDao: PurchaseTokenDao
    abstract val articleDao: ArticleDao

    companion object {
        private const val DATABASE_NAME = "EleganceDatabase"
        private var instance: EleganceDatabase? = null

        /**
         * The database is built only on the first call, and later calls return the cached object,
         * so the context passed on later calls is not used.
         */
        fun getInstance(context: Context): EleganceDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context,
                    EleganceDatabase::class.java,
                    DATABASE_NAME
                ).fallbackToDestructiveMigration().build()
            }
            // instance is non-null here because the branch above assigned it whenever it was null.
            return instance!!
        }
    }
}
