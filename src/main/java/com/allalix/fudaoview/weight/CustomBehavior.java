/*
 * Replaces the AppBarLayout behavior to stop fast scrolling from collapsing the bar. Direct drags
 * on the bar are refused. When built from XML, it creates its own OverScroller and writes it by
 * reflection into the first superclass field whose type accepts it. onNestedPreScroll can then
 * abort a fling that is still running before the next scroll step is handled.
 */
package com.allalix.fudaoview.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * Description: 处理滑动快速导致的AppBarLayoutCollapse
 */
public class CustomBehavior extends AppBarLayout.Behavior {

  private OverScroller scroller;

  {
    // Returning false means touches on the bar itself never move it; only nested scrolls from
    // content do.
    setDragCallback(new AppBarLayout.Behavior.DragCallback() {
      @Override
      public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return false;
      }
    });
  }

  /**
   * Starts at the direct superclass and walks upward, returning the first declared field whose
   * type accepts scroller. isInstance(null) is false, so with no scroller the result is null.
   */
  private Field findScrollerField() {
    //获取Class对象
    Class clazz = getClass();

    //为了防止CustomBehavior有父类并且字段在父类中，所以需要遍历所有的父类，不断地从中获取字段
    while (clazz.getSuperclass() != null) {
      //获取父类
      clazz = clazz.getSuperclass();

      // 反射获取字段，调用Class的getDeclaredFields()方法获取所有的字段，包括私有字段（private，protected）
      Field[] fileds = clazz.getDeclaredFields();

      // 遍历字段列表，找到符合字段类型的字段
      for (Field filed : fileds) {
        if (filed.getType().isInstance(scroller)) {
          return filed;
        }
      }
    }
    return null;
  }

  // 将自己的OverScroller注入到父类的滚动器字段
  private void injectScroller() {
    // Any reflection failure is swallowed, and the parent keeps its own scroller.
    try {

      Field field = findScrollerField();
      if (field == null) {
        return;
      }

      //方法区的字段被反射获取后，需要设置字段访问权限  private, protected的字段参数被访问，调用Field类的setAccessible(true)方法抑制Java的访问控制检查，反之不需要
      field.setAccessible(true);

      //设置this(CustomBehavior)的字段为指定的新值
      field.set(this, scroller);

    } catch (Exception e) {
    }
  }


  /**
   * This path creates no scroller, so nothing is injected and the abort step in onNestedPreScroll
   * is skipped.
   */
  public CustomBehavior() {
  }

  public CustomBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new OverScroller(context);
    injectScroller();
  }

  @Override
  public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      default:
        break;
    }
    return super.onTouchEvent(parent, child, ev);
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
    // computeScrollOffset is true while the fling is unfinished; aborting it keeps it from
    // fighting the new scroll.
    if (scroller != null && scroller.computeScrollOffset()) {
      scroller.abortAnimation();
    }

    // A non-touch (fling) scroll is stopped once the bar's offset is back at 0.
    if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
      ViewCompat.stopNestedScroll(target, type);
    }

    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
  }


}
