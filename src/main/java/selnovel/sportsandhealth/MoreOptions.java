/*
 * Opens the club's sport-and-health menu page inside a web view, appending the session ID read
 * from shared preferences as the "s" query parameter. The loading dialog is shown before the
 * request and closed by the page-finished callback of the last web view client set. JavaScript is
 * enabled, the back label finishes the activity, and onResume shows the offline alert whenever no
 * connection is found.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class MoreOptions extends Activity {

    private TextView back, custom_title;
    private android.webkit.WebView  web_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_layout);
        Log.v("Navigation", "MoreOptions");

        back = (TextView)findViewById(R.id.back);
        custom_title = (TextView)findViewById(R.id.custom);
        custom_title.setText("More Options");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Functions.showDialog("Loading, Please wait...", this);

        web_view = (android.webkit.WebView)findViewById(R.id.webview);
        web_view.setWebViewClient(new WebViewClient());
        WebSettings settings = web_view.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);

        String SessionID 		 = 		  SharedPreference.getValueFromStorage(getApplicationContext(), "SessionID", SharedPreference.USER_PREF_NAME);
        SharedPreference.getValueFromStorage(getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
        web_view.loadUrl(Globals.BASE_URL2+"SportAndHealthMenu.aspx?s="+SessionID);
        // Set after the first client and therefore the one in effect. Each finished load hides the
        // dialog, including loads of pages the user navigates to.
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
        // Runs on every resume, so returning from another app while offline shows the alert again.
        boolean cheker = Functions.haveNetworkConnection(MoreOptions.this);
        if(cheker == false) {
            Functions.alertDialog(MoreOptions.this);
        }
    }
}
