/*
 * Room database with the User and ClassBean tables. getInstance builds it on first use, with a
 * check both outside and inside a lock, and keeps that one instance for the whole process.
 * classDao stores the DAO it builds on the first call and hands the same object back on every
 * later call.
 */
package net.sytavex.datacore.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import net.sytavex.datacore.room.dao.ClassDao
import net.sytavex.datacore.room.dao.ClassDao_Impl
import net.sytavex.datacore.room.dao.UserDao
import net.sytavex.datacore.room.data.ClassBean
import net.sytavex.datacore.room.data.User

/**
 * The app's database "vvwx" (Constant.DB_NAME), one instance per process.
 */
@Database(entities = [User::class, ClassBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao

    private var classDao: ClassDao? = null

    /**
     * Not abstract: the DAO is the checked-in ClassDao_Impl, created once per database.
     */
    @Synchronized
    fun classDao(): ClassDao = classDao ?: ClassDao_Impl(this).also { classDao = it }

    companion object {
        private const val DB_NAME = "vvwx"

        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Second check inside the lock: a thread that waited while another built the
                // database returns that copy instead of building a second. applicationContext
                // keeps the singleton from holding on to an activity.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DB_NAME)
                    .build().also { instance = it }
            }
    }
}
