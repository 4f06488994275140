/*
 * Shows and edits the signed-in user's birthday, gender, height and weight. onCreate fills the
 * fields from SharedPreference and wires the gender buttons, which record the choice in
 * male_female. Save turns the feet and inches back into the stored height unit and calls
 * update_user_prof, which posts the whole profile. On success or a ParseError it calls
 * getUserInfo, which reloads gender, height, weight and birthday from the server into the same
 * SharedPreference keys onCreate reads, then closes the screen.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONObject;

public class AboutMe extends Activity {
    private EditText birthday, heightFt, heightIn, weight;
    private Button male, female;
    private TextView back, save;
    private String TAG = "updateaccountdone";
    /**
     * Gender sent on save. It starts as lowercase "male" and stays so if the stored gender is male
     * and no button is tapped; a button click or a non-male stored value sets a capitalised value
     * instead.
     */
    String male_female = "male";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_me);

        birthday = (EditText) findViewById(R.id.bdate);
        heightFt = (EditText) findViewById(R.id.heightFt);
        heightIn = (EditText) findViewById(R.id.heightIn);
        weight = (EditText) findViewById(R.id.wa8);

        male = (Button) findViewById(R.id.male_1);
        female = (Button) findViewById(R.id.female_1);

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save = (TextView) findViewById(R.id.saveBtn);

        // The stored birthday goes through Functions.convertDate before display. update_user_prof
        // later sends the field's text as DOB, not the stored value.
        String db = SharedPreference.getValueFromStorage(getApplicationContext(), "date", SharedPreference.USER_PREF_NAME);
        Log.d("SADada",db);
        birthday.setText(Functions.convertDate(db));

        String gender = SharedPreference.getValueFromStorage(getApplicationContext(), "Gender", SharedPreference.USER_PREF_NAME);
        // The comparison ignores case, so "Male" or "MALE" selects the male button; any other
        // stored value, including an empty one, selects female.
        if(gender.toLowerCase().equals("male")){
            male.setBackground(getResources().getDrawable(R.drawable.icon1_blue));
        }else{
            female.setBackground(getResources().getDrawable(R.drawable.icon2_blue));
            male_female = "Female";
        }

       String weight_str = SharedPreference.getValueFromStorage(getApplicationContext(), "Weight", SharedPreference.USER_PREF_NAME);
        weight.setText(weight_str);

        String height = SharedPreference.getValueFromStorage(getApplicationContext(), "Height", SharedPreference.USER_PREF_NAME);
        // Float.parseFloat throws NumberFormatException if the stored height is empty or not a
        // number, which stops onCreate here.
        Float Flht = Float.parseFloat(height);
        // Dividing by 30 gives feet, the same factor save multiplies by. Example: stored "178"
        // gives 5.933 ft, or 71.2 inches rounded to 71, shown as 5 ft 11 in.
        Float dHt = Flht/30;
        // the height in whole inches, shown as feet and the inches left over
        int inches = Math.round(dHt * 12);
        heightFt.setText("" + inches / 12);
        heightIn.setText("" + inches % 12);
        // Each gender button swaps both backgrounds so only one looks selected, and records the
        // choice for save.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                female.setBackground(getResources().getDrawable(R.drawable.female_unselected_black));
                male_female = "Male";
                male.setBackground(getResources().getDrawable(R.drawable.male_selected));

            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male.setBackground(getResources().getDrawable(R.drawable.male_unselected_black));
                male_female = "Female";
                female.setBackground(getResources().getDrawable(R.drawable.feemale_selected));
            }
        });

      save.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // This reverses onCreate's conversion: 5 ft 11 in gives 5 + 11/12 = 5.9167 ft, times
              // 30 is 177.5, which Math.round takes to 178 and sends as a whole-number string. A
              // non-numeric field makes parseDouble throw, and nothing is sent.
              String ft = heightFt.getText().toString(), in = heightIn.getText().toString();
              // feet and inches, an empty field counting as 0
              Double h = (ft.isEmpty() ? 0 : Double.parseDouble(ft)) + (in.isEmpty() ? 0 : Double.parseDouble(in)) / 12;
              h = h * 30;
              Integer n = (int)Math.round(h);
              String ht = n.toString();
              update_user_prof(ht);
                // It will update user profile and go to the previous page.
          }
      });
    }


    /**
     * Posts every profile field to Globals.updateAccount, not just the edited ones. Names,
     * credentials and email come from SharedPreference, while DOB, gender, weight and the passed
     * height string come from this screen. The loading dialog stays up until a listener hides it.
     */
    public void update_user_prof(String higt) {
        JSONObject obj = new JSONObject();
        Functions.showDialog(getResources().getString(R.string.updatingUser), this);
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            param.put("AppUserID", SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME));
            param.put("FirstName",SharedPreference.getValueFromStorage(getApplicationContext(), "FirstName", SharedPreference.USER_PREF_NAME) );
            param.put("LastName", SharedPreference.getValueFromStorage(getApplicationContext(), "LastName", SharedPreference.USER_PREF_NAME) );
            param.put("UserName",SharedPreference.getValueFromStorage(getApplicationContext(), "NetworkUserName", SharedPreference.USER_PREF_NAME) );
            param.put("Password", SharedPreference.getValueFromStorage(getApplicationContext(), "Password", SharedPreference.USER_PREF_NAME) );
            param.put("Email", SharedPreference.getValueFromStorage(getApplicationContext(), "Email", SharedPreference.USER_PREF_NAME));
            param.put("DeviceToken", "0");
            param.put("DOB", birthday.getText().toString() );
            param.put("Gender", male_female);
            param.put("FocusAreas",",");

            param.put("Height", higt);
            param.put("Weight", weight.getText().toString());
            param.put("NetworkID", Globals.NetworkID);
            param.put("HomeClubID", "0");
        } catch (Exception e) {}
        Log.d("params", "----" + param.keySet());
        RequestQueue queue = MyVolley.getRequestQueue();
        // Success hides the dialog and calls getUserInfo, which refreshes local storage and closes
        // the screen.
        CustomRequest crq = new CustomRequest(Request.Method.POST, Globals.updateAccount, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Functions.hideDialog();
                    Log.d("Response===============", "" + response);
                 getUserInfo();
                           } catch (Exception e) {
                    Log.d(" catch Response======", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.hideDialog();
                // A ParseError is followed the same way as a success, by getUserInfo. Any other
                // error is only logged, and the screen stays open with what was typed.
                if (error instanceof ParseError) {
                    getUserInfo();
                    Log.d("Error response network1", "" + error);
                    if (error.getClass().equals(TimeoutError.class)) {
                        Log.d("Error response network2", "" + error.networkResponse);
                    }
                } else {
                    Log.d("Error response network3", "" + error);
                }
            }
        }, TAG);
        queue.add(crq);
    }

    /**
     * Reloads the profile for the stored AppUserID from Globals.userInfo and writes four fields
     * back under the keys onCreate reads, then finishes.
     */
    public void getUserInfo() {
        Functions.showDialog(getResources().getString(R.string.updatingUser), this);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("appUserID", SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME));
        Log.d("params", "----" + param);
        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequest crq = new CustomRequest(Request.Method.POST, Globals.userInfo, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Functions.hideDialog();
                    // getString throws if a key is missing, and the catch below logs it. Because
                    // finish() comes last, the screen then stays open, with only the keys before
                    // the missing one saved.
                    SharedPreference.SaveUserToStorage(getApplicationContext(), "Gender", response.getString("Gender"), SharedPreference.USER_PREF_NAME);
                    SharedPreference.SaveUserToStorage(getApplicationContext(), "Height", response.getString("Height") , SharedPreference.USER_PREF_NAME);
                    SharedPreference.SaveUserToStorage(getApplicationContext(), "Weight", response.getString("Weight"), SharedPreference.USER_PREF_NAME);
                    SharedPreference.SaveUserToStorage(getApplicationContext(), "date", response.getString("DOB"), SharedPreference.USER_PREF_NAME);

                    Log.d("Response== in the get user info=============", "" + response);
                  finish();
                   } catch (Exception e) {
                    Log.d(" catch Response======", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.hideDialog();
                // Both branches only log; the dialog is already hidden and the screen stays open.
                if (error.networkResponse == null) {
                    Log.d("Error response network1", "" + error);
                    if (error.getClass().equals(TimeoutError.class)) {
                        Log.d("Error response network2", "" + error.networkResponse);
                    }
                } else {
                    Log.d("Error response network3", "" + error);
                }
            }
        }, TAG);
        queue.add(crq);
    }

}
