/*
 * Click listener whose onClick does nothing; it only keeps a reference to the adapter it was built
 * with.
 */
package com.gartavia.widget;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final BuddyListAdapter adapter;
	EmptyClickListener(BuddyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onClick(View v)
    {
        
    } 
}
