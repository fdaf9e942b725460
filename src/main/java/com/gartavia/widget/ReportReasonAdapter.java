/*
 * Lists report reasons as text rows taken from the list given at construction. getView inflates
 * list_item_reportuser only for a new row view and caches its TextView in a ReasonViewHolder on
 * the tag. Recycled views reuse that holder.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chatforwhatsapp.R;

import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {

	private Context context;
	private List reasons;
	
	
	public ReportReasonAdapter(Context context, List reasons){
		this.context = context;
		this.reasons = reasons;
	}
	
	@Override
	public int getCount() {
		// A null reasons list shows as an empty list instead of failing.
		return this.reasons == null ? 0 : this.reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return this.reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ReasonViewHolder holder = null;
		View ret = null;
		
		if(convertView == null){
			ret = View.inflate(this.context, R.layout.list_item_reportuser, null);
			holder = new ReasonViewHolder(this);
			
			holder.reasonText = ret.findViewById(R.id.reportuser_reason_item);
			
			ret.setTag(holder);
		}
		else{
			ret = convertView;
			holder = (ReasonViewHolder) convertView.getTag();
		}
		
		if(holder != null){

			// Each element is cast to String, so the list must hold strings.
			String reasonStr = (String) this.reasons.get(position);
			
			holder.reasonText.setText(reasonStr);
		}
		
		return ret;
	}

}
