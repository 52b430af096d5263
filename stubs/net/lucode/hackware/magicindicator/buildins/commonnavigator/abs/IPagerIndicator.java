// Stand-in for IPagerIndicator (magicindicator commonnavigator.abs), which is not served: the
// indicator (a View laid over the titles) gets the title bounds and the pager's page events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The library's form receives PositionData through onPositionDataProvide.
 */
public interface IPagerIndicator {
    /** Bounds of each title, in this indicator's coordinates. */
    void setTitleBounds(List<Rect> bounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
