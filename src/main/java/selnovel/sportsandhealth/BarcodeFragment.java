package selnovel.sportsandhealth;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the member id as a PDF417 barcode, CheckIn.width wide and CheckIn.height high.
 */
public class BarcodeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AndroidBarcodeView barcode = new AndroidBarcodeView(getActivity());
		barcode.setInputString(SharedPreference.getValueFromStorage(getActivity(), "MemberID", SharedPreference.USER_PREF_NAME));
		barcode.setWeidth(CheckIn.width);
		barcode.setHeights(CheckIn.height);
		barcode.setLayoutParams(new ViewGroup.LayoutParams(CheckIn.width, CheckIn.height));
		return barcode;
	}

	/**
	 * Implemented by the activities that hold this fragment.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}
}
