/*
 * First step of a profile personalization flow. It reads the user's JSON from the launching
 * intent's "userData" extra and fills in a greeting, the gender buttons and the birth date. It
 * also shows the profile picture whose path is stored under "imgPath". The gender buttons update
 * `male_female`, and step1 adds "gender" and "BD" to the same extras bundle before starting
 * Personalize_2. Tapping the picture opens ImagePicker, and onActivityResult saves the chosen
 * bitmap to the media store and records its file path so later visits can load it.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Personalize_1 extends AppCompatActivity {

    private String TAG = "updateaccount2";
    private TextView usrname, back;
    private EditText bDay;
    private Button step1, male, female;
    private Context contxt;
    private JSONObject userData;
    private RoundedImageView user_img;
    /**
     * Value passed on as "gender": "Male" by default, "male" after tapping the male button, and
     * "Female" after tapping female or when the stored gender is female.
     */
    private String male_female = "Male";
    /**
     * The launching intent's extras. They are reused and extended at step1, so Personalize_2
     * receives "userData" along with "gender" and "BD".
     */
    private  Bundle i;
    private String mCurrentPhotoPath;
    private final int ACTIVITY_CHOOSE_PHOTO = 3;
    private final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personlaize1);
        contxt = Personalize_1.this;
        step1 = (Button) findViewById(R.id.step1);
        back = (TextView) findViewById(R.id.back);
        usrname = (TextView) findViewById(R.id.userName);
        user_img = (RoundedImageView)findViewById(R.id.user_img);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Personalize_1.this.finish();
            }
        });
        male = (Button) findViewById(R.id.male);
        female = (Button) findViewById(R.id.female);
        bDay = (EditText) findViewById(R.id.bdate);

        i = getIntent().getExtras();
        // Requires a "userData" extra holding a JSON object string. A missing bundle makes
        // getString fail here.
        String res = i.getString("userData");
        try {
            userData = new JSONObject(res);
            // Greeting order: NetworkUserName when the key exists and is not the text "null",
            // otherwise ScreenName, otherwise plain "Hi". For example, "runner" becomes "Hi
            // #RUNNER".
            if(userData.has("NetworkUserName")){
                if ((!userData.getString("NetworkUserName").equals(null)) && (!userData.getString("NetworkUserName").equals("null"))){
                usrname.setText("Hi #"+userData.getString("NetworkUserName").toUpperCase());
            }else{
                usrname.setText("Hi");
            }
            } else if (userData.has("ScreenName")) {
                usrname.setText("Hi #"+userData.getString("ScreenName").toUpperCase());
            } else {
                usrname.setText("Hi");
            }
            // The comparison ignores case, so "FEMALE" highlights the female button and sets
            // "Female". Any other value leaves both buttons unchanged and keeps the default.
            if (userData.getString("Gender").toLowerCase().equals("male")){
                male.setBackground(getResources().getDrawable(R.drawable.male_selected));
            }
            else if(userData.getString("Gender").toLowerCase().equals("female")){
                female.setBackground(getResources().getDrawable(R.drawable.feemale_selected));
                male_female = "Female";
            }

            bDay.setText(Functions.convertDate(userData.getString("DOB")));
            String img_path = SharedPreference.getValueFromStorage(getApplicationContext(), "imgPath", SharedPreference.USER_PREF_NAME);
            // The image is decoded only when a path was stored and is not the literal text "null".
            if (img_path != null && !img_path.equals("null")){
                Bitmap d = BitmapFactory.decodeFile(img_path);
                user_img.setImageBitmap(d);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                female.setBackground(getResources().getDrawable(R.drawable.female_unselected));
                male_female = "male";
                male.setBackground(getResources().getDrawable(R.drawable.male_selected));
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male.setBackground(getResources().getDrawable(R.drawable.male_unselected));
                male_female = "Female";
                female.setBackground(getResources().getDrawable(R.drawable.feemale_selected));
            }
        });
        step1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Functions.showDialog(getResources().getString(R.string.updatingUser), Personalize_1.this);
            Intent intent = new Intent(contxt,Personalize_2.class);
            // Writes into the same bundle that was read in onCreate, so the earlier extras travel
            // on unchanged.
            i.putString("gender",male_female);
            i.putString("BD",bDay.getText().toString());
            intent.putExtras(i);
            Functions.hideDialog();
            startActivity(intent);

        }
    });
        user_img.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent chooseImageIntent = ImagePicker.getPickImageIntent(Personalize_1.this);
            // The chooser is launched with REQUEST_IMAGE_CAPTURE, which onActivityResult matches
            // to handle the result.
            startActivityForResult(chooseImageIntent, REQUEST_IMAGE_CAPTURE);


        }
    });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode != RESULT_CANCELED){
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    if (bitmap == null) break;
                    user_img.setImageBitmap(bitmap);
                    Uri tempUri = getImageUri(getApplicationContext(), bitmap);
                    if (tempUri == null) break;
                    String finalFile=getRealPathFromURI(tempUri);
                    SharedPreference.SaveUserToStorage(getApplicationContext(),"imgPath", finalFile,SharedPreference.USER_PREF_NAME);
                    Log.d("path for image",SharedPreference.getValueFromStorage(getApplicationContext(),"imgPath",SharedPreference.USER_PREF_NAME));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    /**
     * Inserts the bitmap into the media store's images with the title "Title". It returns the
     * content Uri, or null when the insert returns no path.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }
    /**
     * Queries the content Uri and reads the DATA column of the first row as a file path. The
     * cursor is closed in finally, even when reading throws.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }
}
