/*
 * Room data access for the user table: inserts, unfiltered reads returned as LiveData or through
 * suspend calls, and deletion of one row or of all rows.
 */
package net.sytavex.datacore.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import net.sytavex.datacore.room.data.User

@Dao
interface UserDao {

    /**
     * REPLACE overwrites any row with the same userid, and the returned Long is the row id.
     */
    @Insert (onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: User): Long

    @Query("SELECT * FROM user")
    fun getUsersLD(): LiveData<List<User?>?>?


    @Query("SELECT * FROM user")
    fun getUserLD(): LiveData<User?>


    @Query("SELECT * FROM user")
    suspend fun getUser(): User?

    @Delete
    suspend fun deleteGardenPlanting(user: User)


    @Query("DELETE FROM user")
    fun delAll()



}
