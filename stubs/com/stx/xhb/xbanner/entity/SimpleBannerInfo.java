// Stand-in for XBanner (not served by Maven): a banner item; XBanner hands it to the adapter that
// loads the page.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    /** The image source of the page. */
    public abstract Object getXBannerUrl();
}
