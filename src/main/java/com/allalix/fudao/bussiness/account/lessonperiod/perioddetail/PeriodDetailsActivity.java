/*
 * Screen that shows one period detail record by hosting a single PeriodDetailsFragment. onCreate
 * sets the layout, copies five values from the launching intent into the fragment's arguments,
 * then adds the fragment into the container view under a fixed tag.
 */
package com.allalix.fudao.bussiness.account.lessonperiod.perioddetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allalix.fudao.res.LayoutIds;
import com.allalix.fudao.res.ViewIds;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class PeriodDetailsActivity
  extends BaseActivity
{
  /**
   * Created lazily on the first lookup; maps a view id to the view found for it.
   */
  private HashMap _$_findViewCache;
  
  @Override
  public void _$_clearFindViewByIdCache()
  {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }
  }
  
  @Override
  public View _$_findCachedViewById(int id)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    // A cached null counts as a miss, so an id with no view is searched again on every call.
    View view = (View)this._$_findViewCache.get(id);
    if (view == null)
    {
      view = findViewById(id);
      this._$_findViewCache.put(id, view);
    }
    return view;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The layout must be set before the add, because it supplies the container view the fragment
    // goes into.
    setContentView(LayoutIds.activity_period_details);
    Fragment fragment = new PeriodDetailsFragment();
    // Forward the launching intent's extras to the fragment
    Bundle arguments = new Bundle();
    // Missing extras fall back to false for is_truancy and 1 for record_style; the string and
    // serializable values stay null.
    arguments.putBoolean("is_truancy", getIntent().getBooleanExtra("is_truancy", false));
    arguments.putString("record_id", getIntent().getStringExtra("record_id"));
    arguments.putString("record_remark", getIntent().getStringExtra("record_remark"));
    arguments.putSerializable("record_style", getIntent().getIntExtra("record_style", 1));
    arguments.putSerializable("truancy_data", getIntent().getSerializableExtra("truancy_data"));
    fragment.setArguments(arguments);
    FragmentTransactExtKt.addFragment(this, fragment, ViewIds.fragment_container, "PeriodDetailsFragment");
  }
}
