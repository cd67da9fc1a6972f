package com.privetix.truecards;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Shows the strings of the "arraylist" argument as a list and hands the picked index to the
 * activity, which must implement Callback.
 */
public class PickerDialogFragment extends DialogFragment {

	public interface Callback {
		void didSelectValueFromPicker(int selectedIndex);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] values = getArguments().getStringArray("arraylist");
		return new AlertDialog.Builder(getActivity()).setItems(values, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Callback) getActivity()).didSelectValueFromPicker(which);
			}
		}).create();
	}
}
