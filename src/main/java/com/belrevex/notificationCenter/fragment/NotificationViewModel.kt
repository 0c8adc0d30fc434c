/*
 * Gives the full welcome screen the date the welcome notification was first seen.
 */
package com.belrevex.notificationCenter.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.data.WelcomeNotificationStore
import java.util.Date

/** The welcome notification shown in full: the date it arrived. */
class NotificationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Read once when the model is made; the first read ever also stores the current time as that
     * date.
     */
    private val date = MutableLiveData(WelcomeNotificationStore(application).date())

    fun dateLiveData(): LiveData<Date> = date
}
