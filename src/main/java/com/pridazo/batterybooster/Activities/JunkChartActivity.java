/*
 * Shows a line chart of junk cleaned per day over the last seven days, today included, with a
 * total in the text below it. onCreate fixes the window: final_date is today as yyyy/MM/dd and
 * initial_date is six days earlier, and both label the top text. onResume runs after that. It
 * rebuilds the chart each time and fills it from generatePoints. generatePoints reads records
 * through JunkDataModel, keeps those inside the window, sums them in KB, picks one unit for the
 * total and the y axis, and emits one point per day. It must run before the bottom text is set,
 * because it fills size_modified.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.pridazo.batterybooster.Model.JunkDataModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.DateLineChartView;
import com.pridazo.batterybooster.Utils.LineChartStyle;
import com.pridazo.batterybooster.Utils.LineChartView;
import com.pridazo.batterybooster.db.CDataSource;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JunkChartActivity extends AppCompatActivity {

    public CollapsingToolbarLayout collapsingToolbarManager;
    public Toolbar toolbar;

    /**
     * setToolBar also assigns this field with findViewById, so it is filled even when no binding
     * runs.
     */
    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolBarTitle;

    Context oContext;
    String final_date; // todays date
    /**
     * Six days before final_date. Records older than this are dropped by plain string comparison,
     * which works because zero-padded yyyy/MM/dd strings sort in date order.
     */
    String initial_date;
    SQLiteDatabase mSqlBaseHelper;
    TextView textTopChart, text_y_axis, textBottomChart;

    /**
     * Sum in KB of the kept records; it is reset on each generatePoints call so a repeated
     * onResume does not add onto the previous total.
     */
    int totalJunkSum = 0;
    /**
     * Total with its unit suffix; generatePoints writes it and onResume reads it right after.
     */
    String size_modified = "";

    /**
     * Used only by date() to turn a day string into epoch milliseconds in the device time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_junk_activity_main2);
        oContext = getBaseContext();
        textTopChart = (TextView) findViewById(R.id.textTopChart);
        text_y_axis = (TextView) findViewById(R.id.text_y_axis);
        textBottomChart = (TextView) findViewById(R.id.textBottomChart);

        Log.d("asd", "Entered chartView activity : ");

        setToolBar();

        CDataSource m_s_oInstance = CDataSource.getInstance(JunkChartActivity.this);
        mSqlBaseHelper = m_s_oInstance.openWritable();

        final_date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // Six days back, so initial_date through final_date covers seven calendar days inclusive.
        initial_date = getPreviousDate(final_date, 6);
        textTopChart.setText("Report from "+" "+getDateFormat(initial_date)+" "+" to "+" "+getDateFormat(final_date));

    }

    // converts a yyyy/MM/dd date to displayable format
    private String getDateFormat(String formatted_date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        // Target format
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy");

        Date date = null;
        try {
            date = sdf.parse(formatted_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(df2.format(date));

        // Gives the day number, the short month name in the device locale and the year, separated
        // by dashes.
        return df2.format(date);

    }


    @Override
    protected void onResume() {
        super.onResume();
        ViewGroup chartContainer = (ViewGroup) findViewById(R.id.chart_container);
        LineChartStyle lineChartStyle = new LineChartStyle();
        lineChartStyle.setDrawPointCenter(false);
        LineChartStyle.Border leftBottomBorder = new LineChartStyle.Border(1, 8);
        leftBottomBorder.setWidth(8);
        lineChartStyle.addBorder(leftBottomBorder);
        lineChartStyle.setXLabelFormatter(new LineChartStyle.LabelFormatter() {
            @Override
            public String format(long i) {
                // The x value is epoch milliseconds; "M/d" prints it as month/day without leading
                // zeros.
                return DateFormat.format("M/d", i).toString();
            }
        });
        lineChartStyle.setYLabelWidth(80);
        DateLineChartView chartView = new DateLineChartView(this, lineChartStyle);
        chartView.setStyle(lineChartStyle);
        // 24*60*60*1000 = 86,400,000 ms, so there is one grid step per day, matching the one point
        // per day from generatePoints.
        chartView.setManualXGridUnit(24 * 60 * 60 * 1000);
        // Clearing first means repeated resumes leave exactly one chart in the container.
        chartContainer.removeAllViews();
        chartContainer.addView(chartView);
        chartView.setPoints(generatePoints());

        // Must follow setPoints(generatePoints()), since size_modified is filled there; before the
        // first call it is empty.
        textBottomChart.setText("You have cleaned"+" "+size_modified+"  of junk data in last 7 days.");



    }

    public void setToolBar() {
        collapsingToolbarManager = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21 (Lollipop), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        tvToolBarTitle.setText("Junk Cleaner Report");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The up arrow behaves like the back key and closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    // load data into the chart here

    private List<LineChartView.Point> generatePoints() {

        List<LineChartView.Point> points = new ArrayList<LineChartView.Point>();



        // For current weeks data points being generated
        JunkDataModel o_junk_model = new JunkDataModel();
        // A null result leaves myJunkDates empty, and generatePoints then yields seven zero
        // points.
        List<JunkDataModel.JunkListAtom> junkList =  o_junk_model.getAllJunkDetails(oContext,7);
        ArrayList<CJunkDateAtom> myJunkDates = new ArrayList<>();

        if (junkList != null) {
            for (JunkDataModel.JunkListAtom junk : junkList){
                if (junk.getDate().trim().compareTo(initial_date) < 0) {
                    continue; // older than the 7 days shown
                }
                CJunkDateAtom oJunkDate = new CJunkDateAtom(junk.getDate(),junk.getJunkDaily());
                myJunkDates.add(oJunkDate);
            }
        }

        // calculate total sum of junks for last 7 days
        totalJunkSum = 0;
        if(myJunkDates !=null && myJunkDates.size()>0) {
            for (CJunkDateAtom junk_sum : myJunkDates) {
                totalJunkSum =  totalJunkSum + junk_sum.getJunkDateValue();
            }
        }

        // junk data in kb
        int size = totalJunkSum;

        // junk data in mb
        double size_mb= size/1024.0;

        // junk size in gb
        double size_gb= size/(1024.0*1024);

        // junk size in tb
        double size_tb = size/((1024.0*1024)* 1024);

        DecimalFormat dec = new DecimalFormat("0.00");

        // The largest unit whose value is above 1 wins. A total of 3072 KB gives size_mb 3.0 and
        // "3.00 MB". Exactly 1024 KB gives size_mb 1.0, which is not above 1, so it stays "1024.00
        // KB".
        size_modified = size_tb>1.0 ? dec.format(size_tb).concat(" TB")
                : size_gb>1.0 ? dec.format(size_gb).concat(" GB")
                : size_mb>1.0 ? dec.format(size_mb).concat(" MB")
                : dec.format(size).concat(" KB");

        // Group the records by plotted day, oldest first, so each day has at most one entry.
        ArrayList<CJunkDateAtom> dayJunkDates = new ArrayList<>();
        // d runs from 6 down to 0, oldest day first. Two records for the same day, say 200 and 300
        // KB, merge into one 500 KB entry, and days without records get no entry.
        for (int d = 6; d >= 0; d--) {
            String day = getPreviousDate(final_date, d);
            int daySum = 0;
            boolean found = false;
            for (CJunkDateAtom junk : myJunkDates) {
                // contains rather than equals also matches record dates that carry extra text
                // around the yyyy/MM/dd day.
                if (junk.getJunkDate().contains(day)) {
                    daySum += junk.getJunkDateValue();
                    found = true;
                }
            }
            if (found) {
                dayJunkDates.add(new CJunkDateAtom(day, daySum));
            }
        }
        myJunkDates = dayJunkDates;

        int index =0;
        // Days run oldest first and index moves on only when a record matches the day; myJunkDates
        // now holds at most one entry per plotted day, oldest first, so no day is skipped.
        for(int i=6;i>=0;i--) {

            try {
                if(myJunkDates !=null && myJunkDates.size()>0) {
                    // index < size guards get() once every entry has been plotted. A match plots
                    // the entry and moves index on; otherwise the day gets zero.
                    if(index < myJunkDates.size() && myJunkDates.get(index).getJunkDate().contains(getPreviousDate(final_date,i)))
                    {
                        // The unit comes from the week's total, not the day's, so all points share
                        // it. Day values use integer division: a 1500 KB day in the MB branch
                        // plots as 1.
                        if (size_tb>1.0)
                        {
                            size_modified = dec.format(size_tb).concat(" TB");
                            text_y_axis.setText("Data in TB");
                            points.add(new LineChartView.Point(date(getPreviousDate(final_date, i)),
                                    (myJunkDates.get(index).getJunkDateValue())/(1024*1024*1024)));
                            index++;
                        }
                        else if (size_gb>1.0)
                        {
                            size_modified = dec.format(size_gb).concat(" GB");
                            text_y_axis.setText("Data in GB");
                            points.add(new LineChartView.Point(date(getPreviousDate(final_date, i)),
                                    (myJunkDates.get(index).getJunkDateValue())/(1024*1024)));
                            index++;
                        }
                        else if (size_mb>1.0)
                        {
                            size_modified = dec.format(size_mb).concat(" MB");
                            text_y_axis.setText("Data in MB");
                            points.add(new LineChartView.Point(date(getPreviousDate(final_date, i)),
                                    (myJunkDates.get(index).getJunkDateValue())/(1024)));
                            index++;
                        }
                        else
                        {
                            size_modified = dec.format(size).concat(" KB");
                            text_y_axis.setText("Data in KB");
                            points.add(new LineChartView.Point(date(getPreviousDate(final_date, i)),
                                    myJunkDates.get(index).getJunkDateValue()));
                            index++;
                        }
                    }
                    else {
                        // Zero for a day with no entry keeps seven points, so the x axis always
                        // spans the full week.
                        points.add(new LineChartView.Point(date(getPreviousDate(final_date, i)), 0));
                    }
                }
                else {
                    points.add(new LineChartView.Point(date(getPreviousDate(final_date, i)), 0));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        return points;


    }

    /**
     * Returns the day's midnight in the device time zone as epoch milliseconds; throws
     * ParseException if the string does not match yyyy/MM/dd.
     */
    private long date(String date) throws ParseException {
        return dateFormat.parse(date).getTime();
    }

    // subtract i days from inputDate
    private String getPreviousDate(String inputDate, int i) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String selected_date = "";
        try {
            Date date = sdf.parse(inputDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            int offset1 = 1 * i;
            // Calendar.add carries the subtraction across month and year boundaries.
            c.add(Calendar.DAY_OF_MONTH, -offset1);
            selected_date = sdf.format(c.getTime());
            Log.d("asd","selected date : "+ selected_date);
            System.out.println(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays the empty string when inputDate cannot be parsed.
        return selected_date;

    }


    /**
     * Holds one date string and its junk amount in KB. generatePoints first builds one from each
     * kept record, then one per day holding that day's sum.
     */
    public class   CJunkDateAtom {
        private String junk_date;

        private int junk_date_value; // kb


        public CJunkDateAtom(String junk_date, int junk_date_value) {
            super();
            this.junk_date = junk_date;
            this.junk_date_value = junk_date_value;

        }

        //setters and getters

        public String getJunkDate() {
            return junk_date;
        }

        public void setJunkDate(String junk_date) {
            this.junk_date = junk_date;
        }

        public int getJunkDateValue() {
            return junk_date_value;
        }

        public void setJunkDateValue(int junk_date_value) {
            this.junk_date_value = junk_date_value;
        }
    }
}
