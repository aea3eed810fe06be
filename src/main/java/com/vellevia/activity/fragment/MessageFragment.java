package com.vellevia.activity.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellevia.R;
import com.vellevia.activity.DravotecHomeActivity;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.activity.fragment.BaseFragment;
import com.jalmetor.core.ImageChooser;
import com.jalmetor.message.GroupIdUtil;
import com.jalmetor.message.MessageContentAdapter;
import com.jalmetor.message.MessageContentView;
import com.jalmetor.message.MessageDataProxy;
import com.jalmetor.message.MessageGroupAdapter;
import com.jalmetor.message.MessageGroupView;
import com.jalmetor.message.MessageUserAdapter;
import com.jalmetor.message.MessageUserView;
import com.jalmetor.widget.BadgeView;

/**
 * Message dialog with a contact/group list pane and a conversation pane; openType selects which
 * pane onStart shows.
 */
public class MessageFragment extends DialogFragment {
	
	private static final int OPEN_DEFAULT = 0;
	private static final int OPEN_CONTACT_CONTENT = 1;
	private static final int OPEN_GROUP_CONTENT = 2;
	
	private LinearLayout messageContentContainer = null; 
	private LinearLayout messageUserContainer = null;
	private MessageUserView messageUser;
	private MessageGroupView messageGroup;
	private BadgeView contactBadge;
	private BadgeView groupBadge;
	private RadioGroup contactRadioGroup;
	private MessageContentView messageContentView;
	private ImageChooser chooser;
	private BaseFragment.OnDialogFragmentDismissListener<Boolean> mOnDismiss;
	
	/**
	 * These keys are written only when chooser is non-null; onCreate always creates one, so they
	 * exist after any save following onCreate.
	 */
	private final String SAVE_TYPE_KEY = "type_key";
	private final String SAVE_PATH_KEY = "path_key";
	
	private String fragmentTag = "message_fragment";
	
	private int openType = OPEN_DEFAULT;
	private String userId;
	private String groupId;
	private String ownerRealname;
	
	public static MessageFragment newInstance(){
		MessageFragment messageFragment = new MessageFragment();
		return messageFragment;
	}
	
	/**
	 * show() only commits a transaction, so userId assigned right after it is already in place
	 * when onStart reads it.
	 */
	public void openWithContact(FragmentManager fragmentManager, String userId) {
		openType = OPEN_CONTACT_CONTENT;
		show(fragmentManager, fragmentTag);
		this.userId = userId;
	}
	
	/**
	 * Same ordering as openWithContact: groupId and ownerRealname are read later in onStart, not
	 * by show().
	 */
	public void openWithGroup(FragmentManager fragmentManager, String groupId, String ownerRealname) {
		openType = OPEN_GROUP_CONTENT;
		show(fragmentManager, fragmentTag);
		this.groupId = groupId;
		this.ownerRealname = ownerRealname;
	}
	
	public void openMessage(FragmentManager fragmentManager) {
		openType = OPEN_DEFAULT;
		show(fragmentManager, fragmentTag);
	}
	
	@Override 
	public void onSaveInstanceState(Bundle outState) {
		if (chooser != null) {
	        outState.putInt(SAVE_TYPE_KEY, chooser.getFromType());
	        outState.putString(SAVE_PATH_KEY, chooser.getImagePath());
		}
	    super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light);
		
