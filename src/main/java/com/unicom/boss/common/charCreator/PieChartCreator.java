/*
 * Draws a pie chart with AChartEngine, giving one slice per title with its matching value and
 * color, either as an Intent that opens a chart screen with name as its title or as an embeddable
 * View. Both paths share buildCategoryRenderer, which applies bgcolor and text styling and adds
 * one series renderer per color in order. titles, values and colors are parallel arrays indexed by
 * position.
 */
package com.unicom.boss.common.charCreator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 *  创建饼状图，每个分类对应一个颜色值
 */
public class PieChartCreator {

    private double[] value;
    private int[] colors;
    private String[] titles;
    
    /**
     * This is applied as the chart background in buildCategoryRenderer, together with
     * setApplyBackgroundColor(true).
     */
    int bgcolor;  //背景
    String name;
    
    //饼状图基本数据处理
    public PieChartCreator(String name, String[] titles, double[] values, int[] colors, int bgcolor) {
        value = values;
        this.colors = colors;
        this.titles = titles;
        this.name = name;
        this.bgcolor = bgcolor;
    }

    public Intent execute(Context context) {
        DefaultRenderer renderer = buildCategoryRenderer(colors);
	        CategorySeries distributionSeries = new CategorySeries("Vehicles Chart");

	        // The loop is bounded by titles.length, so values needs at least that many entries, or
	        // value[i] throws.
	        for (int i=0;i<titles.length;i++) {
	        	distributionSeries.add(titles[i], value[i]);
			}
	        // name is passed only in this Intent form, so the View form shows no title.
	        return ChartFactory.getPieChartIntent(context, distributionSeries, renderer, name);
    }
    
    public View execute_view(Context context) {
        DefaultRenderer renderer = buildCategoryRenderer(colors);
	        CategorySeries distributionSeries = new CategorySeries("Vehicles Chart");

	        for (int i=0;i<titles.length;i++) {
	        	distributionSeries.add(titles[i], value[i]);
			}
	        return ChartFactory.getPieChartView(context, distributionSeries, renderer);
    }

    /**
     * build category renderer
     *
     * @param colors
     * @return
     */
    protected DefaultRenderer buildCategoryRenderer(int[] colors) {
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setBackgroundColor(bgcolor);
        renderer.setApplyBackgroundColor(true);
        renderer.setLabelsTextSize(20);   //扇形上文字显示大小
        renderer.setLabelsColor(Color.BLACK);
        renderer.setLegendTextSize(30);   //扇形上标签的文字显示大小
        // Slice i takes colors[i], so there should be one color per title.
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }
}
