/*
 * Shows a server-hosted menu page under the title "More Options" in a WebView, using the stored
 * session ID. A progress dialog opens before the load and is closed by the page-finished callback,
 * and the back label finishes the screen. Each time the screen resumes it checks connectivity and
 * shows an alert dialog if there is no network.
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

public class Badges extends Activity {
	private TextView back, custom_title;
	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		Log.v("Navigation", "MoreOptions");
		back = (TextView) findViewById(R.id.back);
		custom_title = (TextView) findViewById(R.id.custom);
		custom_title.setText("More Options");

		this.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Badges.this.finish();
			}
		});
		Functions.showDialog("Loading, Please wait...",this);
		web_view = (WebView) findViewById(R.id.webview);
		web_view.setWebViewClient(new WebViewClient());
		WebSettings ws = web_view.getSettings();
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setJavaScriptEnabled(true);
		String SessionID = SharedPreference.getValueFromStorage(getApplicationContext(),"SessionID",SharedPreference.USER_PREF_NAME);
		String FavoriteOrganizationID = SharedPreference.getValueFromStorage(getApplicationContext(),"FavoriteOrganizationID",SharedPreference.USER_PREF_NAME);
		// The stored SessionID is passed to the page as the s query parameter.
		web_view.loadUrl(Globals.BASE_URL2+"SportAndHealthMenu.aspx?s="+SessionID);

		// This client replaces the one set earlier, so only its onPageFinished runs; without it
		// the loading dialog would never be hidden.
		web_view.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				Functions.hideDialog();
			}
		});
	}

	@Override
	public void onResume(){
		super.onResume();
		// The check runs on every resume, including the first one right after onCreate, so the
		// alert can appear while the page is still loading.
		boolean cheker = Functions.haveNetworkConnection(this);
		if(!cheker)
		{
			Functions.alertDialog(this);
		}
	}
}
