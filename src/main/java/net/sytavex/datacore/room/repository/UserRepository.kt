/*
 * Static helpers that get AppDatabase through getInstance(context) on each call and forward the
 * work to its user DAO. Callers therefore need only a Context, but the suspend methods must be
 * called from a coroutine.
 */
package net.sytavex.datacore.room.repository

import android.content.Context
import androidx.lifecycle.LiveData
import net.sytavex.datacore.room.AppDatabase
import net.sytavex.datacore.room.data.User

class UserRepository {
    companion object{
        suspend fun insert(context: Context,user: User)
        {
            AppDatabase.getInstance(context).userDao().insertUser(user)
        }

        fun getUserLD(context: Context): LiveData<User?> {
            return AppDatabase.getInstance(context).userDao().getUserLD()
        }

        /**
         * Returns whichever row the unfiltered query yields first, or null when the table is
         * empty.
         */
        suspend fun getUser(context: Context): User? {
            return AppDatabase.getInstance(context).userDao().getUser()
        }

        suspend fun delAll(context: Context)
        {
            AppDatabase.getInstance(context).userDao().delAll()
        }
    }

}
