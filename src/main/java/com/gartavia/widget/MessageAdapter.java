/*
 * A list adapter that turns chat Message objects into rows, choosing one of three row layouts and
 * a bubble background for each message. getView reuses a recycled row only when its cached holder
 * was built for the same case, and otherwise inflates a fresh one through createViewHolder. Bubble
 * drawables are looked up by resource name. Own messages use the name saved in preferences and
 * other senders a per-user name from SfsUtils; each falls back to a default selector when the name
 * doesn't resolve or the colored bubble isn't allowed.
 */
package com.gartavia.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.gartavia.iab.IabConfig;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.PreferencesHelper;
import com.gartavia.util.SfsUtils;
import com.gartavia.util.SmileyManager;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.cache.BitmapCache;

import java.util.List;

public class MessageAdapter
  extends BaseAdapter {
	
   /**
    * Package-visible because ProfileClickListener reads it to open a profile.
    */
   Context context;
   /**
    * A raw List whose items getView casts to Message. getCount treats null as empty.
    */
   private List messages;
   private SmileyManager emoticonParser;
   /**
    * Selects the private layout and right-aligns own messages. setPrivateMode doesn't call
    * notifyDataSetChanged, so rows already shown keep their layout until they are rebound.
    */
   public boolean privateMode = false;
   
   public MessageAdapter(Context context, List messages) {
      this.context = context;
      this.messages = messages;
      // SmileyManager must be initialised before getInstance is used. The shared BitmapCache is
      // given the default portrait each time an adapter is built.
      SmileyManager.init(context);
       emoticonParser = SmileyManager.getInstance();
       BitmapCache.INSTANCE.setBitmap(BitmapFactory.decodeResource(context.getResources(),
               R.drawable.chat_portrait));
   }

   public void setMessages(List messages) {
      // Only the reference is stored, so later changes to the same list appear on the next redraw.
      this.messages = messages;
      notifyDataSetChanged();
   }
   
   public void setPrivateMode(boolean isPrivate) {
	    this.privateMode = isPrivate;
	  }
   
   public int getCount() {
      return messages == null ? 0 : messages.size();
   }

   public Object getItem(int position) {
      // Unlike getCount, this doesn't handle a null list.
      return messages.get(position);
   }

   public long getItemId(int position) {
      return position;
   }
   
   public View getView(int position, View convertView, ViewGroup parent) {
      Message message = (Message)getItem(position); 
      boolean rightAligned = isOwnPrivateMessage(message);
      boolean ownMessage = isOwnMessage(message);
      ChatMessageViewHolder holder = null;
      if (convertView==null) {
         holder = createViewHolder(ownMessage, rightAligned);
         convertView = holder.rootView;
      } else {
    	  holder = (ChatMessageViewHolder) convertView.getTag();       
    	  // A recycled row is kept only if its holder matches the message: in private mode the
    	  // right-aligned flag must match, otherwise the own-message flag must. A mismatch
    	  // inflates a new row, because the layout or background differs.
    	  if(privateMode) {
	          if(holder.rightAligned != isOwnPrivateMessage(message)) {
	              holder = createViewHolder(ownMessage, rightAligned);
	        	  convertView = holder.rootView;
	          }
	      	}  else {
	      		if(holder.ownMessage != isOwnMessage(message)) {
	      			holder =createViewHolder(ownMessage, rightAligned);
	        	    convertView= holder.rootView;
	      		}
	      		}
    }if(holder !=null) {
         Message msg = (Message)messages.get(position);
         holder.message = msg;
         final String userName = msg.getUserName();
         // The URL is built from the sender name and a fixed upload base. Only a URL containing
         // ".jpg" is loaded through the shared image cache; anything else, null included, shows
         // the default portrait.
         final String imageUrl = SfsUtils.getProfileUrl(ChatApplication.SmartFoxClient, msg.getUserName(), "http://static.app.example:8080/profile/upload/");
         if(imageUrl != null && imageUrl.indexOf(".jpg") > -1) {        
             ChatApplication.imageCache.loadImage(imageUrl, holder.senderImage, 32);
         } else {
        	 holder.senderImage.setImageResource(R.drawable.a_default_profile_32);
         }
         holder.senderNameText.setText(msg.getUserName());
         CharSequence smileyText = this.emoticonParser.replaceSmileys(msg.getMessage());
         holder.bodyText.setText(smileyText);
         // Cleared on every bind, so a recycled row never shows an earlier value.
         holder.timestampText.setText("");
         // New listeners are made on every bind, so a recycled row opens the profile of its
         // current sender, captured here as userName.
         holder.senderImage.setOnClickListener(new ProfileClickListener(this, userName));
         holder.receiptImage.setOnClickListener(new ReceiptClickListener(this));
      }   
      // The preference bubble is used only when both the holder and the message are own; every
      // other row gets the sender's bubble.
      if(holder.ownMessage && isOwnMessage(message)) {
    	  applyBubbleBackground(holder);
      } else {
    	  applyUserBubbleBackground(holder);
      }
      return convertView;
   }
   
   private boolean isOwnPrivateMessage(Message message) {
	      // True only in private mode, for messages whose sender equals the login name, ignoring
	      // case.
	      return message.getUserName().equalsIgnoreCase(ChatApplication.loginName) && privateMode;
	    }
   
   private boolean isOwnMessage(Message message) {
	   // Compares the sender with ChatApplication.loginName, ignoring case; a null sender name
	   // throws here.
	   return message.getUserName().equalsIgnoreCase(ChatApplication.loginName);
	 }
   
   /**
    * rightAligned wins over privateMode when choosing the layout. The background set here is set
    * again on every bind.
    */
   ChatMessageViewHolder createViewHolder(boolean ownMessage, boolean rightAligned)
   {
	View view = null;
	if(rightAligned) {
		view = View.inflate(this.context, R.layout.list_entry_chat_right, null);
	} else if(privateMode) {
		view = View.inflate(this.context, R.layout.list_entry_chat_private, null);
	}	else {
		view = View.inflate(this.context, R.layout.list_entry_chat, null);
	}
		  
     ChatMessageViewHolder viewHolder = new ChatMessageViewHolder(this);
     viewHolder.rightAligned = rightAligned;
     viewHolder.ownMessage = ownMessage;
     viewHolder.senderImage = view.findViewById(R.id.message_sender_img);
     viewHolder.senderNameText = view.findViewById(R.id.chat_message_sender);
     viewHolder.bodyText = view.findViewById(R.id.message_body);
     viewHolder.timestampText = view.findViewById(R.id.message_timestamp);
     viewHolder.receiptImage = view.findViewById(R.id.message_receipt_img);
     viewHolder.bubbleLayout = view.findViewById(R.id.message_bubble);
     applyBubbleBackground(viewHolder);
     viewHolder.rootView = view;
     view.setTag(viewHolder);
     return viewHolder;
   }
   
   private void applyBubbleBackground(ChatMessageViewHolder holder) {
      // Uses the user's saved bubble name or the default. For right-aligned rows, every "in_" in
      // both names becomes "out_", so the outgoing variant is looked up.
      String xmlName = PreferencesHelper.getString(AppConfig.bubblePrefKey, AppConfig.messageSelectorDefault);
      String xmlDefault = AppConfig.messageSelectorDefault;
      if(holder.rightAligned) {
          xmlName = xmlName.replace("in_", "out_");
          xmlDefault = xmlDefault.replace("in_", "out_");
       }
   
      int id = 0;
      int d = 0;
      try {
      // If the chosen name's lookup throws or returns 0, the id falls back to d, the default's id.
      id = CupidUtil.getXmlId(this.context, xmlName);
      d = CupidUtil.getXmlId(this.context, xmlDefault);
      } catch(Exception e) {
    	  id = 0;
      }
      if(id == 0) {
          id = d;
      }
      
      // The chosen bubble stays only if IabConfig.hasColorBubble() is true and, for left-aligned
      // rows, the holder is marked own. For example, an own private message without color bubbles
      // is right-aligned, so id becomes d, the "out_" default.
      if(holder.rightAligned) {
    	  if(!IabConfig.hasColorBubble()) {
    		  id = d;
    	  }
      } else {
    	  if((holder.ownMessage == false) || (!IabConfig.hasColorBubble())) {
    		  id = d;
    	  }
      }
      
      Drawable bitmapDrawable = context.getResources().getDrawable(id);
      holder.bubbleLayout.setBackgroundDrawable(bitmapDrawable);
   }
   
   
   private void applyUserBubbleBackground(ChatMessageViewHolder holder) {
      final String userName = holder.message.getUserName();
      // Per-user bubble name from SfsUtils. One fixed user name gets a green incoming selector as
      // its default instead of the shared one.
      String xmlName = SfsUtils.getColorBubbleName(userName);
      String xmlDefault = AppConfig.messageSelectorDefault;
      
      if(userName.equalsIgnoreCase("jane")) {
    	  xmlDefault = "in_message_selector_green";
      }
      if(holder.rightAligned) {
          xmlName = xmlName.replace("in_", "out_");
          xmlDefault = xmlDefault.replace("in_", "out_");
       }
   
      int id = 0;
      int d = 0;
      try {
      id = CupidUtil.getXmlId(this.context, xmlName);
      d = CupidUtil.getXmlId(this.context, xmlDefault);
      } catch(Exception e) {
    	  id = 0;
      }
      if(id == 0) {
          id = d;
      }
      
      // The empty branch keeps the per-user color only for left-aligned rows whose sender SfsUtils
      // reports as having a color bubble. Every other case, including every right-aligned row,
      // uses the default.
      if(holder.rightAligned == false && SfsUtils.hasColorBubble(userName)) {
    	  
      } else {
		 id = d;
	  }
      
      Drawable bitmapDrawable = context.getResources().getDrawable(id);
      holder.bubbleLayout.setBackgroundDrawable(bitmapDrawable);
   }
   
}
