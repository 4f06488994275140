/*
 * Shows a server-hosted guest page under the title "Bring A Friend" in a WebView for the stored
 * app user. It follows the same steps as the other WebView screens: a dialog opens before the load
 * and is hidden when the page finishes, the back label finishes the screen, and connectivity is
 * checked on every resume.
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

public class BringFriend extends Activity {
	private TextView back, custom_title;
	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		Log.v("Navigation", "BringFriend");
		back = (TextView) findViewById(R.id.back);
		custom_title = (TextView) findViewById(R.id.custom);
		custom_title.setText("Bring A Friend");

		this.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BringFriend.this.finish();
			}
		});
		Functions.showDialog("Loading, Please wait...",this);
		String value = SharedPreference.getValueFromStorage(getApplicationContext(),"AppUserID",SharedPreference.USER_PREF_NAME);
		web_view = (WebView) findViewById(R.id.webview);
		web_view.setWebViewClient(new WebViewClient());
		WebSettings ws = web_view.getSettings();
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setJavaScriptEnabled(true);
		// The stored AppUserID is sent as the a query parameter next to a fixed n parameter.
		web_view.loadUrl(Globals.BASE_URL2 + "MobileGuest.aspx?n=89&a="+value);
		// This client replaces the plain one set earlier, so its onPageFinished is the one that
		// closes the loading dialog.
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
		// When no network connection is found, an alert dialog is shown on each resume, including
		// the first one after onCreate.
		boolean cheker = Functions.haveNetworkConnection(this);
		if(!cheker)
		{
			Functions.alertDialog(this);
		}
	}
}
