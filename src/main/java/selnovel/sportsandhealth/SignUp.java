/*
 * Signs up a member in two steps: the user enters or scans a barcode and types a last name, then
 * the barcode is posted to the server. The last name in the returned record must match the typed
 * one. A match opens Member_signup with the whole response as a JSON string, while a mismatch or a
 * failed request puts an error on the relevant field. The sign-up button and the keyboard's Done
 * action run the same checks, and a scan result arrives through onActivityResult and only fills
 * the barcode field.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONObject;

public class SignUp extends Activity {
	private String TAG = "checkbarcode";
	private EditText barcodefield;
	private TextView back;
	private EditText lnamefield;
	private TextView support_email;
	private Button scan;
	private Button signupbtn;
	/**
	 * Set to this activity in onCreate and used as the intent context in the response listener.
	 */
	private Context contxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sing_up);
		Log.v("Navigation", "SignUp");
		contxt = this;
		barcodefield = (EditText) findViewById(R.id.user_name);
		lnamefield = (EditText) findViewById(R.id.paswrd);
		support_email = (TextView) findViewById(R.id.supp_link);
		signupbtn = (Button) findViewById(R.id.sign_up);
		back = (TextView) findViewById(R.id.back);
		support_email = (TextView) findViewById(R.id.supp_link);

		// support email link
		support_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The recipient address comes from a string resource; if no app can handle the
				// send, a toast is shown instead of the chooser.
				String[] TO = { getResources().getString(
						R.string.support_url) };
				Intent emailIntent = new Intent(Intent.ACTION_SEND,
						Uri.parse("mailto:"));
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
				try {
					startActivity(Intent.createChooser(emailIntent,
							"Choose an email client from..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(SignUp.this,
							"No email client installed.", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scan = (Button) findViewById(R.id.scan);
		scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Splitting the single name on commas yields a one-element list holding PDF_417,
				// which is passed to initiateScan.
				List<String> oDesiredFormats = Arrays.asList("PDF_417"
						.split(","));

				final IntentIntegrator integrator = new IntentIntegrator(
						SignUp.this);
				integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
				integrator.setPrompt("Scan a barcode");
				integrator.setCameraId(0);
				integrator.initiateScan(oDesiredFormats);

			}
		});
		signupbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty before any request is sent; otherwise each empty
				// field gets its own error, so both can show at once.
				if (barcodefield.getText().length() > 0
						&& lnamefield.getText().length() > 0) {
					String barcode = barcodefield.getText().toString();
					String lname = lnamefield.getText().toString();
					Log.d("barcode   ", barcode + "========" + lname);
					checkbarcodename(barcode, lname);
				} else {
					if (barcodefield.getText().length() == 0) {
						barcodefield.setError(getResources().getString(
								R.string.barcode_empty));
					}
					if (lnamefield.getText().length() == 0) {
						lnamefield.setError(getResources().getString(
								R.string.lastname_empty));
					}
				}
			}
		});
		lnamefield.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the Done action triggers the check; other actions fall through untouched.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (barcodefield.getText().length() > 0
							&& lnamefield.getText().length() > 0) {
						String barcode = barcodefield.getText().toString();
						String lname = lnamefield.getText().toString();
						Log.d("barcode   ", barcode + "========" + lname);
						checkbarcodename(barcode, lname);
					} else {
						if (barcodefield.getText().length() == 0) {
							barcodefield.setError(getResources().getString(
									R.string.barcode_empty));
						}
						if (lnamefield.getText().length() == 0) {
							lnamefield.setError(getResources().getString(
									R.string.lastname_empty));
						}
					}
				}
				// Always false, so the event is reported as not consumed and the default editor
				// handling still runs.
				return handled;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, data);
		// parseActivityResult returns null for results that did not come from the scanner, and
		// those go to super a second time; null contents inside a result mean the scan was
		// cancelled.
		if (result != null) {
			if (result.getContents() == null) {
				Log.d("MainActivity", "Cancelled scan");
				Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
			} else {
				Log.d("MainActivity", "Scanned========" + result.getContents());
				// Only fills the field; the user still has to press sign up or Done to send it.
				barcodefield.setText(result.getContents());
			}
		} else {
			Log.d("MainActivity", "Weird");
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void checkbarcodename(final String barcode, final String lname) {
		JSONObject jsonObj = new JSONObject();
		// Shown before the request is queued; each listener below hides it first, on success and
		// on error.
		Functions.showDialog(
				getResources().getString(R.string.signingupnow), SignUp.this);
		HashMap<String, String> params = new HashMap<>();
		// Only the barcode is sent; the last-name check happens locally on the response.
		params.put("Barcode", barcode);
		Log.d("URL ", "" + Globals.checkbarcode);
		RequestQueue queue = MyVolley.getRequestQueue();
		CustomRequest crq = new CustomRequest(Request.Method.POST, Globals.checkbarcode,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Functions.hideDialog();
							Log.d("Response===============", "" + response);
							// Both sides are lower-cased, so "Smith" typed against a returned
							// "SMITH" passes.
							if (response.getString("LastName").toLowerCase()
									.equals(lname.toLowerCase())) {
								Intent i = new Intent(contxt, Member_signup.class);
								Bundle b = new Bundle();
								b.putString("userData", response.toString());
								i.putExtras(b);
								startActivity(i);
							} else {
								lnamefield.setError(getResources().getString(
										R.string.lastnamenotmatch));
							}

						} catch (Exception e) {
							// Any exception here, such as a response that lacks LastName, is shown
							// as a last-name mismatch.
							Log.d(" catch Response======", "" + e);
							lnamefield.setError(getResources().getString(
									R.string.lastnamenotmatch));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Functions.hideDialog();
						Log.d("Error response network1", "" + volleyError);
						// The same barcode error is shown with or without an HTTP response; the
						// branches differ only in what they log, a timeout included.
						if (volleyError.networkResponse == null) {
							barcodefield.setError(getResources().getString(
									R.string.barcode_error));
							if (volleyError.getClass().equals(TimeoutError.class)) {
								Log.d("Error response network2", ""
										+ volleyError.networkResponse);
							}
						} else {
							Log.d("Error response network3", ""
									+ volleyError.networkResponse);
							barcodefield.setError(getResources().getString(
									R.string.barcode_error));
						}
					}
				}, TAG);
		queue.add(crq);
	}
}
