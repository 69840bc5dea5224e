/*
 * Draws a one-series bar chart with AChartEngine, from x-axis label strings and int values, either
 * as an Intent that opens a chart screen or as a View to embed. The constructor only stores its
 * inputs. Each execute method appends the labels and values to lists, turns them into a dataset in
 * setDataset, builds a single green series renderer and applies fixed axis settings in
 * setChartSettings. setChartSettings also places the days strings as text labels at x = 1..n.
 * Since setDataset reads value arrays from index 0, arrays appended by later calls on the same
 * instance are not read.
 */
package com.unicom.boss.common.charCreator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 *  创建柱状图,对CylinderChart的封装，主要呈现出一条柱状图
 */
public class CylinderChartCreator {

    /**
     * This is rebuilt on every execute call.
     */
    private XYMultipleSeriesDataset dataset;
    private List<String[]> xLabelSets = new ArrayList<String[]>();  //x轴显示内容
    private List<int[]> valueSets = new ArrayList<int[]>();   //各个点的值
    private String yTitle;   //y轴标题
	/**
	 * Each title makes one series paired with the value array at the same index. On the first call
	 * it should hold one entry, since valueSets then holds one array and a second title would make
	 * values.get fail.
	 */
	String[] title; //标题
	/**
	 * days[i-1] labels bar position i, so there should be one string per value.
	 */
	private String[] days;  //各个点对应的x轴信息

	private int[] data;
	public CylinderChartCreator(String yTitle,String[] days,int[] data,String[] title){
		this.yTitle = yTitle;
		this.days = days;
		this.data = data;
		this.title = title;
	}

	public Intent execute(Context context){
		xLabelSets.add(days);
		valueSets.add(data);
		dataset = setDataset(title, valueSets);   //文件表头数据
		int length = 1;
		int[] colors = new int[length];
		// There is one series, so one color suffices, and colors length drives how many series
		// renderers buildRenderer creates.
		colors[0] =Color.parseColor("#008000");
		
		PointStyle[] styles = new PointStyle[length];
		styles[0] = PointStyle.CIRCLE;
		XYMultipleSeriesRenderer xyMultiRenderer = buildRenderer(colors, styles,true);
		xyMultiRenderer.setMargins(new int[]{20,30, 10, 0});//设置图表大小
		// The y range is fixed at 0 to 20, so larger values draw past the top of the initial view.
		// The title and x title are left empty.
		setChartSettings(xyMultiRenderer, "", "", yTitle,0,20, -65536, -65536);
		Intent intent;
		intent = ChartFactory.getBarChartIntent(context, dataset, xyMultiRenderer,null);
		return intent;
	}
	
	/**
	 * This runs the same steps as execute but returns a View for a layout instead of an Intent for
	 * a new screen.
	 */
	public View execute_toView(Context context){
		xLabelSets.add(days);
		valueSets.add(data);
		dataset = setDataset(title, valueSets);   //文件表头数据
		int length = 1;
		int[] colors = new int[length];
		colors[0] =Color.parseColor("#008000");
		
		PointStyle[] styles = new PointStyle[length];
		styles[0] = PointStyle.CIRCLE;
		XYMultipleSeriesRenderer xyMultiRenderer = buildRenderer(colors, styles,true);
		xyMultiRenderer.setMargins(new int[]{20,30, 10, 0});//设置图表大小
		setChartSettings(xyMultiRenderer, "", "", yTitle,0,20, -65536, -65536);
		return ChartFactory.getBarChartView(context, dataset, xyMultiRenderer,null);
		
		
	}

