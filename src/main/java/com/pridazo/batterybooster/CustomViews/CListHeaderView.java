/*
 * Inflates the junk list header layout into this FrameLayout and exposes its text views and chart
 * views as public fields, so the code that owns the list fills them in directly. Every lookup
 * happens once, in the constructor.
 */
package com.pridazo.batterybooster.CustomViews;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

/**
 * Header of the junk cleaner list: scan progress, the junk found and the card opening the junk
 * chart.
 */
public class CListHeaderView extends FrameLayout {
    public TextView totalJunkFound, detailJunkCleaned, tvReportText, mSize, mScanProgressNCount, mScanning, mScanning_part1;
    public View mScanProgressText;
    public View viewChart;
    public CardView viewChartCard;

    public CListHeaderView(Activity activity, ExpandableListView listView) {
        super(activity);
        // Width fills the list and height follows the inflated content. The params are
        // AbsListView's kind, the kind that list children carry.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With attachToRoot true, the layout's views become children of this FrameLayout. That is
        // why the findViewById calls below, made on this view, find them.
        LayoutInflater.from(activity).inflate(R.layout.junk_list_header, this, true);
        totalJunkFound = (TextView) findViewById(R.id.tv_total_junk_found);
        detailJunkCleaned = (TextView) findViewById(R.id.tv_detail_junk_cleaned);
        tvReportText = (TextView) findViewById(R.id.tv_report_text);
        mSize = (TextView) findViewById(R.id.tv_junk_size);
        mScanProgressNCount = (TextView) findViewById(R.id.tv_scan_progress_count);
        mScanning = (TextView) findViewById(R.id.tv_scanning);
        mScanning_part1 = (TextView) findViewById(R.id.tv_scanning_part1);
        mScanProgressText = findViewById(R.id.tv_scan_progress_text);
        viewChart = findViewById(R.id.ll_view_chart);
        viewChartCard = (CardView) findViewById(R.id.cv_view_chart);
    }
}
