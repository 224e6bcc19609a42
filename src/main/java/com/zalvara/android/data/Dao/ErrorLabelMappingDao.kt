/*
 * Looks up and stores error labels. Each label is keyed by short code and membership, and
 * insertAll overwrites a label already stored under the same key.
 */
package com.zalvara.android.data.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** The stored error labels. */
@Dao
interface ErrorLabelMappingDao {
    /**
     * At most one row can match, since both columns form the primary key; the result is null when
     * none is stored.
     */
    @Query("SELECT * FROM ErrorLabelMapping WHERE shortcode = :shortcode AND membership = :membership")
    fun getMapping(shortcode: String, membership: String): ErrorLabelMapping?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(mappings: List<ErrorLabelMapping>)
}
