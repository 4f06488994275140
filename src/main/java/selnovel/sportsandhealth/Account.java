/*
 * Shows a portal page in a WebView, chosen by the "checker" intent extra. "settings" retitles the
 * screen and loads the settings page for the stored AppUserID; any other value loads the account
 * page with the stored SessionID. A loading dialog stays up until the page finishes, and onResume
 * warns when there is no network connection.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class Account extends Activity {
    android.webkit.WebView web_view;
	private TextView back, title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		
		back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        
        // The launching intent must supply "checker". getStringExtra returns null when it is
        // absent, and checker.equals would then throw.
        String checker = getIntent().getStringExtra("checker");
        if(checker.equals("settings")){
        	title.setText("Settings");
        }
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
     Functions.showDialog("Loading, Please wait...", this);
		web_view = (android.webkit.WebView) findViewById(R.id.webview);
		web_view.setWebViewClient(new WebViewClient());
		WebSettings settings = web_view.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        String SessionID = SharedPreference.getValueFromStorage(getApplicationContext(), "SessionID", SharedPreference.USER_PREF_NAME);
        String AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        SharedPreference.getValueFromStorage(getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
		if(checker.equals("settings")){
			String url = "https://portal.example/ProfileMobile.aspx?n="+  Globals.NetworkID+"&a="+AppUserID+"&page=settings";
			web_view.loadUrl(url);

		}else{
            String new_url = "https://portal.example/MyVibePortalSH.aspx?n=" + Globals.NetworkID + "&s=" + SessionID + "&p=account";
            String s = "http://portal.example/MyVibePortalSH.aspx?n="+Globals.NetworkID+"&p=account&a="+AppUserID;
            Log.d("****************", " n=" + Globals.NetworkID + "&p=account");
            web_view.loadUrl(new_url);
		}
		 // This client replaces the one set earlier. Because the page loads asynchronously, this
		 // one receives onPageFinished and hides the dialog shown before loading.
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
        // Checked on every resume, including the first, so coming back to the screen after losing
        // connection also shows the alert.
        boolean cheker = Functions.haveNetworkConnection(this);
        if(false == cheker) {
            Functions.alertDialog(this);
        }
    }
}
