/*
 * Keeps the popup's counter in step with the gallery selection as a one-based position over the
 * path count, so position 0 of 5 shows "1 / 5".
 */
package com.drarivik.mPrivacy.myView;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final Main main;

	ItemSelectedListener(Main main)  {
		this.main = main;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		main.counterView.setText((new StringBuilder().append(position +1).append(" / ").append(main.paths.size())).toString());	
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		
	}
}
