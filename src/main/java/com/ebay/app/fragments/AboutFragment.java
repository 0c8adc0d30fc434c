/*
 * Builds the About screen. Each row of the inflated layout gets its label and uses this fragment
 * as its click listener, while the survey and change-country rows are hidden when the settings
 * rule them out. onCreate opens the ApiConstants helper that onCreateView needs to turn the logged
 * post and search category ids into names, and onDestroy closes it. onClick dispatches by view id
 * to an email or web-form support contact, a pushed fragment, a share chooser or a country dialog,
 * and the support paths include the version, OS, area and categories. The country dialog's result
 * arrives in finishWithResult, which ends the host activity.
 */
package com.ebay.app.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.e;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.AppResources2;
import com.ebay.app.LayoutIds;
import com.ebay.app.StringResources;
import com.ebay.app.config.AppConstants;
import com.ebay.app.config.AppLocale;
import com.ebay.app.config.AppSettings;
import com.ebay.app.data.db.ApiConstants;
import com.ebay.app.data.db.LocationDatabase;
import com.ebay.app.fragments.dialogs.CountrySelectDialogFragment;
import com.ebay.app.fragments.dialogs.ILocationListener;
import com.ebay.app.fragments.dialogs.ShareDialogFragment;
import com.ebay.app.model.Location;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.AppUtils;
import com.ebay.app.util.LoggingConfig;
import com.ebay.app.util.analytics.GAL_Dimensions;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * About the app
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener, ILocationListener {

	/**
	 * Kept so that onResume can hide the survey row after the view has already been built.
	 */
	private View rootView;
	/**
	 * Created in onCreate and closed in onDestroy; encodeCategory uses it each time the view is
	 * built.
	 */
	private ApiConstants helper;
	/**
	 * These category display names are computed once in onCreateView and later written into the
	 * support email or contact form.
	 */
	private String      postCategory;
	private String      searchCategory;
	/**
	 * Starts empty, so the support texts still build when the package version cannot be read;
	 * getVersionSuffix splits this value on dots.
	 */
	private String      versionName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.trackPageView("About");
		rootView = inflater.inflate(LayoutIds.about_fragment, container, false);
		
		LinearLayout terms = (LinearLayout)rootView.findViewById(AppResources2.termcondition);
		TextView aboutText = (TextView)terms.findViewById(AppResources2.abouttext);
		aboutText.setText(getResources().getString(StringResources.TermsOfUse));
		terms.setOnClickListener(this);
		
		LinearLayout survey = (LinearLayout)rootView.findViewById(AppResources2.survey);
		// Without a survey URL the row is removed entirely instead of being left visible with no
		// click listener.
		if(AppSettings.getInstance().surveyUrl != null) {
			aboutText = (TextView)survey.findViewById(AppResources2.abouttext);
			aboutText.setText(getResources().getString(StringResources.TakeOurSurvey));
			survey.setOnClickListener(this);
		}
		else {
			survey.setVisibility(View.GONE);
		}
		
		LinearLayout recommend = (LinearLayout)rootView.findViewById(AppResources2.recommend);
		aboutText = (TextView)recommend.findViewById(AppResources2.abouttext);
		aboutText.setText(getResources().getString(StringResources.RecommendAppCell));
		recommend.setOnClickListener(this);
		
		LinearLayout contact = (LinearLayout)rootView.findViewById(AppResources2.contactus);
		aboutText = (TextView)contact.findViewById(AppResources2.abouttext);
		aboutText.setText(getResources().getString(StringResources.ContactAppSupport));		
		contact.setOnClickListener(this);
		
		LinearLayout copyright = (LinearLayout)rootView.findViewById(AppResources2.copyright);
		aboutText = (TextView)copyright.findViewById(AppResources2.abouttext);
		aboutText.setText(getResources().getString(StringResources.Copyright));		
		copyright.setOnClickListener(this);
		
		if (AppSettings.getInstance().countrySwitchEnabled && AppSettings.getInstance().hasMultipleCountries) {
			// display change country option
			LinearLayout changeCountry = (LinearLayout)rootView.findViewById(AppResources2.change_country);
			aboutText = (TextView)changeCountry.findViewById(AppResources2.abouttext);
			aboutText.setText(getResources().getString(StringResources.ChangeCountry));		
			changeCountry.setOnClickListener(this);
		} else {
			// don't display change country option
			rootView.findViewById(AppResources2.change_country).setVisibility(View.GONE);
		}
		
		LinearLayout version = (LinearLayout)rootView.findViewById(AppResources2.version);
		aboutText = (TextView)version.findViewById(AppResources2.abouttext);
		aboutText.setText(getResources().getString(StringResources.Version));
		try {
	        // Flag 0 requests no extra package details, because only versionName is read.
	        PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
	        versionName = pInfo.versionName;
			// In debug builds, add the revision id to the version number and mark the debug version
	    	if (AppContext.getInstance().isDebugBuild()) {
	    		versionName += getVersionSuffix() + " DEBUG";
	    	}
			TextView aboutVersionText = (TextView)version.findViewById(AppResources2.aboutversion);
			aboutVersionText.setText(versionName);
	    } catch (Exception e) {
	    	// No version available, the version text stays empty
	    }

		// Resolved here, not on click, so the names reflect the categories selected when the view
		// was built. This needs the helper that onCreate created.
		this.postCategory = this.getPostCategoryName();
		this.searchCategory = this.getSearchCategoryName();	

		return rootView;
	}
	
	/*
	 * Resolves the selected post category to its display name.
	 */
	private String getPostCategoryName() {
		String name = LoggingConfig.getPostCategoryId();

		// A null id means no category is logged, which is shown as the all-ads label; an empty id
		// is passed on and handled by encodeCategory.
		if(name != null) {
			return encodeCategory(name);
		} else {
			return this.getString(StringResources.AllAds);
		}		
	}
	
	private String getSearchCategoryName() {	
		String name = LoggingConfig.getSearchCategoryId();

		// Follows the same rule as getPostCategoryName, but uses the search category id.
		if(name != null) {
			return encodeCategory(name);
		} else {
			return getString(StringResources.AllAds);
		}
	}
	
	private String encodeCategory(String cat) {
		// An empty id is swapped for the default category id, so the helper still returns a real
		// category name instead of nothing matching.
		if(cat.equals("")) {
			cat = ApiConstants.DEFAULT_CATEGORY_ID;
		}

		return helper.getCategoryName(cat);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate; the names already cached in postCategory and
		// searchCategory stay usable.
		helper.close();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ApiConstants();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((e)getActivity()).g().a(StringResources.About);

		// Checked on every resume so the survey row disappears once the surveyDone preference is
		// set, even though onCreateView built the row as visible.
		SharedPreferences prefs = getActivity().getSharedPreferences("EbayPrefs", 0);
		if (prefs.getBoolean("surveyDone", false)) {
			rootView.findViewById(AppResources2.survey).setVisibility(View.GONE);
		}
	}
	
	/**
	 * @see ILocationListener#finishWithResult(String)
	 */
	@Override public void finishWithResult(String result) {
		// Hands the chosen result to AppUtils, then reports RESULT_FINISHED and closes the whole
		// host activity, not just this fragment.
		AppUtils.processResult(getActivity(), result);
		getActivity().setResult(AppConstants.RESULT_FINISHED);
		getActivity().finish();
	}
	
	private String getVersionSuffix() {
		String version = "";
		// Check if revision has already been added to version name
		String[] versionParts = versionName.split("\\.");
		if (versionParts.length > 3) {
			// Revision has already been added, so just return empty string
			return version;
		} else {
			version = (AppContext.revisionId != null) ? "." + AppContext.revisionId : "";
			return version;
		}
	}

	@Override
	public void onClick(View v) {
		// When the country name is Australia, support goes through the web contact form; every
		// other country opens an email draft.
		if(v.getId() == AppResources2.contactus) {
			if(AppSettings.getInstance().countryName.equals("Australia")) {
				openWebContactForm();
			}
			else {
				sendEmail();
			}
		} else if(v.getId() == AppResources2.copyright) {
			pushFragment(new CopyrightFragment());
		} else if(v.getId() == AppResources2.survey) {
			// Two events, begin and attempt, are both logged before the survey fragment is pushed.
			trackEvent("About",
					"About",
					"FeedbackBegin",
					GAL_Dimensions.getDimensions());	
			trackEvent("About",
					"About",
					"FeedbackAttempt",
					GAL_Dimensions.getDimensions());	
			pushFragment(new SurveyFragment());
		} else if(v.getId() == AppResources2.termcondition) {
			WebViewFragment fragment = new WebViewFragment();
			Bundle bundle = new Bundle();
			// The bundle is attached before it is filled. The fragment keeps the same Bundle
			// instance, so the URL and title put in below still reach it.
			fragment.setArguments(bundle);
			
			// The Canadian locale uses the main terms URL only for the en-CA code and the
			// alternate URL for any other Canadian code; all other locales use the main URL.
			if(AppSettings.getInstance().getLocale() == AppLocale.LocaleCA) {
				if(AppSettings.getInstance().getLocaleCode().equals("en-CA")) {
					bundle.putString("URL", AppSettings.getInstance().termsOfUseUrl);
				} else {
					bundle.putString("URL", AppSettings.getInstance().alternateTermsOfUseUrl);
				}
			} else {
				bundle.putString("URL", AppSettings.getInstance().termsOfUseUrl);
			}				
			bundle.putString("title", getResources().getString(StringResources.TermsOfUse));
			pushFragment(fragment);
		} else if(v.getId() == AppResources2.recommend) {
			String bodyFormat = getResources().getString(StringResources.RecommendBodyFormat);
			String appName = getResources().getString(StringResources.brand_name);
			String url= AppSettings.getInstance().appStoreUrl;
			// bodyFormat receives the app name as its first format argument and the store URL as
			// its second.
			String body =  String.format(bodyFormat, appName, url);
			
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringResources.RecommendSubjectFormat));
			sendIntent.putExtra(Intent.EXTRA_TEXT, body);
			sendIntent.putExtra("SHARE_FROM_KEY", false);
			
			ShareDialogFragment share = ShareDialogFragment.newInstance(sendIntent, getString(StringResources.Select), "RecommendApp");
			share.show(getActivity(), getFragmentManager(), share.getClass().getName());
		} else if(v.getId() == AppResources2.change_country) {
			SharedPreferences prefs = getActivity().getSharedPreferences("EbayPrefs",0);
			String selectedLocationID = prefs.getString("SelectedAppCountry","");
			
			// A missing stored country id becomes 0 before the dialog is opened.
			if (selectedLocationID.equals("")) {
				selectedLocationID = "0";
			}
			CountrySelectDialogFragment countryDialog = CountrySelectDialogFragment.newInstance(selectedLocationID,true,getClass().getName());
			countryDialog.show(getActivity(), getFragmentManager(), CountrySelectDialogFragment.class.getName());
		}
	}

	private void sendEmail() {
		
		this.trackEvent("About", "About", "CSEmailBegin", GAL_Dimensions.getDimensions());
		// Only the support subject is Uri-encoded at this point. The space before the version and
		// any other spaces left are turned into %20 further down.
		StringBuilder uriBuilder = new StringBuilder().append("mailto:")
				.append(AppSettings.getInstance().supportEmail).append("?subject=")
				.append(Uri.encode(AppSettings.getInstance().supportEmailSubject)).append(" ").append(versionName).append(getVersionSuffix());
		// Leaves two blank lines at the top for the user's text, followed by the device, OS and
		// app version with suffix.
		String body = AppConstants.LINE_BREAK + AppConstants.LINE_BREAK + "Device: Android" + AppConstants.LINE_BREAK + "OS: " + Build.VERSION.RELEASE + AppConstants.LINE_BREAK + "App: " + versionName + getVersionSuffix() + AppConstants.LINE_BREAK;
		LocationDatabase db;	
		String selectedLocationID = LocationDatabase.getSelectedLocationId();
		db = new LocationDatabase();
		// Reads the location path of the selected location, and the database is closed straight
		// after reading it.
		ArrayList<Location> list = db.getLocationPath(selectedLocationID);
		db.close();
		body += "Area: " + AppContext.getInstance().getAreaName();
		// Walks the path from the last entry back to the first and skips names that are null or
		// the literal text null. For example, a path [A, B] appends B and then A after the area
		// name, each with the separator in front.
		for (int i=list.size(); i>0; i--) {
			if (list.get(i-1).getLocationName() != null && !list.get(i-1).getLocationName().equals("null")) {
				body += AppConstants.LOCATION_SEPARATOR + list.get(i-1).getLocationName();
			}
		}
		body += AppConstants.LINE_BREAK + "Search Category: " + searchCategory + AppConstants.LINE_BREAK;
		body += "Post Category: " + postCategory + AppConstants.LINE_BREAK;		
		body += AppConstants.LINE_BREAK;
		// The whole body is encoded, so its line breaks and separators survive inside the mailto
		// query.
		uriBuilder.append("&body=").append(Uri.encode(body));
		
		// Encode the remaining spaces as %20 so the mail text stays readable
		String uriStr = uriBuilder.toString().replace(" ","%20");
		Uri uri = Uri.parse(uriStr);
		
		Intent emailAppsIntent = new Intent(Intent.ACTION_SENDTO);
		emailAppsIntent.setType("message/rfc822");
		emailAppsIntent.setData(uri);
		
		Intent chooser = Intent.createChooser(emailAppsIntent,
				getResources().getString(StringResources.Select));
		// The chooser starts only if some app can handle the email intent; otherwise the click
		// does nothing.
		if (emailAppsIntent.resolveActivity(AboutFragment.this.getActivity().getPackageManager()) != null) {
			startActivity(chooser);
		}
	}
	
	/*
	 * Opens the web contact form in a browser, passing the data as URL parameters
	 */
	private void openWebContactForm() {
		
		this.trackEvent("About", "About", "CSEmailBegin", GAL_Dimensions.getDimensions());
		String os = Build.VERSION.RELEASE;

		LocationDatabase db;	
		String selectedLocationID = LocationDatabase.getSelectedLocationId();
		db = new LocationDatabase();
		// This form sends only the area name of the selected location, not the full location path
		// that the email uses.
		String area = db.getAreaName(selectedLocationID);
		db.close();
		
		// Each value is URL-encoded so that an ampersand or space inside it cannot break the
		// query. The post category is not part of this form.
		String postfields = "device=" + URLEncoder.encode("Android") + "&os=" + URLEncoder.encode(os) + "&appVersion=" + URLEncoder.encode(versionName + getVersionSuffix()) + "&area=" + URLEncoder.encode(area) + "&searchCategory=" + URLEncoder.encode(searchCategory);

		Intent i = new Intent(Intent.ACTION_VIEW);
		// The parameters are joined with an ampersand, which assumes contactFormUrl already
		// carries a query string.
		i.setData(Uri.parse(AppSettings.getInstance().contactFormUrl+"&"+postfields));

		// As with email, the browser opens only when some app can handle the view intent.
		if (i.resolveActivity(AboutFragment.this.getActivity().getPackageManager()) != null) {
			startActivity(i);
		}
	}
}
