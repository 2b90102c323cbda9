/*
 * Settings screen that registers itself as listener on each row in onCreate and then acts by row
 * key in onPreferenceClick: it opens the store page, writes bug-report and suggestion emails,
 * shows the bundled licence text, or opens web pages. The network-size list goes through
 * onPreferenceChange instead, which mirrors the chosen value into an int "cidr" entry of the
 * default shared preferences. Both listeners use the sharedPreferences field, which onCreate
 * assigns last, so it has to stay assigned there before any row can be clicked.
 */
package com.dornera.eznetscan.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.view.MenuItem;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.ShareUtils;
import com.dornera.eznetscan.util.UiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public class ApplicationSettingsPreferenceActivity extends BasePreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	private Preference suggestionPreference;
	private Preference bugReportPreference;
	private Preference licensePreference;
	private Preference feedbackPreference;
	private Preference helpPreference;
	private Preference moreFromDeveloperPreference;
	private Preference websitePreference;

	private ListPreference maxNetworkSizePreference;
	private CheckBoxPreference backgroundNotificationPreference;
	private CheckBoxPreference privacyModePreference;

	private SharedPreferences sharedPreferences;
	/**
	 * Set once in onCreate; it picks both the store named in the feedback summary and the link
	 * opened on a feedback click.
	 */
	private boolean isAmazonStore;

	/**
	 * Reads the asset eula/EULA_Ver_1.0.txt as UTF-8 in 1024-char chunks into one string; if
	 * opening or reading throws IOException, the empty string is returned and the licence dialog
	 * shows no text.
	 */
	private String readEulaText() {
		String licenseText = "";
		AssetManager assetManager = getAssets();
		InputStream licenseStream;
		try {
			licenseStream = assetManager
					.open("eula/EULA_Ver_1.0.txt");
			if (licenseStream != null) {
				StringWriter sw = new StringWriter();
				try {
					Reader reader = new BufferedReader(
							new InputStreamReader(licenseStream, "UTF-8"));
					char[] buffer = new char[1024];
					int n;
					while ((n = reader.read(buffer)) != -1) {
						sw.write(buffer, 0, n);
					}
				} finally {
					// The stream is closed even when a read throws; the IOException then reaches
					// the outer catch and the empty string is returned.
					licenseStream.close();
				}
				licenseText = sw.toString();
			}
		} catch (IOException e) {

		}
		return licenseText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		addPreferencesFromResource(R.xml.pref_layout);
		// Must run before the summary below, which names the Amazon store or Google Play from this
		// flag.
		isAmazonStore=UiUtils.isAmazonDevice();

		feedbackPreference = findPreference("feedback_on_market");
		String googlePlay=getString(R.string.store_name_google_play);
		String msg=isAmazonStore?getString(R.string.store_name_amazon_store):googlePlay;
		feedbackPreference.setSummary(getString(R.string.preferences_feedbackonmarket_summary,msg));
		bugReportPreference = findPreference("bug_report");
		suggestionPreference = findPreference("suggestion");
		helpPreference = findPreference("help");
		moreFromDeveloperPreference = findPreference("more_from_developer");
		websitePreference = findPreference("website");
		licensePreference = findPreference("license");

		maxNetworkSizePreference = (ListPreference) findPreference("max_network_size");

		backgroundNotificationPreference = (CheckBoxPreference) findPreference("backgroud_notification");

		privacyModePreference = (CheckBoxPreference) findPreference("privacy_mode");


		feedbackPreference.setOnPreferenceClickListener(this);
		suggestionPreference.setOnPreferenceClickListener(this);
		helpPreference.setOnPreferenceClickListener(this);
		moreFromDeveloperPreference.setOnPreferenceClickListener(this);
		websitePreference.setOnPreferenceClickListener(this);
		bugReportPreference.setOnPreferenceClickListener(this);
		licensePreference.setOnPreferenceClickListener(this);

		// onPreferenceClick has no branch for these two keys, so it returns false for them.
		backgroundNotificationPreference.setOnPreferenceClickListener(this);
		privacyModePreference.setOnPreferenceClickListener(this);

		maxNetworkSizePreference.setOnPreferenceChangeListener(this);
		/* Load Preference */
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
			result = true;
		}
		else
		{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Stores the chosen entry as an int under "cidr"; newValue must be a decimal string or
	 * parseInt throws NumberFormatException. Returning true also lets the ListPreference keep its
	 * own string value, so picking "24" commits cidr=24 and leaves the list at "24".
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		boolean result = false;

		String key = preference.getKey();
		if (key.equalsIgnoreCase("max_network_size")) {

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("cidr",
					Integer.parseInt(newValue.toString()));
			// commit() writes synchronously, so the getInt below reads this value; its -1 default
			// appears only if nothing is stored under "cidr".
			editor.commit();
			/* Do not remove start */
			int storedCidr = sharedPreferences.getInt("cidr", -1);
			// The list then shows the value read back from storage, matching what is stored.
			maxNetworkSizePreference.setValue(String.valueOf(storedCidr));
			/* Do not remove end */
			result = true;
		}

		return result;
	}

	/**
	 * Dispatches on the row key. Handled keys return true, except help, more_from_developer and
	 * website, which return whatever startActivitySafely reports; unknown keys return false.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {

		boolean result = false;

		String key = preference.getKey();
		if (key.equals("feedback_on_market")) {

			sharedPreferences.edit()
					.putBoolean("rate_on_market", true)
					.commit();

			String packageName=getPackageName();
			String uri=null;
			if(isAmazonStore)
			{
				uri=getString(R.string.amazon_store_app_url);
			}
			else
			{
				if (CommonUtils.isPackageInstalled(this, "com.android.vending")) {
					uri="market://details?id=" + packageName;
				} else {
					uri=getString(R.string.google_play_app_url);
				}
			}
			UiUtils.startActivitySafely(this, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			result = true;
		} else if (key.equals("bug_report")) {
			// Each entry is a label resource, a space and its value; nothing is added after a
			// value, so any line breaks between entries can only come from the string resources.
			StringBuilder mailBody = new StringBuilder();
			mailBody.append(CommonUtils.getString(getApplicationContext(),
					R.string.email_bugreport_body));

			mailBody.append(CommonUtils.getString(getApplicationContext(),
					R.string.network_msg));
			mailBody.append(" ");
			mailBody.append(isNetworkConnected() ? CommonUtils.getString(
					getApplicationContext(),
					R.string.network_state_connected) : CommonUtils.getString(
					getApplicationContext(),
					R.string.network_state_disconnected));

			mailBody.append(CommonUtils.getString(getApplicationContext(),
					R.string.device_model));
			mailBody.append(" " + Build.MODEL);

			mailBody.append(CommonUtils.getString(getApplicationContext(),
					R.string.device_manuf));
			mailBody.append(" " + Build.MANUFACTURER);

			mailBody.append(CommonUtils.getString(getApplicationContext(),
					R.string.device_os));
			mailBody.append(" " + Build.VERSION.RELEASE);

			String toEmailAddress = CommonUtils.getString(
					getApplicationContext(), R.string.support_email);
			String supportAddress[] = { toEmailAddress };
			String subject = CommonUtils.getString(getApplicationContext(),
					R.string.email_bugreport_subject);
			ShareUtils.sendEmail(this, supportAddress, subject,
					mailBody.toString(), false);

			result = true;
		} else if (key.equals("license")) {

			String licenseText = readEulaText();
			UiUtils.showDialog(this, getString(R.string.preferences_license_title),
					licenseText);
			result = true;
		} else if (key.equals("suggestion")) {
			String supportAddresses[] = { getString(R.string.support_email) };
			ShareUtils.sendEmail(this, supportAddresses,
					getString(R.string.preferences_suggestion_title),
					getString(R.string.suggestion_email_body), false);
			result = true;
		} else if (key.equals("help")) {
			// These three rows open a fixed URL from string resources; their click result is
			// whether the activity could be started.
			result = UiUtils.startActivitySafely(this,
          new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_url_help))));
		} else if (key.equals("more_from_developer")) {
      result = UiUtils.startActivitySafely(this,
          new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(getString(R.string.more_from_developer_url))));
		} else if (key.equals("website")) {
      result = UiUtils.startActivitySafely(this,
          new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(getString(R.string.web_url))));
		}

		return result;
	}
}
