package com.allalix.fudao.bussiness.detail.provider;

import com.allalix.fudao.res2.LayoutRes2;

/**
 * This pairs view type 1 with detail_item_type1. Change both together.
 */
public final class ViewType1DetailProvider
  extends DetailProvider
{
  @Override
  public int layout()
  {
    return LayoutRes2.detail_item_type1;
  }
  
  @Override
  public int viewType()
  {
    return 1;
  }
}
