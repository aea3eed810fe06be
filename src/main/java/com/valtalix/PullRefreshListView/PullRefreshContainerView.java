package com.valtalix.PullRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetor.R;

/**
 * 下拉刷新容器。
 * 
 *         开始下拉，显示上面的pull view，箭头表示可以拉；
 *            
 *       　  如果拉的距离小于１个头部高度,状态为STATE_ORIGINAL,
 *          　　　若松开手指，则滚回原处即不显示上面的pull view。
 *           
 *        若拉的距离大于1个头部高度,状态为STATE_RELEASE_TO_REFRESH,用户释放后，
 *     显示正在刷新，状态为STATE_REFRESHING，此时触发onRefresh
 */
public abstract  class PullRefreshContainerView extends FrameLayout {
	
    private static final int SCROLL_FACTOR = 2; //滚动的距离,等于手指移动距离的1/SCROLL_FACTOR;
	
	/**
	 * mRefreshState is -1 only until init sets STATE_ORIGINAL.
	 */
	private static final int STATE_ORIGINAL = 1;
	
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	
	private static final int STATE_REFRESHING = 3;
	
	private LinearLayout refreshViewContainer;
	private TextView mRefreshViewText;
	private ImageView mRefreshViewArrow;
	private ProgressBar mRefreshViewProgress;
	private TextView mRefreshViewLastUpdated;
	
	private RelativeLayout pullRefreshView;

	
	private View contentView;
	private View emptyView;
	
	private int mRefreshState = -1;
	
	private int dispatchLastDownY;							//事件分发函数用的，按下时的y值.
	
	private OnRefreshListener mOnRefreshListener;
	
	private RotateAnimation arrowUpAnimation;
	private RotateAnimation arrowDownAnimation;
	
	private ViewGroup loadMoreLayout;
	private TextView loadMoreText;
	private ProgressBar moreProgressBar;
	
	protected OnLoadMoreListener mOnLoadMoreListener;
	
