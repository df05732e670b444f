// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from the app's callers.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    /**
     * The tab at index; before the first or after the last tab, an imagined tab of the edge tab's
     * size lying that many tab widths further out.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData edge = index < 0 ? positionDataList.get(0) : positionDataList.get(positionDataList.size() - 1);
        int steps = index < 0 ? index : index - positionDataList.size() + 1;
        int shift = steps * edge.width();
        PositionData result = new PositionData();
        result.mLeft = edge.mLeft + shift;
        result.mRight = edge.mRight + shift;
        result.mContentLeft = edge.mContentLeft + shift;
        result.mContentRight = edge.mContentRight + shift;
        return result;
    }
}
