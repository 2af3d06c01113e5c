/*
 * Room entity for a class, keyed by clsid, with an optional name and grade.
 */
package net.sytavex.datacore.room.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ClassBean(
    @PrimaryKey
    val clsid: String,
    var classname: String?,
    var grade:String?
)
