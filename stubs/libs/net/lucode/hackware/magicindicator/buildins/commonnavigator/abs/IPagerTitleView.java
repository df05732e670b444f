// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One title; a View. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page at index is leaving by leavePercent (0 still fully selected, 1 gone). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The page at index is coming by enterPercent (1 fully selected). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
