/*
 * A full-width share menu popup. It inflates the share layout, gives each share target a click
 * handler that calls the matching onMenuListener method and then dismisses, and sets the animation
 * style, width and content height. The three microblog targets also set Util's
 * isOpenTalriliaWeiBo, isOpenSinaWeiBo and isOpenQQWeiBo so that exactly one is true before the
 * listener runs. setOnMenuListener must be called before any target is tapped, because the
 * handlers call menuListener directly. Cancel only dismisses.
 */
package com.talrilia.news.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.util.Util;

public class SelectPicPopupWindow extends PopupWindow {

	private LinearLayout talriliaMicroblog;//和讯微博
	private LinearLayout sinaMicroblog;//sina微博
	private LinearLayout tencentMicroblog;//腾讯微博
	private LinearLayout shareWeixinFriend;//微信朋友圈
	private LinearLayout shareWeixin; //微信好友
  	private LinearLayout sms;//信息
	private LinearLayout mail;//邮件
	private LinearLayout share_qq_friend;//分享朋友
	private LinearLayout share_qqzone;//分享qq空间
	/**
	 * The copy-link target; its tap calls onCopy.
	 */
	private LinearLayout copy_link;
	private TextView shareCancel;//取消
	/**
	 * Root of the inflated share layout, used as the popup content. Every target view is looked up
	 * inside it.
	 */
	private View shareView;
	
	/**
	 * Receives every share choice. It stays null until setOnMenuListener is called, so that call
	 * must come before the window is shown.
	 */
	private onMenuListener menuListener;
	
	public SelectPicPopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shareView = inflater.inflate(R.layout.live_share_move, null);
		talriliaMicroblog = (LinearLayout) shareView.findViewById(R.id.share_talrilia_microblog);
		sinaMicroblog = (LinearLayout) shareView.findViewById(R.id.share_sina_microblog);
		tencentMicroblog = (LinearLayout) shareView.findViewById(R.id.share_tencent_microblog);
		shareWeixinFriend = (LinearLayout) shareView.findViewById(R.id.share_weixin_friend);
		shareWeixin = (LinearLayout) shareView.findViewById(R.id.share_weixin);
		sms = (LinearLayout) shareView.findViewById(R.id.share_sms);
		mail = (LinearLayout) shareView.findViewById(R.id.share_mail);
		shareCancel = (TextView) shareView.findViewById(R.id.share_cancel);
		
		share_qq_friend = (LinearLayout) shareView.findViewById(R.id.share_qq_friend);
		share_qqzone = (LinearLayout) shareView.findViewById(R.id.share_qqzone);
		
		copy_link = (LinearLayout) shareView.findViewById(R.id.copy_link);
		// The Util flags are written before the listener call, so the listener can read which
		// microblog was chosen. The three flags always end with only one set to true.
		talriliaMicroblog.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Util.isOpenTalriliaWeiBo = true;
				Util.isOpenSinaWeiBo = false;
				Util.isOpenQQWeiBo = false;
				menuListener.onTalriliaClick();
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		
		// Same pattern with only the Sina flag set.
		sinaMicroblog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.isOpenTalriliaWeiBo = false;
				Util.isOpenSinaWeiBo = true;
				Util.isOpenQQWeiBo = false;
				menuListener.onSinaClick();
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		
		// Same pattern with only the QQ flag set.
		tencentMicroblog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.isOpenTalriliaWeiBo = false;
				Util.isOpenSinaWeiBo = false;
				Util.isOpenQQWeiBo = true;
				menuListener.onTencentClick();
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		
		// The Weixin, SMS, mail, QQ and copy targets only call the listener and dismiss. The Util
		// microblog flags keep whatever the last microblog tap set.
		shareWeixinFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuListener.onWenxinFriend();
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		
		shareWeixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuListener.onWenxin();
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		
		sms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuListener.onSms();
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuListener.onMail();
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		// Cancel closes the window without notifying the listener.
		shareCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		share_qq_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    //分享到QQ好友
				menuListener.onToQQFriend();
				SelectPicPopupWindow.this.dismiss();
				
			}
		});
		
		share_qqzone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    //分享到qq空间
			    menuListener.onToQQZone();
			    SelectPicPopupWindow.this.dismiss();
				
			}
		});
		copy_link.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuListener.onCopy();
				SelectPicPopupWindow.this.dismiss();
			}
		});
		// Animation, background, size and content are set after all handlers are attached, so the
		// window is complete before anyone can show it.
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setContentView(shareView);

	}

	/**
	 * Replaces any earlier listener; each window holds one listener.
	 */
	public void setOnMenuListener(onMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * One method per share target, called from that target's click handler just before the window
	 * closes.
	 */
	public interface onMenuListener{
		void onTalriliaClick();
		void onSinaClick();
		void onTencentClick();
		void onWenxinFriend();
		void onWenxin();
		void onSms();
		void onMail();
		void onToQQFriend();//分享给qq好友
		void onToQQZone();//分享到qq空间
		void onCopy();
	}
}
