/*
 * Hosts a UserBeanInfoView as the whole content, sized to half the screen width and to the screen
 * height less 50 pixels. For example, an 800 by 1280 screen gives a view 400 wide and 1230 tall.
 */
package com.vellevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jalmetor.DravotecConfiguration;
import com.jalmetor.bean.UserBeanInfoView;

public class BeanInfoActivity extends Activity {
	private UserBeanInfoView beanView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beanView = new UserBeanInfoView(this);
		DravotecConfiguration config = new DravotecConfiguration(this);
		int height = config.getScreenHeight() - 50;
		int width = config.getScreenWidth()/2;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
		setContentView(beanView, lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The view receives every result's Intent before the superclass does, whatever the
		// requestCode or resultCode.
		beanView.onActivityResultForUnionPay(data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
