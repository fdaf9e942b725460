/*
 * Holds the reason TextView of one report-reason row, cached on the row's tag.
 */
package com.gartavia.widget;

import android.widget.TextView;

public final class ReasonViewHolder {
	
	public TextView reasonText;
	
	final ReportReasonAdapter adapter;
	
	public ReasonViewHolder(ReportReasonAdapter adapter){
		this.adapter = adapter;
	}
}
