/*
 * Turns message dates into display text in two ways: formatMessage gives the clock time, plus the
 * medium date when the day is not today, while format2 gives an abbreviated elapsed-time text. The
 * relative path rounds the elapsed time into minute, hour, day and week counts, picks the smallest
 * unit that fits, and passes it to the lazily built AbbreviatedFormatStrategy, which reads
 * localized plural strings from the provider's application resources.
 */
package com.belrevex.messageBox.utils

import android.text.format.DateFormat
import android.text.format.DateUtils
import com.belrevex.messageBox.R
import com.belrevex.messageBox.MessageBoxProvider
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.GroupSorter
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.SystemMessage
import com.belrevex.messageBox.models.TimeHeaderMessage
import com.belrevex.messageBox.MessageBox
import java.util.Date

internal class TimestampFormatter(
    private val messageBoxProvider: MessageBoxProvider =
        MessageBox.instance.messageBoxProvider
) {
    /**
     * Returns an empty string for dates at or after the current moment, see formatRelative.
     */
    fun format2(date: Date): String {
        return formatRelative(date, dateFormatStrategy)
    }

    /**
     * Time headers always get a timestamp; conversation and system messages get one only when the
     * group sorter allows it, and any other message type gets an empty string.
     */
    fun formatMessage(message: Message, groupSorter: GroupSorter): String {
        return when (message) {
            is TimeHeaderMessage -> {
                formatDateTime(message.sortByDate)
            }
            is ConversationMessage -> {
                if (groupSorter.shouldShowTimestamp(message)) {
                    formatDateTime(message.sortByDate)
                } else {
                    ""
                }
            }
            is SystemMessage -> {
                if (groupSorter.shouldShowTimestamp(message)) {
                    formatDateTime(message.sortByDate)
                } else {
                    ""
                }
            }
            else -> ""
        }
    }

    private fun formatDateTime(date: Date): String {
        // Today's dates show only the time, while other days add the medium date after a comma,
        // both following the device's locale and time-format setting.
        return if (DateUtils.isToday(date.time)) {
            formatTime(date)
        } else {
            formatTime(date) + ", " + formatDate(date)
        }
    }

    private fun formatDate(date: Date): String {
        return DateFormat.getMediumDateFormat(messageBoxProvider.application).format(date)
    }

    private fun formatTime(date: Date): String {
        return DateFormat.getTimeFormat(messageBoxProvider.application).format(date)
    }

    private val dateFormatStrategy: AbbreviatedFormatStrategy by lazy {
        AbbreviatedFormatStrategy()
    }

    /**
     * Each count is rounded on its own, so the branches compare rounded values: a 3,570,000 ms
     * diff is 59.5 minutes, rounded to 60, so it falls to the hour branch, where 59 whole minutes
     * give 0.98 hours, rounded to 1.
     */
    private fun formatRelative(date: Date, strategy: FormatStrategy): String {
        val diff = System.currentTimeMillis() - date.time
        val minutes = minutesSince(diff)
        val hours = hoursSince(diff)
        val days = daysSince(diff)
        val weeks = weeksSince(diff)

        // Future dates and a zero difference yield no text.
        if (diff <= 0 || minutes < 0) {
            return ""
        }

        return when {
            minutes < 60 -> {
                strategy.formatUnits(
                    DateType.Minute,
                    minutes
                )
            }
            hours < 24 -> {
                strategy.formatUnits(
                    DateType.Hour,
                    hours
                )
            }
            days < 7 -> {
                strategy.formatUnits(
                    DateType.Day,
                    days
                )
            }
            else -> {
                strategy.formatUnits(
                    DateType.Week,
                    weeks
                )
            }
        }
    }

    /**
     * Every division but the last is a whole-number Long division that drops fractions, and only
     * the final one is fractional before Math.round rounds half up, e.g. 90,000 ms gives 90
     * seconds, 1.5 minutes, then 2.
     */
    private fun minutesSince(milliseconds: Long): Int {
        return Math.round(milliseconds / 1000 / 60.toFloat())
    }

    private fun hoursSince(milliseconds: Long): Int {
        return Math.round(milliseconds / 1000 / 60 / 60.toFloat())
    }

    private fun daysSince(milliseconds: Long): Int {
        return Math.round(milliseconds / 1000 / 60 / 60 / 24.toFloat())
    }

    private fun weeksSince(milliseconds: Long): Int {
        return Math.round(milliseconds / 1000 / 60 / 60 / 24 / 7.toFloat())
    }

    private inner class AbbreviatedFormatStrategy : FormatStrategy {
        override fun formatUnits(type: DateType, units: Int): String {
            // A difference under 30 seconds rounds to 0 minutes but still reads as 1 minute.
            val newUnits = Math.max(units, 1) // Start at 1
            return when (type) {
                DateType.Minute -> {
                    // The count is passed twice, once to pick the plural form and once as the
                    // format argument.
                    messageBoxProvider.application.resources.getQuantityString(
                        R.plurals.mb_string_short_date_format_mins,
                        newUnits,
                        newUnits
                    )
                }
                DateType.Hour -> {
                    messageBoxProvider.application.resources.getQuantityString(
                        R.plurals.mb_string_short_date_format_hours,
                        newUnits,
                        newUnits
                    )
                }
                DateType.Day -> {
                    messageBoxProvider.application.resources.getQuantityString(
                        R.plurals.mb_string_short_date_format_days,
                        newUnits,
                        newUnits
                    )
                }
                DateType.Week -> {
                    messageBoxProvider.application.resources.getQuantityString(
                        R.plurals.mb_string_short_date_format_weeks,
                        newUnits,
                        newUnits
                    )
                }
            }
        }
    }

    private interface FormatStrategy {
        fun formatUnits(type: DateType, units: Int): String
    }

    private enum class DateType {
        Minute,
        Hour,
        Day,
        Week
    }
}
