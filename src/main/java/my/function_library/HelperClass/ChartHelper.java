/*
 * Hands out a single shared LineChartHelper that points at whichever LineChart was passed to it
 * most recently.
 */
package my.function_library.HelperClass;

import com.github.mikephil.charting.charts.LineChart;

import java.lang.ref.WeakReference;

public class ChartHelper {
    private static ChartHelper mChartHelper;
    private static LineChartHelper mLineChartHelper;

    private ChartHelper() {
    }

    public static ChartHelper getSington() {
        if (mChartHelper == null) {
            mChartHelper = new ChartHelper();
        }
        return mChartHelper;
    }

    /**
     * The first call creates the helper; later calls re-point that same helper at the new chart,
     * so an earlier caller still holding it now sees the new chart too.
     */
    public LineChartHelper getLineChartHelper(LineChart lineChart) {
        if (mLineChartHelper == null) {
            mLineChartHelper = new LineChartHelper(lineChart);
        } else {
            mLineChartHelper.setLineChart(lineChart);
        }

        return mLineChartHelper;
    }

    /**
     * A non-static inner class, so each instance also keeps a reference to the ChartHelper that
     * built it.
     */
    public class LineChartHelper {
        // Held weakly, so the shared helper does not keep a closed screen's chart and activity.
        private WeakReference<LineChart> mLineChart;

        public LineChartHelper(LineChart lineChart) {
            mLineChart = new WeakReference<>(lineChart);
        }

        public LineChart getLineChart() {
            // Returns null once the chart has been garbage-collected, so callers must check the
            // result.
            return mLineChart.get();
        }

        public void setLineChart(LineChart lineChart) {
            mLineChart = new WeakReference<>(lineChart);
        }


    }


}
