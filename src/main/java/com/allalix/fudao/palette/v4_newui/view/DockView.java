/*
 * Shows a floating board inside a PopupWindow that hosts a DockViewDrawer and its bar of buttons.
 * The bar drags the popup, a scale handle resizes it, and toggle buttons switch between a small
 * bar and the full board; close and finish report to the Callback with the view id split into
 * 16-bit parts. Incoming strokes and bitmap data arrive in screen coordinates and are shifted into
 * board-local coordinates by drawArea's left/top before reaching the drawer, while finished local
 * strokes and erasures are shifted back. setCanvasBitmaps must supply drawArea before any drawing
 * is forwarded, and the broadcaster flag decides whether the buttons show and whether the drawer
 * accepts touch.
 */
package com.allalix.fudao.palette.v4_newui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.allalix.fudao.palette.v4.IdRes;
import com.allalix.fudao.palette.v4.LayoutRes;
import com.allalix.fudao.palette.v4_newui.DataWrap;
import com.allalix.fudao.palette.v4_newui.DrawLine;
import com.allalix.fudao.palette.v4_newui.OnDrawLineListener;
import com.allalix.fudao.palette.v4_newui.OnEraseFinishedListener;
import com.allalix.fudao.palette.v4_newui.PaintStore;
import com.allalix.fudao.palette.v4_newui.Syncable;
import com.allalix.fudao.palette.v4_newui.shape.GeometryUtils;

public class DockView extends LinearLayout implements Syncable {

