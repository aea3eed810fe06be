/*
 * Holds static int tables that turn AfdTitleBar enum constants into fixed case numbers, indexed by
 * each constant's ordinal(), so switch code can branch on 1, 2, 3 or 4 rather than on the
 * constants. All tables are filled once, when the class initializes. A constant given no entry
 * keeps the array default 0, which matches no numbered case. Ordinals are read at load time, so
 * reordering the enum constants keeps every table correct without edits.
 */
package com.allalix.fudaoview.weight;

import com.allalix.hfs.fudao.widget.AfdTitleBar;

public final class AfdTitleBarSwitchMaps {
  /**
   * Sized from values().length in its own initializer, which runs before the static block below;
   * it maps Text→1, Icon→2, Custom→3 and None→4.
   */
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType = new int[AfdTitleBar.TitleViewType.values().length];
  /**
   * Assigned in the static block; it maps Middle→1 and Left→2 only, so Right, or any constant
   * added later, reads 0. For example, table[Middle.ordinal()] is 1 here but 2 in the later
   * position tables.
   */
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition;
  /**
   * This table and each later position table map Left→1, Middle→2 and Right→3, so these tables
   * share one numbering.
   */
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$;
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$;
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$;
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$;
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$;
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$;
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$;
  /**
   * Holds the same numbering as the first TitleViewType table: Text→1, Icon→2, Custom→3 and
   * None→4.
   */
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType$;
  public static final int[] $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$$;

  static {
    // Each constant is held in a local once, then its ordinal() is reused for every table that
    // lists it.
    AfdTitleBar.TitleViewType text = AfdTitleBar.TitleViewType.Text;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType[text.ordinal()] = 1;
    AfdTitleBar.TitleViewType icon = AfdTitleBar.TitleViewType.Icon;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType[icon.ordinal()] = 2;
    AfdTitleBar.TitleViewType custom = AfdTitleBar.TitleViewType.Custom;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType[custom.ordinal()] = 3;
    AfdTitleBar.TitleViewType none = AfdTitleBar.TitleViewType.None;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType[none.ordinal()] = 4;
    // Each table gets values().length slots, so indexing by any constant's ordinal stays in range
    // even when the enum grows.
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    AfdTitleBar.TitleLayoutPosition middle = AfdTitleBar.TitleLayoutPosition.Middle;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition[middle.ordinal()] = 1;
    AfdTitleBar.TitleLayoutPosition left = AfdTitleBar.TitleLayoutPosition.Left;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition[left.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$ = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$[left.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$[middle.ordinal()] = 2;
    AfdTitleBar.TitleLayoutPosition right = AfdTitleBar.TitleLayoutPosition.Right;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$[right.ordinal()] = 3;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$ = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$[left.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$[middle.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$[right.ordinal()] = 3;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$ = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$[left.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$[middle.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$[right.ordinal()] = 3;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$ = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$[left.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$[middle.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$[right.ordinal()] = 3;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$ = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$[left.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$[middle.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$[right.ordinal()] = 3;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$ = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$[left.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$[middle.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$[right.ordinal()] = 3;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$ = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$[left.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$[middle.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$[right.ordinal()] = 3;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType$ = new int[AfdTitleBar.TitleViewType.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType$[text.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType$[icon.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType$[custom.ordinal()] = 3;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleViewType$[none.ordinal()] = 4;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$$ = new int[AfdTitleBar.TitleLayoutPosition.values().length];
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$$[left.ordinal()] = 1;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$$[middle.ordinal()] = 2;
    $SwitchMap$com$allalix$fudaoview$weight$AfdTitleBar$TitleLayoutPosition$$$$$$$$[right.ordinal()] = 3;
  }
}
