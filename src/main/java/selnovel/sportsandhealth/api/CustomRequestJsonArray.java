/*
 * Volley request whose response body is delivered as a JSONArray. Both constructors store the
 * listener and params, set a tag so callers can cancel by tag through the queue, and apply the
 * same retry policy; the five-argument form always uses GET. Volley decodes the bytes in
 * parseNetworkResponse and then passes the array to deliverResponse, which forwards it to the
 * listener.
 */
package selnovel.sportsandhealth.api;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomRequestJsonArray extends Request<JSONArray>{

	private Map<String,String> params;
	private Response.Listener<JSONArray> listener;
	private Response.ErrorListener ErrorListener;

	public CustomRequestJsonArray(String url,Map<String,String> params,Response.Listener<JSONArray> reponseListener,Response.ErrorListener errorListener,String tag)
	{
		super(Method.GET, url, errorListener);
		this.listener = reponseListener;
		this.params=params;
		setTag(tag);
		// 70*1000 = 70000 ms timeout with 0 retries, so a slow request fails once after 70 s
		// instead of being resent.
		setRetryPolicy(new DefaultRetryPolicy(70*1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	public CustomRequestJsonArray(int method,String url,Map<String,String> params,Response.Listener<JSONArray> reponseListener,Response.ErrorListener errorListener,String tag)
	{
		super(method, url, errorListener);
		this.listener = reponseListener;
		this.params=params;
		setTag(tag);
		setRetryPolicy(new DefaultRetryPolicy(70*1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	protected Map<String,String> getParams()
			throws AuthFailureError {
		// Volley reads this map only when it builds a request body, so params take effect for
		// methods like POST but not for GET.
		return params;
	};

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header; an unsupported charset or malformed
			// JSON becomes a ParseError, which goes to the error listener.
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			Log.d("testing error 1 ", " "+e.getMessage());
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			Log.d("testing error 2 ", " "+je.getMessage());
			return Response.error(new ParseError(je));
		}
	}

	@Override
	protected void deliverResponse(JSONArray response) {
		listener.onResponse(response);
	}
}
