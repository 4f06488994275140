/*
 * Shows the club information web page for the user's favourite organization in a WebView. The page
 * address is built from the stored SessionID, Globals.NetworkID and the stored
 * FavoriteOrganizationID. A loading dialog opens before the load and closes when the page
 * finishes. Back closes the screen, and the all-locations link opens AllLocations.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class ClubInfo extends Activity {
	private TextView back;
	private android.webkit.WebView web_view;
	
	private TextView allLocations;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		Log.v("Navigation", "ClubInfo");
		back = (TextView) findViewById(R.id.back);
		allLocations = (TextView) findViewById(R.id.all_locations);
		allLocations.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		allLocations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(getApplicationContext(), AllLocations.class);
				startActivity(intent);
			}
		});
		Functions.showDialog("Loading, Please wait...", this);
		web_view = (android.webkit.WebView) findViewById(R.id.webview);

		web_view.setWebViewClient(new WebViewClient());
		WebSettings settings = web_view.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
		// JavaScript is turned on for the page shown in this WebView.
		settings.setJavaScriptEnabled(true);
		String SessionID = SharedPreference.getValueFromStorage(
				getApplicationContext(), "SessionID",
				SharedPreference.USER_PREF_NAME);
		String FavoriteOrganizationID = SharedPreference
				.getValueFromStorage(getApplicationContext(),
						"FavoriteOrganizationID",
						SharedPreference.USER_PREF_NAME);
		web_view.loadUrl("https://fitclub.example/(S(" + SessionID + "))/MobileClubInfo.aspx?n="
				+ Globals.NetworkID + "&c=" + FavoriteOrganizationID);
		Log.d("url for club indoe", "https://fitclub.example/(S(" + "***" + "))/MobileClubInfo.aspx?n="
				+ Globals.NetworkID + "&c=" + FavoriteOrganizationID );
		// Replaces the plain client set earlier; loadUrl works asynchronously, so onPageFinished
		// arrives after this call and reaches this client, which closes the dialog.
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				Functions.hideDialog();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, first launch included; without a connection it only shows an alert.
		boolean cheker = Functions.haveNetworkConnection(this);
		if (cheker == false) {
			Functions.alertDialog(this);
		}
	}

}