	private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setUiToLoadingMore();
			if(mOnLoadMoreListener != null){
				mOnLoadMoreListener.onLoadMore();
			}
		}
	};
	
	/**
	 * True until the first dispatched touch and reset on detach; while true, every layout scrolls
	 * the header out of view.
	 */
	boolean firstTouch = true;
	boolean scrollRefreshLayout = false;///是否滚动上面的刷新区域

	public PullRefreshContainerView(Context context) {
		super(context);
		init(context);
	}
	
	public PullRefreshContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PullRefreshContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	protected abstract View makeContentView();
	
	
	public View getContentView(){
		return contentView;
	}
	
	public void setEmptyView(View view) {
		this.emptyView = view;
	}
	
	/**
	 * Runs inside the superclass constructor chain, so makeContentView is called before a
	 * subclass's field initializers have run.
	 */
	private void init(Context context) {
		initAnimation();
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		refreshViewContainer = (LinearLayout) mInflater.inflate(R.layout.refresh_list_layout, this, false);
		
		contentView = makeContentView();
		
		// Content sits below the header in one container; the header is hidden by scrolling the
		// container down by the header height.
		refreshViewContainer.addView(contentView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		emptyView = new TextView(getContext());
		((TextView)emptyView).setText("没有数据，您可以重新加载试试");
		
		pullRefreshView = (RelativeLayout) refreshViewContainer.findViewById(R.id.pull_to_refresh_header);
		pullRefreshView.setClickable(false);
		mRefreshViewText = (TextView) pullRefreshView.findViewById(R.id.pull_to_refresh_text);
		mRefreshViewArrow = (ImageView) pullRefreshView.findViewById(R.id.pull_to_refresh_arrow);
		mRefreshViewProgress = (ProgressBar) pullRefreshView.findViewById(R.id.pull_to_refresh_progress);
		mRefreshViewLastUpdated = (TextView) pullRefreshView.findViewById(R.id.pull_to_refresh_updated_at);
		
		mRefreshViewArrow.setMinimumHeight(50);
		mRefreshState = STATE_ORIGINAL;											//original, pull view is hidden
		addView(refreshViewContainer, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, pullRefreshView.getMeasuredHeight() + heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		//首次触摸之前，布局时把头部滚动隐藏
		if(firstTouch && mRefreshState == STATE_ORIGINAL) {
			scrollToOriginal();
		}
	}
	
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
		this.mOnLoadMoreListener = onLoadMoreListener;
		
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only one footer is created per lifetime of loadMoreLayout; setting another listener
		// reuses it.
		if(loadMoreLayout==null)
		{
			loadMoreLayout = (ViewGroup)mInflater.inflate(R.layout.auto_load_more_foot_view, null);
			loadMoreText = (TextView)loadMoreLayout.findViewById(R.id.auto_load_more_text_view);
			moreProgressBar = (ProgressBar)loadMoreLayout.findViewById(R.id.auto_load_more_progress_bar);
			loadMoreLayout.setOnClickListener(loadMoreClickListener);
			
			addLoadMoreFooter(loadMoreLayout);
		}
	}
	
	/**
	 * 调用此方法改变UI为正在加载更多
	 */
	protected void setUiToLoadingMore(){
		moreProgressBar.setVisibility(View.VISIBLE);
		loadMoreText.setText("正在加载...");
	}
	
	/**
	 * 加载完成后调用，目前与setUiToLoadingMore的效果相同
	 */
	protected void setUiToReadyLoadMore(){
		setUiToLoadingMore();
	}
	
	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
			mRefreshViewLastUpdated.setText(lastUpdated);
		} else {
			mRefreshViewLastUpdated.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		firstTouch = true;
		super.onDetachedFromWindow(); 
	}

	/**
	 * 首次触摸且正在刷新时，不处理事件；
	 * 列表第一项在顶端且向下拉时，由自己的onTouchEvent处理，否则交给子view
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Before the first touch, events are refused during a refresh; refusing the down event
		// means the rest of that gesture is not delivered here.
		if(firstTouch && mRefreshState == STATE_REFRESHING) {
			return false;//忽略刷新时的触摸
		}
		
		if(firstTouch) {
			onFirstTouch();
		}
		
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDispatchTouchDown(y);
			break;
		case MotionEvent.ACTION_MOVE:
			onDispatchTouchMove(y);
			break;
		}
		//下拉时由自己滚动刷新区域
		if (scrollRefreshLayout) {
			onTouchEvent(ev);
			return true;
		}

		// In every other case the header is pushed back out of view before the children get the
		// event.
		if(mRefreshState != STATE_REFRESHING) {
			scrollToOriginal();
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	private boolean isFirstItemAtTop = false;							//列表第一项在顶端
	private void onDispatchTouchDown(int eventY) {
		isFirstItemAtTop = viewAtTopmost();								//第一个item 是否在顶端,down操作时使用
		dispatchLastDownY = eventY;
	}

	private void onDispatchTouchMove(int eventY) {
		// Pulling needs both a list at its top when the finger went down and a finger below that
		// down point; moving back above it hands events to the children again.
		if (eventY - dispatchLastDownY > 0 && isFirstItemAtTop) {		//down时第一个item在顶部且向下拉
			scrollRefreshLayout = true;	
		} else {
			scrollRefreshLayout = false;
		}
	}
	
	/* 下拉刷新区域时，移动和抬起事件在这里处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			applyRefreshViewUp(y);
			break;
		case MotionEvent.ACTION_MOVE:
			applyRefreshViewMove(y);
			break;
		}
		
		return true;//子view不再响应事件
	}

	private void applyRefreshViewMove(int eventY) {
		// Example: a 300 px drag gives 150; with a 100 px header that is past the threshold, and
		// scrollTo(0, -50) shows the full header plus a 50 px gap.
		int offsetY = eventY - dispatchLastDownY;
		if (offsetY >= 0) {
			offsetY /= SCROLL_FACTOR; //只滚动移动距离的1/N
			mRefreshViewArrow.setVisibility(View.VISIBLE);
			mRefreshViewProgress.setVisibility(View.GONE);
			
			// Exactly one header height still counts as STATE_ORIGINAL.
			if (offsetY > pullRefreshView.getMeasuredHeight()) {
				// The arrow animation starts only on a state change, not on every move.
				if (mRefreshState != STATE_RELEASE_TO_REFRESH) {
					mRefreshViewText.setText(R.string.release_to_refresh);
					mRefreshViewArrow.clearAnimation();
					mRefreshViewArrow.startAnimation(arrowUpAnimation);
					mRefreshState = STATE_RELEASE_TO_REFRESH;
				}
			} else {
				if (mRefreshState != STATE_ORIGINAL) {
					mRefreshViewText.setText(R.string.pull_to_refresh);
					mRefreshViewArrow.clearAnimation();
					mRefreshViewArrow.startAnimation(arrowDownAnimation);
					mRefreshState = STATE_ORIGINAL;
				}
			}
			
			offsetY -= pullRefreshView.getMeasuredHeight();
			refreshViewContainer.scrollTo(0, -offsetY);//减去头部高度，未拉出的部分仍隐藏
		}
	}
	
	private void applyRefreshViewUp(int eventY) {
		int offsetY = eventY - dispatchLastDownY;
		// Same halving as in applyRefreshViewMove, so the return animation starts where the drag
		// left the container.
		offsetY /= SCROLL_FACTOR;
		
		if (mRefreshState == STATE_RELEASE_TO_REFRESH) {
			prepareForRefresh();
			offsetY -= pullRefreshView.getMeasuredHeight();
			// The scroll jumps at once to the refreshing position; this animation only eases the
			// container back from the drag offset.
			TranslateAnimation ani = new TranslateAnimation(0, 0, offsetY, 0);
			ani.setDuration(200);
			refreshViewContainer.startAnimation(ani);
			scrollToRefreshing();
			onRefresh();
		} else if (mRefreshState == STATE_ORIGINAL){
			TranslateAnimation ani = new TranslateAnimation(0, 0, offsetY, 0);
			ani.setDuration(200);
			refreshViewContainer.startAnimation(ani);
			scrollToOriginal();
		}
		// The next gesture starts with events going to the children.
		scrollRefreshLayout = false;	
	}

	/**
	 * 程序自动调用刷新：显示刷新状态并加载数据
	 */
	public void refreshAndLoading(){
		// Each public refresh entry does nothing while a refresh is already showing.
		if (mRefreshState == STATE_REFRESHING) {
			return;
		}
		
		scrollToRefreshing();
		prepareForRefresh();
		onRefresh();
	}
	
	/**
	 * 只显示刷新状态，不加载数据
	 */
	public void justShowRefresh(){
		if (mRefreshState == STATE_REFRESHING) {
			return;
		}
		
		scrollToRefreshing();
		prepareForRefresh();
	}
	
	/**
	 * 只加载数据，不显示刷新状态
	 */
	public void justRefreshData(){
		if (mRefreshState == STATE_REFRESHING) {
			return;
		}
		
		onRefresh();
	}
	
	protected void prepareForRefresh() {
		mRefreshViewArrow.setVisibility(View.GONE);
		// The arrow image is cleared here; resetHeader restores it from the drawable.
		mRefreshViewArrow.setImageDrawable(null);
		mRefreshViewProgress.setVisibility(View.VISIBLE);
		
		mRefreshViewText.setText(R.string.refresh_now);
		
		if (indexOfChild(emptyView) != -1) {
			removeView(emptyView);
		}
		
		mRefreshState = STATE_REFRESHING;
	}
	
	
	protected void onRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}
	
	public void onRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		
		onRefreshComplete();
	}
	
	public void onRefreshComplete() {
		// Only acts when a refresh state is showing, so a repeated call does nothing.
		if (mRefreshState != STATE_ORIGINAL) {
			resetHeader();
			
			// Slides the container in from one header height below while the scroll hides the
			// header again.
			TranslateAnimation ani = new TranslateAnimation(0, 0, pullRefreshView.getMeasuredHeight(), 0);
			ani.setDuration(300);
			refreshViewContainer.startAnimation(ani);
			scrollToOriginal();//滚动到原始状态
			
			if (noData()) {
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT, Gravity.TOP);
				lp.topMargin = 10;
				lp.leftMargin = 10;
				lp.rightMargin = 10;
				
				// The empty view is added only once and is removed again when the next refresh
				// starts.
				if (indexOfChild(emptyView) == -1) {
					addView(emptyView, lp);
				}
			}
		}
	}
	
	public void onRefreshComplete(boolean hasMore){
		if(hasMore){
			setUiToReadyLoadMore();;
		}else{
			// Nulling the footer lets a later setOnLoadMoreListener inflate and add a new one.
			removeLoadMoreFooter(loadMoreLayout);
			loadMoreLayout = null;
		}
		
		onRefreshComplete();
	}
	
	private void resetHeader() {
		if (mRefreshState != STATE_ORIGINAL) {
			mRefreshViewText.setText(R.string.pull_to_refresh);
			mRefreshViewArrow.setImageResource(R.drawable.pulltorefresh_arrow);
			mRefreshViewArrow.clearAnimation();
			mRefreshViewArrow.setVisibility(View.VISIBLE);
			mRefreshViewProgress.setVisibility(View.GONE);
			mRefreshState = STATE_ORIGINAL;
		}
	}
	
	public interface OnRefreshListener {
		public void onRefresh();
	}
	
	public interface OnLoadMoreListener{
		public void onLoadMore();
	}
	
	protected abstract void removeLoadMoreFooter(View loadMoreView);
	
	protected abstract void addLoadMoreFooter(View loadMoreView);
	
	protected abstract boolean viewAtTopmost();
	
	protected abstract boolean noData();
	
	protected void onFirstTouch() {
		firstTouch = false;
	}
	
	private void initAnimation() {
		arrowUpAnimation = new RotateAnimation(0, -180, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(180);
		// Keeps the arrow rotated after the animation ends, until it is cleared.
		arrowUpAnimation.setFillAfter(true);
		
		arrowDownAnimation = new RotateAnimation(-180, 0, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(180);
		arrowDownAnimation.setFillAfter(true);
	}
	
	private void scrollToRefreshing() {
		// Scroll 0 shows the whole header; scrollToOriginal scrolls it out by its measured height.
		refreshViewContainer.scrollTo(0, 0);
	}
	
	private void scrollToOriginal() {
		refreshViewContainer.scrollTo(0, pullRefreshView.getMeasuredHeight());
	}
}
