/*
 * Shows the server's menu page in a WebView with JavaScript enabled, identifying the user by the
 * stored SessionID in the query string. A loading dialog covers the screen until the WebViewClient
 * reports that the page has finished. onResume shows an alert whenever there is no network
 * connection.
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

public class VibingWith extends Activity {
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

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Functions.showDialog("Loading, Please wait...", this);
        web_view = (WebView) findViewById(R.id.webview);
        web_view.setWebViewClient(new WebViewClient());
        WebSettings webSettings = web_view.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        web_view.getSettings().setJavaScriptEnabled(true);
        // SessionID comes from the same user preferences file that other screens read AppUserID
        // from, and it is sent as the s parameter.
        String SessionID = SharedPreference.getValueFromStorage(getApplicationContext(), "SessionID", SharedPreference.USER_PREF_NAME);
        SharedPreference.getValueFromStorage(getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
        web_view.loadUrl(Globals.BASE_URL2 + "SportAndHealthMenu.aspx?s=" + SessionID);

        // This client replaces the default one installed above, and its onPageFinished closes the
        // dialog opened before loading.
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
        // The check runs on every resume, including the first one after onCreate, so the alert can
        // appear over the loading dialog.
        boolean cheker = Functions.haveNetworkConnection(this);
        if (!cheker) {
            Functions.alertDialog(this);
        }

    }
}
