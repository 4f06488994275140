/*
 * A fragment that shows one web page in a WebView with JavaScript turned on, and takes its page
 * number and URL from its argument bundle. The factory and its subclasses' factories go through
 * withArgs, so the arguments come back when the system recreates the fragment.
 */
package selnovel.sportsandhealth.webviews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import selnovel.sportsandhealth.R;

/**
 * A tab of ClubScheduleFragments that shows the page at its url.
 */
public class ContactWebview extends Fragment {
	public static final String ARG_PAGE = "ARG_PAGE";
	public static final String ARG_URL = "ARG_URL";

	public static ContactWebview newInstance(int page, String url) {
		return withArgs(new ContactWebview(), page, url);
	}

	/**
	 * The method is generic so a subclass's factory gets its own type back without a cast.
	 */
	static <T extends Fragment> T withArgs(T fragment, int page, String url) {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		args.putString(ARG_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		WebView web_view = (WebView) view.findViewById(R.id.webview);
		// links open in the same view
		web_view.setWebViewClient(new WebViewClient());
		web_view.getSettings().setJavaScriptEnabled(true);
		// getArguments is null unless the fragment was built through withArgs.
		web_view.loadUrl(getArguments().getString(ARG_URL));
		return view;
	}
}
