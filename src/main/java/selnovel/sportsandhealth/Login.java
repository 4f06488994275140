/*
 * Signs a user in. The activity checks that both fields are filled, then makeLogin posts the
 * credentials to the login service through the shared Volley queue and handles the reply in its
 * callbacks. A successful reply is stored in shared preferences, along with the typed credentials
 * when the remember-me toggle is set. Home then opens, the tutorial overlay is stacked on it the
 * first time, and Login finishes. The same validation runs from the login button and from the
 * keyboard's done action, and every resume checks connectivity.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONObject;

public class Login extends Activity {

	private Button login ;
	private TextView  back, sign_up, forgot_password;
	private EditText  username, password;
	private ImageView remember_me;
	/**
	 * Static, so they stay readable after this activity finishes. Each login reply overwrites
	 * them, rejected replies included, and optString gives an empty string for a missing key.
	 */
	public static String member_ID, Session_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		Log.v("Navigation", "Login");
		 
		username	= 	(EditText)findViewById(R.id.username);
		password	= 	(EditText)findViewById(R.id.password);
	    sign_up	 	= 	(TextView)findViewById(R.id.create_new);
		forgot_password	 = (TextView)findViewById(R.id.forgot_password);
		back 		= 	(TextView)findViewById(R.id.back);
		login 		= 	(Button)findViewById(R.id.login_btn);
		remember_me = (ImageView)findViewById(R.id.remember_me);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  finish();
		   }
		});

        username.requestFocus();
		
		sign_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), SignUp.class);
				startActivity(intent);				
			}
		});

		remember_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle keeps its state only in which drawable is the background. Comparing
				// constant states tells whether the plain remember_me image is showing, and each
				// tap swaps to the other image; makeLogin reads the same comparison.
				if(remember_me.getBackground().getConstantState() == getResources().getDrawable(R.drawable.remember_me).getConstantState())
					remember_me.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
				else  remember_me.setBackground(getResources().getDrawable(R.drawable.remember_me));
			}
		});

		
		forgot_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), ForgotPassword.class);
				startActivity(intent);		
			}
		});

		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// checker becomes true on the first failed check, so only one message shows. Both
				// fields empty gives the combined message; otherwise the username is checked
				// before the password. Only an exactly empty string fails, so a field holding
				// spaces passes.
				boolean checker = false;

					if(username.getText().toString().equals("") && password.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(), "All fields are required ", Toast.LENGTH_SHORT).show();
						checker = true;
					}
					else if(username.getText().toString().equals("") ) {
						Toast.makeText(getApplicationContext(), "please enter email", Toast.LENGTH_SHORT).show();
						checker = true;
					}
					else if(password.getText().toString().equals("") ){
						Toast.makeText(getApplicationContext(), "Password is required ", Toast.LENGTH_SHORT).show();
						checker = true;
					}
					
				if(!checker) {
					makeLogin(username.getText().toString(), password.getText().toString());
				}
			}
		});

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Submit the login when the keyboard's "done" action is pressed
                if ((actionId == EditorInfo.IME_ACTION_DONE)) {

                    // Same checks and messages as the login button; a rule changed in one copy
                    // must be changed in the other.
                    boolean checker = false;

                    if (username.getText().toString().equals("") && password.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "All fields are required ", Toast.LENGTH_SHORT).show();
                        checker = true;
                    } else if (username.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "please enter email", Toast.LENGTH_SHORT).show();
                        checker = true;
                    } else if (password.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Password is required ", Toast.LENGTH_SHORT).show();
                        checker = true;
                    }

                    if (!checker) {
                        makeLogin(username.getText().toString(), password.getText().toString());
                    }

                }
                // Returning false leaves the event unconsumed, so the system's default handling
                // for the action still runs after the login starts.
                return false;

            }
        });
		
	}

    /**
     * Shows a progress dialog, then queues the POST. The result arrives on the response or error
     * listener, and each of them hides the dialog. Exceptions thrown while building the request
     * are only printed.
     */
    public void makeLogin(final String name, final String password) {
        try {

            Functions.showDialog("Signing in...", this);
            HashMap<String, String> param = new HashMap<String, String>();

            param.put("Login", name);
            param.put("Password", password);

            RequestQueue queue = MyVolley.getRequestQueue();
            String url = "\nhttps://ws.club.example/appuserservice.asmx/AppUserLoginSH";
            CustomRequest crq = new CustomRequest(com.android.volley.Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logger.json("api:params", "" + response);
                    member_ID = response.optString("MemberID");
                    Session_ID = response.optString("SessionID");

                    // Bad credentials come back as AppUserID "0" rather than as an HTTP error.
                    // This branch leaves the stored user untouched and keeps the screen open.
                    if (response.optString("AppUserID").equals("0")) {
                        Functions.hideDialog();
                        Toast.makeText(getApplicationContext(), "Invalid Username and Password", Toast.LENGTH_SHORT).show();
                    } else {

                        // True when the pressed remember-me image is showing; only then are the
                        // typed username and password saved.
                        if (!(remember_me.getBackground().getConstantState() == getResources().getDrawable(R.drawable.remember_me).getConstantState())) {

                            SharedPreference.SaveUserToStorage(getApplicationContext(), "username", name, SharedPreference.USER_PREF_NAME);
                            SharedPreference.SaveUserToStorage(getApplicationContext(), "password", password, SharedPreference.USER_PREF_NAME);

                        }

                        // The whole reply object is saved whatever the remember-me state.
                        SharedPreference.SaveUserJsonToStorage(getApplicationContext(), response, SharedPreference.USER_PREF_NAME);

                        if (response.toString().length() > 0) {
                            SharedPreference.SaveUserToStorage(getApplicationContext(), "notifRead", "false", SharedPreference.USER_PREF_NAME);

                            Intent intent = new Intent(getApplicationContext(), Home.class);
                            startActivity(intent);

                            // Home is started first, so the tutorial overlay, started second,
                            // lands on top of it. The flag is set to "true" before starting the
                            // overlay, so it appears only while the stored value reads "false".
                            String tutorilShown = SharedPreference.getValueFromStorage(getApplicationContext(), "tutorialShowed", SharedPreference.USER_PREF_NAME);
                            if (tutorilShown.equals(false) || tutorilShown.equals("false")) {
                                Intent in = new Intent(getApplicationContext(), HomeTutorial.class);
                                SharedPreference.SaveUserToStorage(getApplicationContext(), "tutorialShowed", "true", SharedPreference.USER_PREF_NAME);
                                startActivity(in);

                            }
                            // Finishing removes Login from the back stack, so pressing back from
                            // Home does not return here.
                            finish();
                        }

                        Functions.hideDialog();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Functions.hideDialog();
                    // Only a connection failure is reported as such. Every other error, including
                    // timeouts and server errors, is shown as a bad username or password.
                    if (volleyError.toString().contains("java.net.ConnectException")) {
                        Functions.showToast(Login.this, "Please connect to internet");
                    } else {
                        Functions.showToast(Login.this, "Invalid username or password");
                    }
                }
            }, "LOGIN");
            queue.add(crq);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
	
	   @Override
	    public void onResume() {    
	        super.onResume();
      		try {
    			// Runs on every return to the foreground, not just at creation, so the offline
    			// alert can appear repeatedly.
    			boolean cheker = Functions.haveNetworkConnection(Login.this); 
    			if(cheker == false) {
    				Functions.alertDialog(Login.this);
    			}
    		}catch(Exception e)  { 
    			e.printStackTrace();
    		}	
     	}
	
}