    /**
     *
     * @param colors     线条颜色值
     * @param styles     点的形状，对柱状图不起作用
     * @param fill       点是否填充，对柱状图不起作用
     * @return
     */
    private XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles, boolean fill) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        int length = colors.length;
        for(int i=0; i <length; i++) {

            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(colors[i]);   //条形图颜色
            r.setChartValuesSpacing((float) 0.5);//柱的宽度
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * 描述：设置公共的第三方图表属性值
     * 设置x,y轴标题、坐标范围、颜色等.
     *
     * @param xyMultiRenderer the xy multiple renderer
     * @param chartTitle the chart title
     * @param xTitle the x title
     * @param yTitle the y title
     * @param xMin the y axis min
     * @param d the y axis max
     * @param axesColor the axes color
     * @param labelsColor the labels color
     */
    private void setChartSettings(XYMultipleSeriesRenderer xyMultiRenderer, String chartTitle, String xTitle, String yTitle, int xMin,
    		double d, int axesColor, int labelsColor) {
        xyMultiRenderer.setChartTitle(chartTitle);
        xyMultiRenderer.setXTitle(xTitle);
        xyMultiRenderer.setYTitle(yTitle);
        xyMultiRenderer.setYAxisMin(xMin);
        xyMultiRenderer.setYAxisMax(d);
        xyMultiRenderer.setAxesColor(axesColor);
        xyMultiRenderer.setLabelsColor(labelsColor);  // 设置所有标签该颜色
        // This value is overridden by setXLabels(0) further down, so only the text labels are
        // shown.
        xyMultiRenderer.setXLabels(7);       //x轴上的刻度线(竖线)，setXLabels(12)不是代表设置x轴刻度个数
        xyMultiRenderer.setYLabels(20);       //y轴上的刻度线(横线)
        xyMultiRenderer.setXLabelsColor(Color.BLACK); // 设置x轴所有标签颜色
        xyMultiRenderer.setYLabelsColor(0,Color.BLACK); // Y轴标签颜色
        xyMultiRenderer.setYLabelsAlign(Paint.Align.LEFT);  //设置y轴上画的竖线和数字之间的位置
        xyMultiRenderer.setMarginsColor(Color.WHITE); // 上左下右四个边界外的颜色
        xyMultiRenderer.setBackgroundColor(Color.WHITE); // 设置图标的背景色
        xyMultiRenderer.setApplyBackgroundColor(true); //是否给图表设置背景颜色，设置背景颜色需将该属性设置为true
        xyMultiRenderer.setDisplayChartValues(true);  //对于bar,是否显示数据
        xyMultiRenderer.setZoomButtonsVisible(true); //是否显示放大缩小按钮
        xyMultiRenderer.setBarSpacing(0.2);
        xyMultiRenderer.setFitLegend(true); //是否显示图表下方类目类型小方格
        // Only x from 1 to 12 is in the first view, so bars from the thirteenth on lie outside it
        // until the chart is panned.
        xyMultiRenderer.setXAxisMin(1); // 设置x轴左边坐标
        xyMultiRenderer.setXAxisMax(12); // 设置x轴最大坐标
/*** x轴显示内容start **/
        xyMultiRenderer.setXLabels(0);  // 生成x轴坐标，默认分成12分，1~12，xMax-xMin/step=xLabel
        // The loop starts at 1 to line up with the bar positions: with three days, "a", "b" and
        // "c" label x = 1, 2 and 3.
        for (int i = 1; i <= days.length; i++) {
    		xyMultiRenderer.addXTextLabel(i, days[i-1]);
		}
/*** x轴显示内容end **/
    }
	
    /**
     *
     * @param titles  每行折线的数据信息，比如第一行是'测试'，第二行是'总体'等，这里可以对应显示，目前看来显示不起作用
     * @param values  经过处理得到的数据集合，初始化数据集
     * @return
     */
    private XYMultipleSeriesDataset setDataset(String[] titles, List<int[]> values) {
        // For each title, a CategorySeries is filled from the matching int array and then
        // converted to an XY series for the bar chart.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
/*** 设置y轴数据 start**/

        int length = titles.length;
        
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            // values must hold at least titles.length arrays, or this get throws.
            int[] v = values.get(i);
            int seriesLength = v.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(v[k]);
            }

            dataset.addSeries(series.toXYSeries());
        }
/*** 设置y轴数据 end**/
        return dataset;
    }
}
