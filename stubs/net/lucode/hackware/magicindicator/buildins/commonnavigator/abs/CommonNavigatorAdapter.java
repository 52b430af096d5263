// Stand-in for CommonNavigatorAdapter (magicindicator commonnavigator.abs), which is not served:
// supplies the CommonNavigator with its tab count, one title view per tab and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * This stub has no notifyDataSetChanged, so call setAdapter again.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** Must return a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Must return a View, or null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
