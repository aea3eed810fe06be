/*
 * Detail provider that reports view type 3 and the detail_item_type3 layout resource for it.
 */
package com.allalix.fudao.bussiness.detail.provider;

import com.allalix.fudao.res2.LayoutResourceIds;

public final class ViewType3DetailProvider
  extends DetailProvider
{
  @Override
  public int layout()
  {
    return LayoutResourceIds.detail_item_type3;
  }
  
  @Override
  public int viewType()
  {
    return 3;
  }
}
