/*
 * Shows a transparent tutorial overlay and closes itself on any tap of its root layout, so the
 * activity beneath it shows again, such as Home after a first login.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class HomeTutorial extends Activity{

	private RelativeLayout mainView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.transparent_home_tutorial);

        mainView = (RelativeLayout)findViewById(R.id.home_tut);
            	
        mainView.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
