/*
 * Room entity holding one user's login fields, token and school profile, keyed by userid; the
 * login fields are required and the profile fields are nullable.
 */
package net.sytavex.datacore.room.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class User(
    @PrimaryKey
    var userid:String,
    var token: String,
    var account: String,
    var password: String,
    var orgcode:String,
    var username:String?,
    var useravatar:String?,
    var useravatarbig:String?,
    var classname:String?,
    var schid:String?,
    var schname:String?,
    var grade:String?
)
