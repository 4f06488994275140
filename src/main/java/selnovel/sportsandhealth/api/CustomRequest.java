/*
 * A Volley request that sends the given map as its parameters and passes the reply, parsed as a
 * JSON object, to the success listener. A body that is not a JSON object, or has an unknown
 * charset, reaches the error listener as a ParseError instead.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request whose response body must be a JSON object; otherwise as CustomRequestJsonArray.
 */
public class CustomRequest extends Request<JSONObject>{

	private Map<String,String> params;
	private Response.Listener<JSONObject> listener;

	public CustomRequest(int method,String url,Map<String,String> params,Response.Listener<JSONObject> reponseListener,Response.ErrorListener errorListener,String tag)
	{
		super(method, url, errorListener);
		this.listener = reponseListener;
		this.params=params;
		setTag(tag);
		// The timeout is 70,000 ms and the retry count is 0, so a slow request is not sent a
		// second time. The backoff multiplier only matters when there are retries.
		setRetryPolicy(new DefaultRetryPolicy(70*1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	protected Map<String,String> getParams()
			throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, and parseCharset uses ISO-8859-1
			// when the header names none.
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			Log.d("testing error 1 ", " "+e.getMessage());
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			Log.d("testing error 2 ", " "+je.getMessage());
			return Response.error(new ParseError(je));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// Volley delivers on the main thread by default, so the listener may update views
		// directly.
		listener.onResponse(response);
	}
}