		// A fresh chooser is built on every create; saved path and source type are then copied in
		// so a pick in progress survives recreation.
		chooser = new ImageChooser(MessageFragment.this);
		if (saved != null) {
		    chooser.reinitializePath(saved.getString(SAVE_PATH_KEY));
		    chooser.reinitializeFromType(saved.getInt(SAVE_TYPE_KEY));
		}
	}
	
	public void setOnDismissListener(BaseFragment.OnDialogFragmentDismissListener<Boolean> dismiss) {
		this.mOnDismiss = dismiss;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Window is 80% of the screen each way, e.g. 1280x800 gives 1024x640.
		DravotecConfiguration conf = new DravotecConfiguration(getActivity());
		// format 8 is the raw pixel format value
		WindowManager.LayoutParams lp = 
				new WindowManager.LayoutParams(
				(int)(conf.getScreenWidth()*0.8),
				(int)(conf.getScreenHeight()*0.8),
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				8);
        lp.dimAmount = 0.5f;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().setAttributes(lp);
		getDialog().setCanceledOnTouchOutside(true);
		
		messageUser = new MessageUserView(getActivity());
		
		messageUser.setOnItemClickListener(onItemClick);
		
		messageGroup = new MessageGroupView(getActivity());
		messageGroup.setOnItemClickListener(onItemClick);
		
		View view = inflater.inflate(R.layout.message_fragment, container);
		
		view.findViewById(R.id.msg_info_btn).setOnClickListener(onInfoClick);
		
		// The listener runs only after onCreateView returns, so the fields it uses (assigned
		// below) are set by then.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// dismiss when one of the panes is hidden and the touch is below the tab bar
				float y = event.getY();
				if ((messageContentView.isShown() == false 
						|| messageUserContainer.isShown() == false)
						&& (!(y<contactRadioGroup.getHeight()))) {
					dismiss();
				}
				// Returning false leaves the touch unconsumed so child views still receive it.
				return false;
			}
		});
		
		
		contactRadioGroup = (RadioGroup) view.findViewById(R.id.contact_tab_group);
		contactRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
		
		contactBadge = (BadgeView) view.findViewById(R.id.my_contact_alert);
		groupBadge = (BadgeView) view.findViewById(R.id.my_group_alert);
		
		messageContentView = new MessageContentView(getActivity());
		messageContentView.setOnFaceClickListener(new MessageContentAdapter.OnShowUserDetailListener() {
			
			@Override
			public void onShow(String uid) {
				UserInfoDialogFragment userInfo = UserInfoDialogFragment.newInstance(uid);
				FragmentActivity activity = getActivity();
				userInfo.show(activity.getSupportFragmentManager(), "dialog");
			}
		});
		
		messageContentView.setChooser(chooser);
		
		messageContentContainer = (LinearLayout) view.findViewById(R.id.message_content_container);
		messageContentContainer.addView(messageContentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The conversation pane starts hidden; onItemClick uses INVISIBLE as the "nothing open
		// yet" state.
		messageContentContainer.setVisibility(View.INVISIBLE);
		
		messageUserContainer = (LinearLayout) view.findViewById(R.id.message_user_container);
		return view;
	}
	
	private void justShowContent() {
		messageUserContainer.setVisibility(View.INVISIBLE);
		messageContentContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Opening on a contact or group hides the list and shows only that conversation, with no
		// receiver or badges.
		if (openType == OPEN_CONTACT_CONTENT) {
			justShowContent();
			openMessageFromContact(userId);
		} else if (openType == OPEN_GROUP_CONTENT) {
			justShowContent();
			openMessageFromGroup(groupId, ownerRealname);
		} else if (openType == OPEN_DEFAULT) {
			messageUserContainer.setVisibility(View.VISIBLE);
			contactRadioGroup.check(R.id.tab_my_contact);
			
        	// The receiver is registered only in the default mode, which is why onStop unregisters
        	// only in that mode.
        	IntentFilter inf = new IntentFilter("com.dravotec.messageservice.broadcast");
    		inf.setPriority(140);
    		getActivity().registerReceiver(messageReceiver, inf);
    		
    		updateBadge();
		}
	}
	
	private void updateBadge() {
		 MessageDataProxy messageProxy = new MessageDataProxy(getActivity());
	        
        int contactUnread = messageProxy.getContactUnreadCount();
        int groupUnread = messageProxy.getGroupUnreadCount();

        // A zero count hides the badge; any other count is shown as its decimal text, e.g. 3 shows
        // "3".
        if (contactUnread == 0) {
        	contactBadge.setVisibility(View.GONE);
        } else {
        	contactBadge.setVisibility(View.VISIBLE);
        	contactBadge.setText(contactUnread + "");
        }
        
        if (groupUnread == 0) {
        	groupBadge.setVisibility(View.GONE);
        } else {
        	groupBadge.setVisibility(View.VISIBLE);
        	groupBadge.setText(groupUnread + "");
        }
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {    	
		if (ImageChooser.isChooseAction(requestCode)) {
			if (resultCode == Activity.RESULT_OK) { 
				// The content view may have lost its chooser across recreation; a new one bound to
				// this fragment is given to it before the result is delivered.
				if (messageContentView.isChooserNull()) {
					messageContentView.reinitializeImageChooser(new ImageChooser(this));
				}
				messageContentView.onDatumChooseResult(requestCode, resultCode, data);
			}
		}
	    // super runs for every result, including ones not handled above.
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onStop() {
		// Must match the registration condition in onStart; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		if (openType == OPEN_DEFAULT) {
		    getActivity().unregisterReceiver(messageReceiver);
		}
		super.onStop();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mOnDismiss != null) {
			mOnDismiss.onDismiss(true);
		}
		super.onDismiss(dialog);
	}
	
	private void changeToMyContact() {
		// Both lists are removed first so exactly one is a child; addView throws
		// IllegalStateException for a view that still has a parent, and removing an absent child
		// does nothing.
		messageUserContainer.removeView(messageGroup);
		messageUserContainer.removeView(messageUser);
		messageUserContainer.addView(messageUser, 
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void changeToMyGroup() {
		messageUserContainer.removeView(messageGroup);
		messageUserContainer.removeView(messageUser);
		messageUserContainer.addView(messageGroup, 
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.tab_my_contact:
				changeToMyContact();
				break;
			case R.id.tab_my_group:
				changeToMyGroup();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Opens the tapped conversation: slides it in if the pane is hidden, or slides out then in if
	 * a different sender is picked; the same sender does not reload.
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			
			MessageGroupAdapter.MessageGroupItem groupItem = null;
			MessageUserAdapter.MessageUserItem userItem = null;
			String fromId = null;
			
			Adapter adapter = parent.getAdapter();
			Object itemObject = adapter.getItem(position);

			if (itemObject instanceof MessageUserAdapter.MessageUserItem) {
				userItem = (MessageUserAdapter.MessageUserItem) itemObject;
				fromId = userItem.uid;
			} else if (itemObject instanceof MessageGroupAdapter.MessageGroupItem) {
				groupItem = (MessageGroupAdapter.MessageGroupItem) itemObject;
				fromId = groupItem.gid;
			}
			
			if (messageContentContainer.getVisibility() == View.INVISIBLE) {
				messageContentContainer.setVisibility(View.VISIBLE);
				
				onMessageContentIn(groupItem, userItem);
			} else if (messageContentContainer.getVisibility() 
					== View.VISIBLE) {
				//If another sender is selected,
				//animation out and in
				if (!fromId.equals(messageContentView.getCurrentFromId())) {
					Animation animation = AnimationUtils
							.loadAnimation(getActivity(),R.anim.right_out);
					// Copies into finals so the anonymous listener can capture them.
					final MessageGroupAdapter.MessageGroupItem item = groupItem;
					final MessageUserAdapter.MessageUserItem item1 = userItem;
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							// The new conversation loads only after the slide-out ends, so the old
							// one stays visible while leaving.
							onMessageContentIn(item, item1);
						}
					});
					messageContentContainer.startAnimation(animation);
				}
				
			}
			
			//并且标记为已读. clear unread messages
			if (userItem != null) {
				messageUser.clearUnreadMessage(userItem);
			} else if (groupItem != null) {
				messageGroup.clearUnreadMessage(groupItem);
			}
			
			updateBadge();
			//cancel the notification showing in notification bar
			NotificationManager notiManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			notiManager.cancel(10086); 
			
		}
		
		private void onMessageContentIn(MessageGroupAdapter.MessageGroupItem groupItem, MessageUserAdapter.MessageUserItem userItem) {
			Animation anim = AnimationUtils
					.loadAnimation(getActivity(),R.anim.right_in);
			messageContentContainer.startAnimation(anim);
			
			// A null groupItem means a contact row; userItem is then expected to be non-null.
			if (groupItem == null) {
				openMessageFromContact(userItem.uid);
			} else {
				openMessageFromGroup(groupItem);
			}
		}
	};
	
	private View.OnClickListener onInfoClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			String fromId = messageContentView.getCurrentFromId();
			
			DravotecHomeActivity homeActivity = (DravotecHomeActivity)getActivity();
			
			if (messageContentView.currentFromIsGroup()) {
				// The content view holds the encoded group id, as passed to loadMessages(1, ...);
				// the group dialog gets it converted by GroupIdUtil.
				GroupInfoDialogFragment groupInfoDialog = GroupInfoDialogFragment.newInstance(GroupIdUtil.getRealGroupId(fromId));
				groupInfoDialog.show(homeActivity.getSupportFragmentManager(), "dialog");
			} else {
				UserInfoDialogFragment userInfo = UserInfoDialogFragment.newInstance(fromId);
				userInfo.show(homeActivity.getSupportFragmentManager(), "dialog");
			}
			
		}
		
	};
	
	private void openMessageFromContact(String uid) {
		TextView mTitle = (TextView) messageContentContainer.findViewById(R.id.msg_title_text);
		mTitle.setText("与 " + uid + " 的消息");
		
		// 0 marks a contact conversation
		messageContentView.loadMessages(0, uid);
	}
	
	private void openMessageFromGroup(MessageGroupAdapter.MessageGroupItem item) {
		TextView mTitle = (TextView) messageContentContainer.findViewById(R.id.msg_title_text);
		mTitle.setText("在 " + item.title + " 里聊天");
		
		// 1 marks a group conversation
		messageContentView.loadMessages(1, item.encodeGid);
	}
	
	/**
	 * Used by openWithGroup, where only the encoded id and teacher name are known, not a list
	 * item.
	 */
	private void openMessageFromGroup(String encodeGid, String teacherRealName) {
		TextView mTitle = (TextView) messageContentContainer.findViewById(R.id.msg_title_text);
		mTitle.setText("在" + teacherRealName + "老师的群里聊天");
		
		messageContentView.loadMessages(1, encodeGid);
	}
	
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
    	
		@Override
		public void onReceive(Context context, Intent intent) {
			updateBadge();
		}
    };
}
