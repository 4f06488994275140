/*
 * Shows a web page in an embedded WebView, using the "final_url" intent extra as the address and
 * the "title" extra in a custom header. A loading dialog opens in onCreate, and the WebViewClient
 * closes it when a page finishes; the back label finishes the activity.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebView extends Activity{
	
	public static final String ARG_PAGE = "ARG_PAGE";
	
	private android.webkit.WebView wv;
	private ProgressDialog progressBar;
	private String url;
	private String title;
	private TextView back;
	private TextView custom_title;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		
		url = getIntent().getStringExtra("final_url");
		title = getIntent().getStringExtra("title");
		
		progressBar = ProgressDialog.show(this, "", "Loading...");
		custom_title = (TextView)findViewById(R.id.custom);
		Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/Oswald-Regular.ttf"); 
		custom_title.setTypeface(type);				
		back = (TextView)findViewById(R.id.back);
		
		// Titles longer than 18 characters drop to 14sp so they fit the header, while shorter ones
		// keep the layout's size.
		if(title.length()>18)
		custom_title.setTextSize(14);
		custom_title.setText(title);
		wv = (android.webkit.WebView)findViewById(R.id.webview);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				// Returning true after loading the link here keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
                return true;
			}
			
			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				// onPageFinished can fire more than once, for example on redirects, so the dialog
				// is dismissed only while it is still showing.
				if (progressBar.isShowing()) {
		            progressBar.dismiss();
		        }
			}
			
			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				
			}
		});
		wv.getSettings().setJavaScriptEnabled(true);
		Log.d("URL IS ", " "+url);
		wv.loadUrl(url);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
									
			}
		});
	}
}
