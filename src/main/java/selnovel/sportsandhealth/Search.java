/*
 * Shows a server-hosted class finder page in a WebView titled "Find Activity", with a back label
 * that closes the screen. The request carries the stored app user ID and favourite organization
 * ID. A loading dialog covers the WebView until the page finishes, and each resume checks for a
 * network connection.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class Search extends Activity {

	private WebView web_view;
	private TextView back;
	private TextView custom_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		Log.v("Navigation", "Search");
		back = (TextView) findViewById(R.id.back);
		custom_title = (TextView) findViewById(R.id.custom);
		custom_title.setText("Find Activity");

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Shown before any preference reads or loading, and hidden only by onPageFinished in the
		// client set below.
		Functions.showDialog("Loading, Please wait...", Search.this);
		String FavoriteOrganizationID = SharedPreference
				.getValueFromStorage(getApplicationContext(),
						"FavoriteOrganizationID",
						SharedPreference.USER_PREF_NAME);

		web_view = (WebView) findViewById(R.id.webview);
		web_view.setWebViewClient(new WebViewClient());
		WebSettings webSettings = web_view.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		String AppUserID = SharedPreference.getValueFromStorage(
				getApplicationContext(), "AppUserID",
				SharedPreference.USER_PREF_NAME);
		// Both IDs are read from the user preference file; the n parameter is fixed in the URL.
		web_view.loadUrl(Globals.BASE_URL2 + "MobileClasses.aspx?n=89&a="
				+ AppUserID + "&c=" + FavoriteOrganizationID);
		// This second client takes the place of the one set above, so its onPageFinished is what
		// closes the dialog.
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Functions.hideDialog();

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on each resume, the first one included; an offline result only raises an alert
		// and leaves the WebView as it is.
		boolean cheker = Functions.haveNetworkConnection(Search.this);
		if (cheker == false) {
			Functions.alertDialog(Search.this);
		}

	}

}
