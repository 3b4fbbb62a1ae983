/*
 * Picks Russian plural word forms for day and lesson counts.
 */
package com.renrefen.elegance.util

object DayPluralUtil {
    fun getDayPlural(days: Int): String = when {
        // Teens are checked first: 12 gives 12 % 100 = 12, so "дней", while 21 gives "день".
        days % 100 in 11..14 -> "дней"
        days % 10 == 1 -> "день"
        days % 10 in 2..4 -> "дня"
        else -> "дней"
    }

    fun getStagePlural(count: Int): String = when {
        count % 100 in 11..14 -> "уроков"
        count % 10 == 1 -> "урок"
        count % 10 in 2..4 -> "урока"
        else -> "уроков"
    }
}
