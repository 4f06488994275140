/*
 * Shows the server's password reset page in a WebView with JavaScript enabled, behind a progress
 * dialog that the second WebViewClient hides once the page finishes loading. The back link closes
 * the activity. Each time the activity resumes, it checks connectivity and shows an alert when
 * there is no network.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class ForgotPassword extends Activity {
    private TextView back;
    private android.webkit.WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        Log.v("Navigation", "ForgotPassword");
        // The dialog is shown before the layout lookups, so it covers the whole time the page
        // takes to load.
        Functions.showDialog("Loading, Please wait...", this);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotPassword.this.finish();
            }
        });
        web_view = (android.webkit.WebView) findViewById(R.id.webview);
        web_view.setWebViewClient(new WebViewClient());
        WebSettings webSettings = web_view.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        // The page address is the base URL plus a fixed page name and query; nothing about the
        // user is sent.
        web_view.loadUrl(Globals.BASE_URL2 + "MobileForgotPassword.aspx?n=89");
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView viewx, String urll) {
                Functions.hideDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network check repeats on every resume, not only the first, and only shows an alert.
        boolean cheker = Functions.haveNetworkConnection(this);
        if (!cheker) {
            Functions.alertDialog(this);
        }
    }
}
