// Stand-in for IPagerTitleView (magicindicator commonnavigator.abs), which is not served: a tab
// title (a View) told about selection and about pager scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * While the pager is between pages p and p+1 with offset f (0..1), title p gets
     * onLeave(p, n, f, ..) and title p+1 gets onEnter(p+1, n, f, ..), in either swipe direction;
     * leftToRight is true when the pager moves towards higher pages.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
