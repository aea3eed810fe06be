/*
 * Starts a UnionPay payment for a product through UPPayAssistEx and turns the plugin's returned
 * result into PayFinishedListener callbacks. The constructor registers a package-added receiver,
 * which the caller must later remove with release. When the plugin is missing or outdated, pay
 * offers to install it, and the receiver shows a toast once that package is added.
 */
package com.jalmetor.mobile_payment.union_pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.jalmetor.mobile_payment.PayFinishedListener;
import com.jalmetor.mobile_payment.Product;
import com.jalmetor.util.ToastUtil;
import com.unionpay.UPPayAssistEx;

public class UnionPayProxy {
	/**
	 * Return codes of UPPayAssistEx.startPay that both lead to the install prompt in pay.
	 */
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final String MODE = "00";
	/**
	 * Matches Intent.getDataString for a package broadcast, whose value carries the package:
	 * scheme prefix.
	 */
	private static final String UNIONPAY_PACKAGE_NAME = "package:com.unionpay.uppay";

	private Context context;
	private Product product;
	private PayFinishedListener payFinished;

	public UnionPayProxy(Context context) {
		this.context = context;
		
		IntentFilter packageInstallationListener = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageInstallationListener.addDataScheme("package");
		// The receiver field is initialized before this constructor body runs, so it is non-null
		// here; it stays registered until release is called.
		context.registerReceiver(mPackageInstallationListener,packageInstallationListener);
	}
	
	public void release(){
		context.unregisterReceiver(mPackageInstallationListener);
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setPayFinishedListener(PayFinishedListener payFinished) {
		this.payFinished = payFinished;
	}

	public void onResultForUnionPay(Intent data) {
		/*
		* 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		*/
		if (null == payFinished || null == data) {
			return;
		}

		// Only the three listed results reach the listener; a cancel is reported through
		// onPayFailed, and any other value is ignored.
		String payResult = data.getExtras().getString("pay_result");
		if (payResult.equalsIgnoreCase("success")) {
			payFinished.onPaySuccess("支付成功");
		} else if (payResult.equalsIgnoreCase("fail")) {
			payFinished.onPayFailed("支付失败");
		} else if (payResult.equalsIgnoreCase("cancel")) {
			payFinished.onPayFailed("您取消了支付");
		}

	}

	public void pay() {
		int ret = -1;
		// context is cast to Activity, so this proxy must be built with an Activity, and
		// product.cid needs setProduct to have been called first.
		ret = UPPayAssistEx.startPay((Activity) context, null, null, product.cid, MODE);

		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			// 需要重新安装控件
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							UPPayAssistEx.installUPPayPlugin(context);
						}
					});

			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();
		}
	}
	
	
	
	private BroadcastReceiver mPackageInstallationListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String dataString = intent.getDataString();
			if (TextUtils.equals(dataString, UNIONPAY_PACKAGE_NAME)) {
				ToastUtil.ShowLong(context, "银联手机支付安装完成，您可以使用银联支付了！");
			}
		}
	};
}
