package com.jalmetor.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a row of identical images aligned to the right edge; any change in count lays them all
 * out, shows them, then hides them after 10 seconds.
 */
public class AutoFoldingImagesView extends RelativeLayout {
	
	final int IMAGEVIEW_SPACE = 4;							//每个图片之间的间隔=4px
	
	private Timer mAutoFoldingTimer = null;
	int mImageResourceId;
	int mImageViewSize;
	int mImageCount = 0;
	
	public AutoFoldingImagesView(Context context) {
		super(context);
	}
	
	public AutoFoldingImagesView(Context context, int imageResId, int imageViewSize, int imageCount) 
	{
		super(context);
		
		mImageResourceId = imageResId;
		mImageViewSize = imageViewSize;
		mImageCount = imageCount;
	}
	
	public int getImageCount() {
		return mImageCount;
	}

	public void setImageCount(int count) {
		// Children are added or removed only at the end, so the child count ends up equal to
		// count; the layout and hide timer restart only when the count actually changed.
		boolean bCountChanged = (mImageCount!=count);
		
		mImageCount = count;
		
		if(getChildCount() < count)
		{//增加图片

			for(int i=getChildCount();i<count;i++)
			{
				final ImageView imageView = new ImageView(getContext());
				
				LayoutParams lp = new LayoutParams(mImageViewSize, mImageViewSize);
				
				imageView.setImageResource(mImageResourceId);
				
				// New images all sit at the right edge with zero margin until
				// startAutoFoldingAction spreads them out.
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				lp.rightMargin = 0;
				lp.topMargin = 0;
				
				addView(imageView,lp);
			}
		}
		else
		{//删除多余的图片
			for(int i=getChildCount()-1;i>=count;i--)
			{
				removeViewAt(i);
			}
		}
		
		if(bCountChanged)
			startAutoFoldingAction();
	}
	
	public void incImageCount()
	{
		setImageCount(mImageCount+1);
	}
	
	public void startAutoFoldingAction()
	{
		for(int i=0;i<getChildCount();i++)
		{
			final ImageView imageView = (ImageView)getChildAt(i);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageViewSize, mImageViewSize);
			
			imageView.setImageResource(mImageResourceId);
			
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			// Each image shifts left by one size plus the spacing; with size 40, child 2 gets a
			// right margin of (40+4)*2 = 88.
			lp.rightMargin = (mImageViewSize+IMAGEVIEW_SPACE)*i;
			lp.topMargin = 0;
			
			imageView.setLayoutParams(lp);
			
			imageView.setVisibility(View.VISIBLE);
		}
		
		//开始倒计时，10秒后隐藏所有图片
		if(mAutoFoldingTimer != null) mAutoFoldingTimer.cancel();
		// Cancelling the previous timer means only the latest 10-second countdown hides the
		// images.
		mAutoFoldingTimer = new Timer();
		mAutoFoldingTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				
				// TimerTask runs on the timer's own thread, so the hiding is posted to the view's
				// UI thread.
				post(new Runnable() {
					
					@Override
					public void run() {
						for(int i=0;i<getChildCount();i++)
						{
							ImageView imageView = (ImageView)getChildAt(i);
							imageView.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		}, 10*1000);
		
	}
	
	public void slideChildView(final ImageView imageView,final float from,final float to)
	{
		// Start and end y are the same, so the move is purely horizontal by to-from.
		TranslateAnimation translateAni = new TranslateAnimation(from, to, imageView.getY(), imageView.getY());
		translateAni.setInterpolator(new OvershootInterpolator());
		translateAni.setDuration(3000);
		translateAni.setStartOffset(0);
		translateAni.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				int iLeft = imageView.getLeft();					//先记住
				int iTop = imageView.getTop();						//先记住
				int iWidth = imageView.getWidth();					//先记住
				int iHeight = imageView.getHeight();				//先记住
				// A TranslateAnimation moves only the drawing, so the real layout is shifted by
				// the same distance to keep the view where the animation ended.
				int iMoveLength = (int)(to-from);
				
				imageView.clearAnimation();							//注意，先清除动画，再重新设置位置
				
				iLeft += iMoveLength;								//在加上移动坐标
				
				imageView.layout(iLeft, iTop, iLeft+iWidth,iTop+iHeight);
			}
		});
		
		imageView.startAnimation(translateAni);
	}

}
