/*
 * Shows a full-screen WebView with the server's menu page for the current session, under a "More
 * Options" title with a back link that closes the activity. A progress dialog is shown before
 * loading and hidden when the page finishes. Each time the activity resumes, it checks
 * connectivity and shows an alert when offline.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class Favorites extends Activity {
    private android.webkit.WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_layout);
        Log.v("Navigation", "MoreOptions");
        back = (TextView) findViewById(R.id.back);
        custom_title = (TextView) findViewById(R.id.custom);
        custom_title.setText("More Options");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Favorites.this.finish();
            }
        });
        Functions.showDialog("Loading, Please wait...", this);
        web_view = (android.webkit.WebView) findViewById(R.id.webview);
        // This client is replaced at the end of onCreate; page loading is asynchronous, so the
        // later client, which hides the progress dialog, is the one that receives onPageFinished.
        web_view.setWebViewClient(new WebViewClient());
        WebSettings webSettings = web_view.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        String SessionID = SharedPreference.getValueFromStorage(
                getApplicationContext(), "SessionID", SharedPreference.USER_PREF_NAME);
        SharedPreference.getValueFromStorage(
                getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
        // The stored session ID is passed as the "s" query parameter so the page opens for the
        // logged-in user.
        web_view.loadUrl(Globals.BASE_URL2 + "SportAndHealthMenu.aspx?s=" + SessionID);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView viewx, String urll) {
                Functions.hideDialog();
            }
        });
    }

    private TextView back, custom_title;

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the foreground, but it only alerts; the page is not
        // reloaded when the connection comes back.
        boolean cheker = Functions.haveNetworkConnection(this);
        if (!cheker) {
            Functions.alertDialog(this);
        }

    }
}
