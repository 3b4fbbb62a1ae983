/*
 * Converts list fields to JSON strings for a Room column and back, creating a new Gson on every
 * call.
 */
package com.renrefen.elegance.data.model

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CourseConverter {
    @TypeConverter
    fun featuresToString(features: List<String>?): String {
        // A null list is stored as an empty string, which stringToFeatures reads back as an empty
        // list, so null does not survive a round trip.
        return if (features != null) {
            Gson().toJson(features)
        } else {
            ""
        }
    }

    @TypeConverter
    fun stringToFeatures(string: String): List<String> {
        val type = object : TypeToken<List<String>>() {}.type
        val list: List<String>

        list = if (string != "") {
            Gson().fromJson(string, type)
        } else listOf()

        return list
    }

    @TypeConverter
    fun intListToString(ints: List<Int>): String {
        return Gson().toJson(ints)
    }

    @TypeConverter
    fun stringToIntList(string: String): List<Int> {
        val type = object : TypeToken<List<Int>>() {}.type
        return Gson().fromJson(string, type)
    }
}
