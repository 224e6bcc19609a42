package chatprofile

import androidx.room.Dao

/** Room access to the chat profiles table of the app database (no queries used yet). */
@Dao
interface ChatProfileDao
