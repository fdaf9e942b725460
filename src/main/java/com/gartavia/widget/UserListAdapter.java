/*
 * Shows a flat list of users, each row with a portrait, name, placeholder description and arrow.
 * getView inflates list_item_user only for a new row view and caches its four views in a
 * UserViewHolder on the tag. On every bind it builds the profile URL with SfsUtils.getProfileUrl,
 * hands it to the shared image cache for the portrait, and attaches a UserInfoClickListener to the
 * arrow.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.SfsUtils;

import java.util.List;

import sfs2x.client.entities.User;

public class UserListAdapter extends BaseAdapter {
	private List users;
	/**
	 * Package-private so that UserInfoClickListener can read it for its dialog.
	 */
	Context context;
	
	public UserListAdapter(Context context, List users) {
		this.context = context;
		this.users = users;
	}
	
	@Override
	public int getCount() {
		// A null user list counts as empty.
		return this.users == null ? 0 : this.users.size();
	}

	@Override
	public Object getItem(int position) {
		return this.users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		UserViewHolder holder = null;
		View ret = null;
		
		if(convertView == null){
			ret = View.inflate(this.context, R.layout.list_item_user, null);
			ImageView portrait = ret.findViewById(R.id.userlist_imageview_sender);

			holder = new UserViewHolder(this);
			holder.avatar = portrait;
			holder.nameText = ret.findViewById(R.id.userlist_tv_user_item);
			holder.descText = ret.findViewById(R.id.userlist_tv_user_description);
			holder.goArrow = ret.findViewById(R.id.userlist_imageview_go);
			
			ret.setTag(holder);
		}
		else{
			ret = convertView;
			holder = (UserViewHolder) convertView.getTag();
			ImageView portrait = holder.avatar;
		}
		
		if(holder != null){

			// Elements are cast to User, so the list must hold only User objects. A new listener
			// replaces the arrow's previous one on each bind.
			User user = (User) this.users.get(position);
			//load portrait image
			String logoUrl = SfsUtils.getProfileUrl(ChatApplication.SmartFoxClient, user.getName(), "http://static.chatservice.example:8080/profile/upload/");
			ChatApplication.imageCache.loadImage(logoUrl, holder.avatar, 70);
			
			holder.nameText.setText(user.getName());
			holder.descText.setText(" addition info here");
			holder.goArrow.setOnClickListener(new UserInfoClickListener(this, user));

		}
		
		return ret;
	}

}
