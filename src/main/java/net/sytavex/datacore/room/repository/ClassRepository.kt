/*
 * Each helper fetches the process-wide AppDatabase and passes the call to its ClassDao, so callers
 * need only a Context. The Flowable and Completables are returned straight from the DAO.
 */
package net.sytavex.datacore.room.repository

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Flowable

import net.sytavex.datacore.room.AppDatabase
import net.sytavex.datacore.room.data.ClassBean

/**
 * Stateless helpers over the classbean table, like UserRepository for users. The Completables do
 * nothing until subscribed.
 */
class ClassRepository {
    companion object {
        fun getClassFlowable(context: Context): Flowable<List<ClassBean>> {
            return AppDatabase.getInstance(context).classDao().getClasss()
        }

        fun delAll(context: Context): Completable {
            return AppDatabase.getInstance(context).classDao().delAll()
        }

        /**
         * The DAO inserts with REPLACE, so a bean whose key already exists overwrites the stored
         * row.
         */
        fun insertAll(context: Context, beans: List<ClassBean>): Completable {
            return AppDatabase.getInstance(context).classDao().insertAll(beans)
        }
    }
}
