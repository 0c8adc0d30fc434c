/*
 * Shows one poster's ads under a profile header, with an optional call button in the toolbar. The
 * companion builds launch intents whose "args" bundle holds either an ad or a user id, plus search
 * parameters. The activity's arguments feed both the presenter in onCreate and the
 * PosterAdListFragment. The presenter drives the screen through the AdListView callbacks: it shows
 * the user id or ad, adds the call item, asks for the EULA dialog, and gets the user's choice back
 * through an EventBus DialogEvent. The menu field is set only in onPrepareOptionsMenu, so the menu
 * callbacks depend on that having run first.
 */
package com.ebay.app.search.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.events.DialogEvent
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContext
import com.ebay.app.common.utils.ContactAuthDialog
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.contactPoster.actions.ContactAction
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.search.fragments.PosterAdListFragment
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.presenters.AdListPresenter
import com.ebay.app.search.presenters.AdListView
import com.ebay.app.userAccount.views.AdListUserProfileView
import com.ebay.core.utils.Logger
import com.google.android.material.appbar.AppBarLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostersAdListActivity : BaseActivity2(), AdListView {

    /**
     * Reading this in the presenter initializer below creates the dialog while the activity is
     * constructed. The presenter and showEulaDialog therefore share one instance.
     */
    private val eula by lazy {
        ContactAuthDialog()
    }

    private val presenter: AdListPresenter = AdListPresenter(eulaHelper = eula)
    private val eventBus: EventBus = EventBus.getDefault()
    /**
     * Set only in onPrepareOptionsMenu. If addCallMenuItem or hasCallMenuItem runs before that, it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var menu: Menu

    override fun getActivityLayoutResId() = R.layout.posters_ad_list_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AdListUserProfileView>(R.id.userProfileView).visibility = View.VISIBLE
        val ad = arguments.getParcelable<Ad>("ad")
        val userId = arguments.getString("userId")
        // The launchers fill only one of these two keys: createAdIntent puts "ad" and start puts
        // "userId". The other value arrives as null.
        presenter.loadUserAdList(this, ad, userId)
    }

    override fun onDestroy() {
        presenter.cancelUserAdListSearch()
        super.onDestroy()
        // The shared ContactAction instance is disposed after the base teardown.
        ContactAction.getInstance().dispose()
    }

    override fun onStart() {
        super.onStart()

        // EventBus throws when the same subscriber registers twice, so the registration is checked
        // first.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStop() {
        // This pairs with onStart, so EULA dialog results are delivered only while the activity is
        // started.
        eventBus.unregister(this)
        super.onStop()
    }

    override fun onBackPressed() {
        // When the activity was opened from a deep link, back opens HomeActivity and finishes this
        // screen instead of using the default back handling.
        if (intent?.getBooleanExtra("com.ebay.app.DeepLink", false) == true) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun getInitialFragment(): BaseFragment? {
        val fragment = PosterAdListFragment()
        // A poster link brings only an ad holding the poster's id: search that poster's ads.
        val ad = arguments.getParcelable<Ad>("ad")
        // Search parameters that are already present are kept, such as those put in by
        // createAdIntent or createUserIntent.
        if (ad != null && !arguments.containsKey("search-parameters")) {
            arguments.putParcelable("search-parameters", posterSearchParameters(ad))
        }
        // The fragment gets the same bundle, including any parameters added just above.
        fragment.arguments = arguments
        return fragment
    }

    override fun getActivityTitle() = ""

    override fun configureSupportActionBar() {
        // With no toolbar, no support action bar is installed and the title is not updated.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar)
            supportActionBar?.apply {
                this.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled())
                this.setHomeButtonEnabled(isHomeButtonEnabled())
                this.setDisplayShowTitleEnabled(isShowTitleEnabled())
                updateActionBarTitle()
            }
        }
    }

    override fun atTopLevelScreen(): Boolean {
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        this.menu = menu
        // The presenter's answer becomes the return value, which decides whether the menu is
        // shown.
        return presenter.bindUserActivity()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // R.id.call is the item that addCallMenuItem creates.
        if (item.itemId == R.id.call) {
            presenter.callPoster()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showPhoneNumberNotAvailable() {
        ToastUtils.showToast(R.string.PhoneNumberNotAvailable, 1)
    }

    override fun showUserId(userId: String) {
        findViewById<AdListUserProfileView>(R.id.userProfileView).setUserId(userId)
    }

    override fun showAd(ad: Ad) {
        findViewById<AdListUserProfileView>(R.id.userProfileView).setAd(ad)
    }

    override fun callPoster(ad: Ad) {
        // Every outcome of the contact attempt is passed back to the presenter rather than handled
        // here. onStarted does nothing.
        ContactAction.getInstance().initiateContactWithOptions(ad, true, this@PostersAdListActivity, ContactAction.ContactActionType.PHONE_CALL, object : ContactAction.ContactCallback {
            override fun onStarted() {}

            override fun onUnavailable() {
                this@PostersAdListActivity.presenter.showNoPhoneNumberAction()
            }

            override fun onUriReady(uri: Uri) {
                this@PostersAdListActivity.presenter.showDialNumberAction(uri)
            }

            override fun onOffline() {
                this@PostersAdListActivity.presenter.showOfflineMessage()
            }
        })
    }

    override fun showEulaDialog() {
        eula.show(this)
    }

    override fun addCallMenuItem() {
        with(menu) {
            // The item uses group 0 and order 0. Its id, R.id.call, is what onOptionsItemSelected
            // and hasCallMenuItem look for.
            val item = add(0, R.id.call, 0, R.string.RespondCall)
            item.setIcon(R.drawable.ic_fab_phone_24dp)
            item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun hasCallMenuItem(): Boolean {
        // Returns true once addCallMenuItem has put the item into the current menu.
        return menu.findItem(R.id.call) != null
    }

    override fun dialNumber(uri: Uri) {
        // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
        val dialIntent = Intent(Intent.ACTION_DIAL)
        dialIntent.data = uri
        try {
            startActivity(dialIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "Attempt to dial on a device which does not support phone", e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(dialogEvent: DialogEvent) {
        // DialogEvents with any other tag are ignored.
        if ("eulaDialog" == dialogEvent.getTag()) {
            presenter.eulaDecisionMade(dialogEvent.getResult())
        }
    }

    fun updateNoAdsState(noAds: Boolean, userName: String?) {
        if (noAds) {
            // When userName is null or "", the AppUser string formatted with the app name is used;
            // when it is "Sam", "Sam" is used.
            val nonEmptyUserName = if (userName.isNullOrEmpty()) getString(R.string.AppUser, getString(R.string.app_name)) else userName
            val noActiveListMsg = getString(R.string.NoActiveListingsUser, nonEmptyUserName)
            findViewById<TextView>(R.id.publicProfileNoAdsTextView).text = noActiveListMsg
            // While the empty-state message is shown, the app bar cannot be dragged and the list
            // is hidden.
            setAppBarScrollable(false)
            findViewById<RelativeLayout>(R.id.publicProfileNoAdsContainerView).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.adRecyclerView).visibility = View.GONE
        } else {
            setAppBarScrollable(true)
            findViewById<RelativeLayout>(R.id.publicProfileNoAdsContainerView).visibility = View.GONE
            findViewById<RecyclerView>(R.id.adRecyclerView).visibility = View.VISIBLE
        }
    }

    companion object AdListLauncher {
        @JvmStatic
        fun createAdIntent(ad: Ad): Intent {
            val bundle = Bundle()
            bundle.putParcelable("ad", ad)
            bundle.putParcelable("search-parameters", posterSearchParameters(ad))

            val intent = Intent(AppContext.getContext(), PostersAdListActivity::class.java)
            intent.putExtra("args", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        private fun posterSearchParameters(ad: Ad): SearchParameters {
            // CAS ads are searched with the POA_ADMARKT origin, and every other ad with
            // POA_ORGANIC.
            val searchOrigin = when {
                ad.isCASAd -> SearchOrigin.POA_ADMARKT
                else -> SearchOrigin.POA_ORGANIC
            }
            return SearchParametersFactory.Builder().setUserId(ad.userId).setSearchOrigin(searchOrigin).build()
        }

        fun start(context: Context, userId: String) {
            val intent = createUserIntent(userId)
            context.startActivity(intent)
        }

        private fun createUserIntent(userId: String): Intent {
            // Only the user id is set. Unlike posterSearchParameters, no search origin is given.
            val searchParameters = SearchParametersFactory.Builder().setUserId(userId).build()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putParcelable("search-parameters", searchParameters)

            val intent = Intent(AppContext.getContext(), PostersAdListActivity::class.java)
            intent.putExtra("args", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

    private fun setAppBarScrollable(scrollable: Boolean) {
        val appBarLayoutParams = findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams as CoordinatorLayout.LayoutParams
        // A new Behavior replaces the current one on each call. Its drag callback keeps the
        // scrollable value passed in.
        val appBarBehavior = AppBarLayout.Behavior()
        appBarBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = scrollable
        })
        appBarLayoutParams.behavior = appBarBehavior
    }

}
