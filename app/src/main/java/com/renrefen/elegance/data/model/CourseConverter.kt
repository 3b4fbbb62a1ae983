package com.renrefen.elegance.data.model

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CourseConverter {
    @TypeConverter
    fun featuresToString(features: List<String>?): String {
        // A null list is stored as an empty string, which reads back as an empty list, not null.
        return if (features != null) {
            val gson = Gson()
            val json = gson.toJson(features)
            json
        } else {
            ""
        }
    }

    @TypeConverter
    fun stringToFeatures(string: String): List<String> {
        // TypeToken keeps the generic element type that a plain class literal would lose.
        val type = object : TypeToken<List<String>>() {}.type
        val list: List<String>

        list = if (string != "") {
            val gson = Gson()
            gson.fromJson(string, type)
        } else listOf()

        return list
    }

    @TypeConverter
    fun intListToString(ints: List<Int>): String {
        val gson = Gson()
        val json = gson.toJson(ints)
        return json
    }

    /**
     * Expects a JSON array such as "[1,2,3]", as written by intListToString.
     */
    @TypeConverter
    fun stringToIntList(string: String): List<Int> {
        val type = object : TypeToken<List<Int>>() {}.type
        val list: List<Int> = Gson().fromJson(string, type)

        return list
    }
}