  private final View contentView;
  /**
   * Left limit for dragging, fixed to the starting posX so the popup never moves left of where it
   * first appeared.
   */
  private int minX;
  /**
   * Screen-space rectangle of the board; null until setCanvasBitmaps, and its left/top is the
   * offset between screen and board coordinates.
   */
  private Rect drawArea;
  private OnDockViewOperate operateListener;
  private Callback callback;
  private ImageView toggleButton1;
  private ImageView toggleButton2;
  private ImageView closeButton;
  private ImageView finishButton;
  private LinearLayout bar;
  private LinearLayout panel;
  private View minimizedView;
  private View expandedView;
  private DockViewDrawer drawer;
  /**
   * Board width recorded by setCanvasBitmaps; the scale handle divides the current width by it to
   * get the content scale.
   */
  private int contentWidth;
  /**
   * Screen width and height stay zero until setScreenSize, and the drag clamps read them.
   */
  private int screenHeight;
  /**
   * Popup position used by showAtLocation and popupWindow.update.
   */
  private int posY = 0;
  private int posX = 48; // 当前在屏幕上的位置
  private float density;
  private View maskView;
  private boolean minimized = false;
  private PopupWindow popupWindow;
  private int screenWidth;
  private boolean broadcaster = true; //当前是否为底板
  /**
   * The drag and scale listeners share these last raw touch coordinates.
   */
  private float lastTouchX;
  private float lastTouchY;
  /**
   * Scales by the ratio of the touch point's distances from the screen origin: moving from
   * (300,400), distance 500, to (360,480), distance 600, gives 1.2, so a 400 px wide content
   * becomes 480.
   */
  private View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          lastTouchX = event.getRawX();
          lastTouchY = event.getRawY();
        }
        break;
        case MotionEvent.ACTION_MOVE: {
          float x = event.getRawX();
          float y = event.getRawY();
          float d1 = GeometryUtils.distance(new PointF(0, 0), new PointF(lastTouchX, lastTouchY));
          float d2 = GeometryUtils.distance(new PointF(0, 0), new PointF(x, y));
          float scale = d2 / d1;
          ViewGroup.LayoutParams lp = contentView.getLayoutParams();
          // Negative widths or heights are the MATCH_PARENT/WRAP_CONTENT constants, so the
          // measured size is used before multiplying.
          if (lp.width < 0) lp.width = contentView.getWidth();
          if (lp.height < 0) lp.height = contentView.getHeight();
          lp.width = (int) (lp.width * scale);
          lp.height = (int) (lp.height * scale);
          contentView.setLayoutParams(lp);
          // Storing the point makes the next move scale relative to this one rather than to the
          // down point.
          lastTouchX = x;
          lastTouchY = y;
        }
        // The move case has no break, so each move also runs this block and passes the new width
        // ratio to the drawer.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
          ViewGroup.LayoutParams lp = contentView.getLayoutParams();
          drawer.setContentScale(lp.width * 1.0f / contentWidth);
        }
        break;
      }
      // Returns true so the handle consumes the whole gesture.
      return true;
    }
  };

  public DockView(Context context, View anchorView, int posX, int color, boolean broadcaster) {
    super(context);

    // Must be assigned before bindViews, which reads it to set up the buttons and drawer touch.
    this.broadcaster = broadcaster;
    LayoutInflater inflater = LayoutInflater.from(context);


    // Inflating with this as root attaches the layout to this view and returns the root, so
    // contentView is this DockView.
    contentView = inflater.inflate(LayoutRes.v4_view_dock, this);
    bindViews(contentView);

    // Needs drawer, so it must follow bindViews.
    setBackground(color);

    this.posX = posX;
    this.minX = posX;

    this.density = getContext().getResources().getDisplayMetrics().density;

    popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // The popup appears at once at (posX, 0).
    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, this.posX, this.posY);

  }

  /**
   * Looks up the bar, panel, the two state views, four buttons, scale handle, drawer and mask,
   * then wires the listeners.
   */
  private void bindViews(View rootView) {
    bar = (LinearLayout) rootView.findViewById(IdRes.layout_black_board_bar);
    panel = (LinearLayout) rootView.findViewById(IdRes.layout_black_board_panel);
    minimizedView = rootView.findViewById(IdRes.v4_iv_small_black_board);
    expandedView = rootView.findViewById(IdRes.v4_layout_black_board);
    toggleButton1 = (ImageView) bar.findViewById(IdRes.v4_btn_black_board_up);
    toggleButton2 = (ImageView) bar.findViewById(IdRes.v4_btn_small_black_board_down);
    closeButton = (ImageView) bar.findViewById(IdRes.v4_btn_black_board_down);
    finishButton = (ImageView) bar.findViewById(IdRes.v4_btn_small_black_board_up);
    toggleButton1.setOnClickListener(buttonClickListener);
    toggleButton2.setOnClickListener(buttonClickListener);
    closeButton.setOnClickListener(buttonClickListener);
    finishButton.setOnClickListener(buttonClickListener);
    bar.setOnTouchListener(dragTouchListener);
    rootView.findViewById(IdRes.v4_rl_scaleView).setOnTouchListener(scaleTouchListener);
    drawer = (DockViewDrawer) rootView.findViewById(IdRes.v4_view_black_board);
    maskView = rootView.findViewById(IdRes.v4_view_black_board_mask);

    //初始化创建旁听板的按钮
    if (broadcaster) {
      toggleButton1.setVisibility(VISIBLE);
      closeButton.setVisibility(VISIBLE);
    } else {
      toggleButton1.setVisibility(View.INVISIBLE);
      closeButton.setVisibility(View.INVISIBLE);
      drawer.setTouchDisabled(true);
    }

  }


  /**
   * Close and finish both report finishing; either toggle flips between the full board (state 3)
   * and the small bar (state 2) and tells the callback the new state.
   */
  View.OnClickListener buttonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view == closeButton) {
        notifyFinish();
      } else if (view == toggleButton1 || view == toggleButton2) {
        if (minimized) { //缩小状态->回复到大状态
          setMinimizeState(3); //大
          notifyStateChanged(3);
          minimizedView.setVisibility(View.VISIBLE);
          expandedView.setVisibility(View.GONE);
        } else {  //回复到小状态
          setMinimizeState(2); //小
          notifyStateChanged(2);
          minimizedView.setVisibility(View.GONE);
          expandedView.setVisibility(View.VISIBLE);
        }
      } else if (view == finishButton) {
        notifyFinish();
      }
    }
  };
  /**
   * Moves the popup by each move's raw-coordinate delta, then clamps it: the left clamp comes
   * first and the right and bottom clamps after, so the right/bottom limits win when they
   * conflict. For example, a 1080 px screen and 600 px content allow posX up to 430.
   */
  View.OnTouchListener dragTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          lastTouchX = event.getRawX();
          lastTouchY = event.getRawY();
        }
        break;
        case MotionEvent.ACTION_MOVE: {
          float x = event.getRawX();
          float y = event.getRawY();
          float xOffset = x - lastTouchX;
          float yOffset = y - lastTouchY;

          lastTouchX = x;
          lastTouchY = y;

          posX += xOffset;
          posY += yOffset;

          if (posX < minX) {
            posX = minX;
          }

          if (posX > screenWidth - contentView.getWidth() - 50) {
            posX = screenWidth - contentView
                .getWidth() - 50;
          }

          if (posY < 0) {
            posY = 0;
          }
          if (posY > screenHeight - contentView.getHeight() - 50) {
            posY = screenHeight - contentView
                .getHeight() - 50;
          }
          // -1 for width and height keeps the popup's current size.
          popupWindow.update(posX, posY, -1, -1);

        }
        break;
      }
      return true;
    }
  };

  /**
   * Reports finishing with a fixed 1×1 update rect; nothing happens if no callback is set.
   */
  private void notifyFinish() {
    Rect updateRect = new Rect(0, 0, 1, 1);
    int[] data = new int[4];
    splitIdToInts(getId(), data);
    if (callback != null) {
      callback.onFinish(data, updateRect);
    }
  }

  /**
   * Splits the id into four base-65536 digits, least significant first; e.g. 65537 gives
   * [1,1,0,0]. Java's % keeps the sign, so a negative id gives non-positive parts.
   */
  private void splitIdToInts(long noteId, int[] data) {
    final int SHORT_MAX = 65536;
    data[0] = (int) (noteId % SHORT_MAX);
    noteId = noteId / SHORT_MAX;
    data[1] = (int) (noteId % SHORT_MAX);
    noteId = noteId / SHORT_MAX;
    data[2] = (int) (noteId % SHORT_MAX);
    noteId = noteId / SHORT_MAX;
    data[3] = (int) (noteId % SHORT_MAX);

  }

  private void notifyStateChanged(int state) {
    // The new state is carried both as the rect's right edge and as its own argument.
    Rect updateRect = new Rect(0, 0, state, 1);
    int[] data = new int[4];
    splitIdToInts(getId(), data);
    if (callback != null) {
      callback.onStateChange(data, updateRect, state);
    }
  }

  /**
   * A locked, empty DataWrap makes the drawer clear the rect on its overlay layer; rect is in
   * screen coordinates.
   */
  public void clearArea(Rect rect) {
    DataWrap empty = new DataWrap();
    empty.setLocked(true);
    drawDataWrap(empty, rect, rect);
  }

  /**
   * Returns false while the drawer or drawArea is missing; Rect.intersects needs real overlap, so
   * rectangles that only touch at an edge don't count.
   */
  public boolean intersectsDrawArea(Rect r) {
    if (drawer == null) {
      return false;
    }
    Rect area = drawArea;
    if (area == null) {
      return false;
    }
    return area.intersects(r.left, r.top, r.right, r.bottom);
  }

  /**
   * 0 dismisses the popup, 2 hides the drawer and mask and shrinks the panel to a fixed bar, and 3
   * restores the full-size panel; any other value does nothing.
   */
  public void setMinimizeState(int state) {
    if (state == 0) {
      popupWindow.dismiss();
    } else if (state == 2) {
      drawer.setVisibility(GONE);
      maskView.setVisibility(GONE);
      expandedView.setVisibility(View.VISIBLE);
      minimizedView.setVisibility(View.GONE);
      // Converts dp to pixels: at density 2 the bar is 374×84 px.
      panel.setLayoutParams(new LayoutParams((int) (187 * density), (int) (42 * density)));
      popupWindow.update();
      minimized = true;
    } else if (state == 3) {
      drawer.setVisibility(View.VISIBLE);
      maskView.setVisibility(View.VISIBLE);
      expandedView.setVisibility(View.GONE);
      minimizedView.setVisibility(View.VISIBLE);
      panel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      popupWindow.update();
      minimized = false;
    }
  }

  /*
   * 当有板子释放时的处理
   */
  public void releaseBitmaps() {
    drawer.recycleBitmaps();
  }

  /**
   * Sizes the drawer to drawArea with 8 dp vertical and 9 dp horizontal margins, hands over the
   * two bitmaps, and records drawArea and contentWidth for the offset and scale logic; the bar is
   * made as wide as the board.
   */
  public void setCanvasBitmaps(Bitmap[] bitmaps, final Rect drawArea) {

    contentWidth = drawArea.width();
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(drawArea.width(),
        drawArea.height());
    params.topMargin = (int) (density * 8);
    params.bottomMargin = (int) (8 * density);
    params.leftMargin = (int) (density * 9);
    params.rightMargin = (int) (density * 9);
    drawer.setLayoutParams(params);

    drawer.setBitmaps(bitmaps, drawArea.width(), drawArea.height());
    this.drawArea = drawArea;

    bar.getLayoutParams().width = drawArea.width();

    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) maskView
        .getLayoutParams();
    params3.height = drawArea.height();
    params3.width = drawArea.width();

    maskView.setLayoutParams(params);
  }

  /**
   * The drag clamps use these values, so they must be set before the user drags.
   */
  public void setScreenSize(int width, int height) {
    this.screenHeight = height;
    this.screenWidth = width;
  }

  /**
   * Performs the same steps as pressing a toggle while minimized.
   */
  public void expand() {
    setMinimizeState(3);
    notifyStateChanged(3);
    minimizedView.setVisibility(View.VISIBLE);
    expandedView.setVisibility(View.GONE);
  }

  /**
   * Skips data outside drawArea, then shifts the rect into board coordinates: with drawArea at
   * (100,200), the rect (150,250,170,270) becomes (50,50,70,70). updateRect is passed on
   * unchanged.
   */
  public void drawDataWrap(DataWrap data, Rect updateRect, Rect rect) {
    if (drawer == null) {
      return;
    }
    if (!intersectsDrawArea(rect)) {
      return;
    }
    //转换为画板内坐标
    Rect transformedRect = new Rect(rect);
    transformedRect.offset(-drawArea.left, -drawArea.top);
    drawer.drawWrap(data, updateRect, transformedRect);
  }

  public int getBarHeight() {
    return bar.getHeight();
  }

  public View getMaskView() {
    return maskView;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  public Boolean getMinimizeStatus() {
    return minimized;
  }

  /**
   * Sets the drawer colour that onDraw fills over all content last.
   */
  public void setBackground(int color) {
    drawer.setForgroundColor(color);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void setEraserState(boolean isErase) {
    drawer.setEraserState(isErase);
  }

  public void setIsBroadcaster(boolean isBroadcaster) {
    this.broadcaster = isBroadcaster;
    // Showing the buttons again also re-enables drawer touch, which was disabled when switching
    // to non-broadcaster.
    if (broadcaster) {
      toggleButton1.setVisibility(VISIBLE);
      closeButton.setVisibility(VISIBLE);
      drawer.setTouchDisabled(false);
    } else {
      toggleButton1.setVisibility(View.INVISIBLE);
      closeButton.setVisibility(View.INVISIBLE);
      drawer.setTouchDisabled(true);
    }
  }

  /*
   * 添加接收到的数据,offset相对于画板
   */
  public void drawContent(DrawLine line) {
    if (drawer == null) {
      return;
    }
    // The line's points are in screen coordinates; they are drawn only when the line's bounds
    // overlap drawArea, shifted by minus drawArea's origin.
    if (drawArea == null) { //尚未设置区域
      return;
    }
    if(line.getPointCount() == 0){
      return;
    }
    Rect lineRect = line.computeBounds();
    if (lineRect == null){
      return;
    }
    if (!drawArea.intersects(lineRect.left, lineRect.top, lineRect.right, lineRect.bottom)) {
      return;
    }
   drawer.drawStroke(line, -drawArea.left, -drawArea.top);
  }

  public void setLocalPaint(PaintStore localPaint) {
    drawer.setPaintStore(localPaint);
  }

  public void setOnDockViewOperateListener(OnDockViewOperate operateListener) {
    this.operateListener = operateListener;
  }

  /**
   * The drawer draws the finished stroke in local coordinates before calling this wrapper, which
   * then shifts the same line object in place into screen coordinates; it needs drawArea to be set
   * when it runs.
   */
  public void setOnDrawLineListener(final OnDrawLineListener listener) {
    drawer.setOnDrawLineListener(new OnDrawLineListener() {
      @Override
      public void onStrokeFinished(DrawLine line) {
        line.offsetPoints(drawArea.left, drawArea.top); //转到屏幕坐标
        listener.onStrokeFinished(line);
      }
    });
  }

  /**
   * The erased box is changed in place from drawer coordinates to screen coordinates before being
   * passed on.
   */
  public void setOnEraseFinishedListener(final OnEraseFinishedListener listener) {
    drawer.setOnEraseFinishedListener(new OnEraseFinishedListener() {
      @Override
      public void onErased(Rect box) {
        box.offset(DockView.this.drawArea.left, DockView.this.drawArea.top);
        listener.onErased(box);
      }
    });
  }

  /**
   * data holds the view id as four 16-bit parts, least significant first.
   */
  public interface Callback {

    void onFinish(int[] data, Rect updateRect);

    void onStateChange(int[] data, Rect updateRect, int state);
  }

  public interface DockViewOperate {

  }

  public interface OnDockViewOperate {

  }

}
