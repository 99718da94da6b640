/*
 * Shared base for the app's screens. It hides the title bar, and init(), run after a subclass sets
 * its layout, looks up the common header and footer views, wires the search and avatar buttons and
 * sets the header title. onClick maps a footer tab's icon, text or container to its screen through
 * setSelect, which does nothing when the target is the current screen. The collect tab sends the
 * user to login first unless is_login finds a stored token.
 */
package com.rensaza.tyty.actv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaza.tyty.actv.bean.UserBean;
import com.rensaza.tyty.actv.sqlite.UserDBManager;

public class BaseActivity extends FragmentActivity {

	/** 头部标题 */
	private TextView headerTitleTextView;
	
	/** 头部搜索 */
	protected ImageView headerSearch;
	/** 底部标题 */
	protected LinearLayout footerIndexLinearLayout;
	protected LinearLayout footerHotLinearLayout;
	protected LinearLayout footerCollectLinearLayout;
	protected LinearLayout footerUserLinearLayout;
	protected LinearLayout footerbifenLinearLayout;
	
	/** 底部图标 */
	protected ImageView footerIndexImageView;
	protected ImageView footerHotImaggeView;
	protected ImageView footerCollectImageView;
	protected ImageView footerUserImageView;
	protected ImageView footerbifenImageView;
	
	/** 底部文本 */
	protected TextView footerIndexTextView;
	protected TextView footerHotTextView;
	protected TextView footerCollectTextView;
	protected TextView footerUserTextView;
	protected TextView footerbifenTextView;
	
	protected ImageView topHead;// 右上角头像

	/**
	 * The title bar is hidden here so that this precedes the setContentView a subclass makes after
	 * super.onCreate, as AdniallSlashActivity does; requesting a window feature after content is
	 * set throws.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	
	/**
	 * Must run after setContentView, because every lookup returns null before it. The search and
	 * avatar views are null-checked, so layouts without them still work, while missing footer
	 * views just leave their fields null.
	 */
	protected void init() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		headerTitleTextView = findViewById(R.id.header_title_tv);

		footerIndexLinearLayout = findViewById(R.id.footer_index_linearlayout);
		footerHotLinearLayout = findViewById(R.id.footer_hot_linearlayout);
		footerbifenLinearLayout = findViewById(R.id.footer_bifen_linearlayout);
		footerUserLinearLayout = findViewById(R.id.footer_user_linearlayout);
		footerCollectLinearLayout = findViewById(R.id.footer_collect_linearlayout);

		footerIndexImageView = findViewById(R.id.footer_index_imageview);
		footerHotImaggeView = findViewById(R.id.footer_hot_imageview);
		footerbifenImageView = findViewById(R.id.footer_bifen_imageview);
		footerCollectImageView = findViewById(R.id.footer_collect_imageview);
		footerUserImageView = findViewById(R.id.footer_user_imageview);

		footerIndexTextView = findViewById(R.id.footer_index_textview);
		footerHotTextView = findViewById(R.id.footer_hot_textview);
		footerbifenTextView = findViewById(R.id.footer_bifen_textview);
		footerCollectTextView = findViewById(R.id.footer_collect_textview);
		footerUserTextView = findViewById(R.id.footer_user_textview);
		topHead = findViewById(R.id.top_head);//点击头像进入用户中心页面
		headerSearch = findViewById(R.id.header_search);
		if (headerSearch != null) {
			headerSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
							// The guard keeps the search screen from stacking another copy of
							// itself on top.
							if(!(BaseActivity.this instanceof SearchActivity)){
							Intent intent = new Intent(BaseActivity.this,SearchActivity.class);
							startActivity(intent);
							}
				}
			});
		}

		
		if (topHead != null) {
			topHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same guard for the user centre: tapping the avatar there opens nothing.
					if(!(BaseActivity.this instanceof UserActivity)){
						Intent intent = new Intent(BaseActivity.this,UserActivity.class);
						startActivity(intent);
					}
				
				}
			});
		}
		

		// Runs last because it needs headerTitleTextView, which is found above.
		judgeTitle();
	}
	
	/**
	 * Compares the clicked view with each footer field in turn. Since equals never matches a null
	 * field, a layout without a footer simply matches nothing.
	 */
	public void onClick(View v) {
		if (v.equals(footerIndexImageView) || v.equals(footerIndexTextView)
				|| v.equals(footerIndexLinearLayout)) {
			setSelect(this, MainActivity.class);
			
		} else if (v.equals(footerHotImaggeView) || v.equals(footerHotTextView)
				|| v.equals(footerHotLinearLayout)) {
			setSelect(this, HotActivity.class);
			
		} else if (v.equals(footerbifenImageView)
				|| v.equals(footerbifenTextView)
				|| v.equals(footerbifenLinearLayout)) {
			
			setSelect(this, BifenActivity.class);
		} else if (v.equals(footerCollectImageView)
				|| v.equals(footerCollectTextView)
				|| v.equals(footerCollectLinearLayout)) {
			// Collect is the only tab that needs a login; without one the login screen opens
			// instead and no tab switch happens.
			if (!is_login()) {
				Intent intent = new Intent(this, UserLoginActivity.class);// 登录
				startActivity(intent);
			} else {
				setSelect(this, CollectActivity.class);
			}
		} else if (v.equals(footerUserImageView)
				|| v.equals(footerUserTextView)
				|| v.equals(footerUserLinearLayout)) {
			setSelect(this, UserActivity.class);
		}
	}



	
	/**
	 * 进入指定的页面，如果是当前的页面，则不做任何操作。
	 * @param begin 当前的页面
	 * @param clazz 进入的页面
	 */
	public void setSelect(Activity begin, Class clazz) {
		// Compares exact classes, so a subclass of clazz still counts as a different page and is
		// started.
		if (!begin.getClass().equals(clazz)) {
			Intent intent = new Intent(begin, clazz);
			startActivity(intent);
		}
	}

	/** 判断是否登录 */
	public boolean is_login() {
		// Queries the user database on every call; a user counts as logged in only if getOne
		// returns a row whose token is neither null nor empty.
		UserDBManager um = new UserDBManager(this);
		UserBean bean = um.getOne();
		return bean == null ? false : (bean.getToken() == null
				|| bean.getToken().equals("") ? false : true);
	}

	/**
	 * 判断标题名称。
	 */
	public void judgeTitle() {
		// Screens not listed, such as SearchActivity or BifenActivity, keep whatever title text
		// their layout gives.
		if (headerTitleTextView != null) {
			if (this instanceof MainActivity) {
				headerTitleTextView.setText(getString(R.string.footer_index));
			} else if (this instanceof UserActivity
					|| this instanceof UserChangePwdActivity
					|| this instanceof UserLoginActivity
					|| this instanceof UserProfileActivity
					|| this instanceof UserRegActivity) {
				headerTitleTextView.setText(getString(R.string.footer_usercenter));
			} else if (this instanceof HotActivity) {
				headerTitleTextView.setText(getString(R.string.footer_hot));
			} else if (this instanceof CollectActivity) {
				headerTitleTextView.setText(getString(R.string.footer_collect));
			}
		}
	}
}
