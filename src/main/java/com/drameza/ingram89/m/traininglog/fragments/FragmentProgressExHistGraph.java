/*
 * Shows one gym exercise's history as a two-line chart and a scrolling list, in one of two modes:
 * per set, weight and reps, or per day, load-volume and intensity. Once the views exist,
 * onActivityCreated opens the database, draws the weight chart, sets the column headers and fills
 * the list. The options menu then either swaps in the table fragment or toggles the mode, which
 * rebuilds the chart, headers and list. Chart and list data come from the same raw queries:
 * session dates for program 1, the rows for gymExID on each date, and getExValue's per-day totals.
 * The db field must be set before any query method runs, and the menu field must be stored before
 * a menu item is handled.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.ProgressExHistAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.CustomMarkerView;
import com.drameza.ingram89.m.traininglog.utils.DateIsAfterToday;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;
import com.drameza.ingram89.m.traininglog.utils.MyValueFormatterKg;
import com.drameza.ingram89.m.traininglog.utils.MyValueFormatterReps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FragmentProgressExHistGraph extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * keys for the exercise name and id to reach the fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate. gymExID is concatenated into every exercise query,
     * and it stays 0 if the fragment was created without arguments.
     */
    private String gymExName;
    private int gymExID;

    Button weekBtn, dayBtn, monthBtn;

    /**
     * Mode codes passed as TYPE to setupChart, updateTableText, setupRV and getDataSet; each of
     * them checks only for TYPE_WEIGHT and treats any other value as intensity.
     */
    int TYPE_WEIGHT = 1, TYPE_INTENSITY = 2;
    /**
     * Category codes for getExValue; any value other than CAT_LOAD_VOL returns the intensity
     * average.
     */
    int CAT_LOAD_VOL = 1, CAT_INTENSITY = 2;

    /**
     * Replaced on every getDataSet call: myData becomes a new list and data holds the last row
     * added.
     */
    DesignerData data;
    ArrayList<DesignerData> myData;
    Cursor c;
    AssetHelper db;
    String date;
    /**
     * Scratch value shared by getExValue and getDataSet; getExValue overwrites it on every row it
     * reads.
     */
    Double weightDouble;
    Calendar cal;
    Menu menu;
    TextView noDataTV;

    ProgressExHistAdapter mAdapter;
    RecyclerView recyclerView;

    MenuItem menu_type;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Gym exercise name.
     * @param param2 Gym exercise id.
     * @return A new instance of fragment FragmentProgressExHistGraph.
     */
    public static FragmentProgressExHistGraph newInstance(String param1, int param2) {
        // The name and id travel in the arguments Bundle rather than in fields, so onCreate can
        // restore them when the fragment is recreated.
        FragmentProgressExHistGraph fragment = new FragmentProgressExHistGraph();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ex_selector, menu);
        // Kept so that onOptionsItemSelected can look up the type item again; that method reads
        // this field without a null check.
        this.menu = menu;

        // The search view is taken from the same item that menu_search refers to, so the later
        // setVisible(false) hides that same item.
        SearchView menu_searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        MenuItem menu_search = menu.findItem(R.id.action_search);
        MenuItem menu_filter = menu.findItem(R.id.action_filter);
        MenuItem menu_graph = menu.findItem(R.id.action_ex_hist_graph);
        MenuItem menu_table = menu.findItem(R.id.action_ex_hist_table);
        menu_type = menu.findItem(R.id.action_type);

        // Hides search, filter and the graph item, since this screen is the graph, and leaves only
        // the table switch and the mode toggle.
        menu_searchView.setVisibility(View.GONE);
        menu_filter.setVisible(false);
        menu_graph.setVisible(false);
        menu_table.setVisible(true);
        menu_search.setVisible(false);
        menu_type.setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        // Looked up again from the stored menu, so the title check below always reads the current
        // title.
        menu_type = menu.findItem(R.id.action_type);

        switch (item.getItemId()) {
            case R.id.action_ex_hist_table:

                // Replaces the whole container with the table view of the same exercise.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                final FragmentTransaction ft2 = fm.beginTransaction();
                ft2.replace(R.id.container,
                        FragmentProgressWorkOutSessions.newInstance(gymExName, gymExID), "FragmentProgressExHistTable");

                // Added to the back stack, so Back returns to this graph.
                ft2.addToBackStack(null);
                ft2.commit();
                break;
            case R.id.action_type:

                // The title names the mode the next tap switches to. While it reads "Intensity"
                // the screen shows weight, so this branch draws intensity and then relabels the
                // item "Weight".
                if(menu_type.getTitle().equals("Intensity")) {
                    setupChart(TYPE_INTENSITY);
                    updateTableText(TYPE_INTENSITY);
                    // getDataSet runs all its queries again in the else branch, so each toggle
                    // walks every session date twice.
                    if(getDataSet(TYPE_INTENSITY).size() == 0)noDataTV.setVisibility(View.VISIBLE);
                    else mAdapter.updateRV(getDataSet(TYPE_INTENSITY));
                    menu_type.setTitle("Weight");
                } else {
                    setupChart(TYPE_WEIGHT);
                    updateTableText(TYPE_WEIGHT);
                    if(getDataSet(TYPE_WEIGHT).size() == 0)noDataTV.setVisibility(View.VISIBLE);
                    else mAdapter.updateRV(getDataSet(TYPE_WEIGHT));
                    menu_type.setTitle("Intensity");
                }
                break;
            default:
                // Any other item, such as home, is left to the default handling, and its result is
                // returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public FragmentProgressExHistGraph() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only present when the fragment was built through newInstance.
        if (getArguments() != null) {
            gymExName = getArguments().getString(ARG_PARAM1);
            gymExID = getArguments().getInt(ARG_PARAM2);
        }

        //Add the following line to enable caling of toolnar menu
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_progress_ex_hist_graph, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Depends on the activity holding a FragmentDrawer under this id; the drawer is locked
        // closed while this screen shows.
        final FragmentDrawer drawerFragment = (FragmentDrawer)
                getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getActivity().setTitle(gymExName + " History");

        // Must happen before setupChart and getDataSet, because every query goes through db.db.
        db = new AssetHelper(getActivity());

        // setupChart already catches its own exceptions, so this outer catch only guards the call
        // itself.
        try {
            setupChart(TYPE_WEIGHT);
        } catch (Exception e) {}
        updateTableText(TYPE_WEIGHT);

        setupFullscreenIV();

        // Views are found through the activity. That works because onActivityCreated runs after
        // onCreateView has attached this layout.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        noDataTV = (TextView) getActivity().findViewById(R.id.noDataTV);
        // With no usable dates the adapter is never created and the empty-data label is shown
        // instead.
        if(getDataSet(TYPE_WEIGHT).size() == 0) noDataTV.setVisibility(View.VISIBLE);
        else setupRV(TYPE_WEIGHT);
    }

    public void setupFullscreenIV() {

        // Each tap toggles the stats panel. When the panel is hidden the icon becomes the
        // exit-fullscreen icon, so it shows what the next tap will do.
        final ImageView fullScreenIV = (ImageView) getActivity().findViewById(R.id.fullscreenIV);
        fullScreenIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RelativeLayout statsViewRL = (RelativeLayout) getActivity().findViewById(R.id.statsViewRL);

                if(statsViewRL.getVisibility() == View.VISIBLE) {
                    statsViewRL.setVisibility(View.GONE);
                    fullScreenIV.setImageResource(R.drawable.ic_action_navigation_fullscreen_exit);
                } else {
                    statsViewRL.setVisibility(View.VISIBLE);
                    fullScreenIV.setImageResource(R.drawable.ic_action_navigation_fullscreen);
                }
            }
        });
    }

    public void updateTableText(int TYPE) {
        TextView tv1 = (TextView) getActivity().findViewById(R.id.gymWeightTV);
        TextView tv2 = (TextView) getActivity().findViewById(R.id.gymRepsTV);

        // Sets the list's column headers to match the chart series: weight with the current unit
        // and reps, or load-volume and intensity.
        if(TYPE == TYPE_WEIGHT) {
            tv1.setText("Weight (" + GlobalVariables.MeasurementUnit + ")");
            tv2.setText("Reps");
        } else {
            tv1.setText("Load-Vol");
            tv2.setText("Intensity");
        }
    }

    /**
     * Returns the English ordinal suffix used in the chart's x labels: for example 1 gives "st",
     * 22 gives "nd", 23 gives "rd" and 12 gives "th".
     */
    String getDaySuffix(int n)
    {
        String suffix;
        // Values outside 1 to 31 return "Invalid date" instead of a suffix, and it is appended to
        // the label as is.
        if (n < 1 || n > 31) return("Invalid date");
        // 11, 12 and 13 take "th" even though they end in 1, 2 and 3; this check must come before
        // the n % 10 switch.
        if (n >= 11 && n <= 13) return("th");
        switch (n % 10) {
            case 1:  suffix = "st"; break;
            case 2:  suffix = "nd"; break;
            case 3:  suffix =  "rd"; break;
            default: suffix = "th"; break;
        }
        return(suffix);
    }

    /**
     * Returns every session date in the program with Training_Program_Name_ID 1, oldest first,
     * already moved to the first row. Callers read that row without checking, so an empty result
     * fails on the first getString.
     */
    public Cursor getAllDatesCursorASC() {
        // The program id is fixed at 1. Because of the INNER JOIN on Phases, sessions with no
        // matching week or phase are dropped even though Weeks is LEFT JOINed.
        Cursor c = db.db.rawQuery("SELECT [Sessions].[_id], " +
                " [Phases].[Training_Program_Name_ID], " +
                " [Sessions].[Date]" +
                "FROM [Sessions] " +
                " LEFT JOIN [Weeks] ON [Weeks].[_id] = [Sessions].[Week_ID] " +
                " INNER JOIN [Phases] ON [Phases].[_id] = " +
                "   [Weeks].[Phase_Name_ID] " +
                "WHERE [Phases].[Training_Program_Name_ID] = " + 1 +
                " ORDER BY [Sessions].[Date]", null);

        c.moveToFirst();
        return c;
    }

    /**
     * Same query as the ascending version but newest first; getDataSet uses it so the list shows
     * the latest session at the top.
     */
    public Cursor getAllDatesCursorDESC() {
        Cursor c = db.db.rawQuery("SELECT [Sessions].[_id], " +
                " [Phases].[Training_Program_Name_ID], " +
                " [Sessions].[Date]" +
                "FROM [Sessions] " +
                " LEFT JOIN [Weeks] ON [Weeks].[_id] = [Sessions].[Week_ID] " +
                " INNER JOIN [Phases] ON [Phases].[_id] = " +
                "   [Weeks].[Phase_Name_ID] " +
                "WHERE [Phases].[Training_Program_Name_ID] = " + 1 +
                " ORDER BY [Sessions].[Date] DESC", null);

        c.moveToFirst();
        return c;
    }

    public Cursor getDayCursor(String date) {
        // Returns the rows for gymExID on one date, one row per recorded set, ordered by
        // Sequence_ID. The date is bound as a parameter while the exercise id is concatenated into
        // the SQL.
        Cursor c = db.db.rawQuery("SELECT [GymProgress].*, " +
                " [GymSessions].[Gym_Exercise_ID], " +
                "  [GymSessions].[Sequence_ID], " +
                " [Sessions].[Date]" +
                " FROM [GymProgress] " +
                " INNER JOIN [GymSessions] ON [GymSessions].[_id] = " +
                "   [GymProgress].[Gym_Session_Ex_ID] " +
                " INNER JOIN [Sessions] ON [Sessions].[_id] = " +
                "   [GymSessions].[Session_ID] " +
                "WHERE [GymSessions].[Gym_Exercise_ID] = " + gymExID +
                "    AND [Sessions].[Date] = ? " +
                "ORDER BY [GymSessions].[Sequence_ID]", new String[]{date});

        // Positioned on the first row; for a date with no rows for this exercise the cursor is
        // empty, and reading from it throws.
        c.moveToFirst();
        return c;
    }

    public void setupChart(int TYPE) {
        try {
            // Everything below sits inside one try, so an exception anywhere, such as an empty
            // date cursor, is ignored and the chart gets no new data.
            LineChart chart = (LineChart) getActivity().findViewById(R.id.chart);

            // no description text
            chart.setDescription("");

            YAxis rightAxis = chart.getAxisRight();
            YAxis leftAxis = chart.getAxisLeft();
            XAxis xAxis = chart.getXAxis();
            // setSpaceTop is a percentage of the axis range. Setting 160 on the right axis pushes
            // the reps or intensity line into the lower part of the chart, while the weight line
            // on the left axis keeps 20.
            rightAxis.setSpaceTop(160);
            leftAxis.setSpaceTop(20);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(8);

            CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.custom_marker_view_layout);

            chart.setMarkerView(mv);

            // Three parallel lists that share the x index i. Every branch below adds to all three
            // together, so their positions stay aligned.
            ArrayList<Entry> myWeightData = new ArrayList<>();
            ArrayList<Entry> myRepsData = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();

            int i = 0;
            // Dates are read oldest first, so x values increase with time.
            Cursor allDatesCursor = getAllDatesCursorASC();

            Calendar cal;
            SimpleDateFormat sdf, databaseDateFormat, dayFormat, dayIntFormat, monthStrFormat;

            DateIsAfterToday dateIsAfterToday;

            do {
                dateIsAfterToday = new DateIsAfterToday();
                // Dates for which getIsDateAfterToday returns true are skipped entirely and take
                // no x index.
                if(!dateIsAfterToday.getIsDateAfterToday(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date")))) {

                    Cursor c = getDayCursor(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date")));

                    cal = Calendar.getInstance();
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    dayFormat = new SimpleDateFormat("E");
                    dayIntFormat = new SimpleDateFormat("d");
                    monthStrFormat = new SimpleDateFormat("LLL");

                    try {
                        // If parsing fails, cal keeps the current time, so the label shows today's
                        // day number.
                        cal.setTime(databaseDateFormat.parse(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date"))));
                    } catch (ParseException e) {
                    }

                    // dayInt is the day of month without padding, so "1" marks the first of a
                    // month in the checks below.
                    String dayInt = dayIntFormat.format(cal.getTime());
                    String monthStr = monthStrFormat.format(cal.getTime());
                    String cursorDate = databaseDateFormat.format(cal.getTime());

                    try {
                        if (TYPE == TYPE_WEIGHT) {

                            // one point per set
                            do {
                                // In weight mode each set becomes its own point: a day with three
                                // sets takes three consecutive x indices.
                                Entry weightData = new Entry((float) c.getDouble(c.getColumnIndex("Weight(int)")), i);
                                Entry repsData = new Entry((float) c.getInt(c.getColumnIndex("Reps(int)")), i);
                                myWeightData.add(weightData);
                                myRepsData.add(repsData);
                                // The month is spelled out only on the very first point and on
                                // points for the first of a month. For example, set 2 on the 22nd,
                                // mid-series, is labelled "22nd (S2)".
                                if(i == 0 || dayInt.equals("1"))
                                    xVals.add(monthStr + " " + dayInt + getDaySuffix(Integer.parseInt(dayInt)) + ", (S" + c.getString(c.getColumnIndex("Set")) + ")");
                                else xVals.add(dayInt + getDaySuffix(Integer.parseInt(dayInt)) + " (S" + c.getString(c.getColumnIndex("Set")) + ")");

                                i++;
                            } while (c.moveToNext());
                        } else {

                            // one point per day
                            if (c.getCount() > 0) {
                                    // In intensity mode each day becomes one point, using
                                    // getExValue's load-volume total for the left line and its
                                    // average for the right line.
                                    Entry weightData = new Entry((float) getExValue(CAT_LOAD_VOL, cursorDate), i);
                                    Entry repsData = new Entry((float) getExValue(CAT_INTENSITY, cursorDate), i);
                                    myWeightData.add(weightData);
                                    myRepsData.add(repsData);

                                    if(i == 0 || dayInt.equals("1"))
                                        xVals.add(monthStr + " " + dayInt + getDaySuffix(Integer.parseInt(dayInt)));
                                    else xVals.add(dayInt + getDaySuffix(Integer.parseInt(dayInt)));
                            } else continue;
                            // Reached only when the day had rows. The else branch's continue moves
                            // on to the next date without using an index, and finally still closes
                            // c.
                            i++;
                        }
                    } catch (Exception e) {
                        // try and get lists equal
                        Entry weightData = new Entry(0, i);
                        // In weight mode a day with no rows for this exercise fails on its first
                        // read and lands here. It becomes a zero point on both lines with a label
                        // that has no set number, so both lists and the labels keep the same
                        // length.
                        myWeightData.add(weightData);
                        Entry repsData = new Entry(0, i);
                        myRepsData.add(repsData);
                        if(i == 0 || dayInt.equals("1"))
                            xVals.add(monthStr + " " + dayInt + getDaySuffix(Integer.parseInt(dayInt)));
                        else xVals.add(dayInt + getDaySuffix(Integer.parseInt(dayInt)));

                        i++;
                    } finally {
                        // Runs on every path, including continue and the catch above, so each day
                        // cursor is closed exactly once.
                        c.close();
                    }
                }
            } while (allDatesCursor.moveToNext());
            // The date cursor is closed here only if the loop finishes; an exception skips this
            // line and goes to the outer catch.
            allDatesCursor.close();

            LineDataSet setWeightData;
            LineDataSet setRepsData;

            // Legend labels follow the mode; intensity is labelled as an average in the
            // measurement unit.
            if (TYPE == TYPE_WEIGHT) {
                setWeightData = new LineDataSet(myWeightData, "Weight (" + GlobalVariables.MeasurementUnit + ")");
                setRepsData = new LineDataSet(myRepsData, "Reps");
            } else {
                setWeightData = new LineDataSet(myWeightData, "Load-Vol (" + GlobalVariables.MeasurementUnit + ")");
                setRepsData = new LineDataSet(myRepsData, "Intensity (ave. " + GlobalVariables.MeasurementUnit + ")");
            }

            // The first series, weight or load-volume, is scaled on the left axis.
            setWeightData.setAxisDependency(YAxis.AxisDependency.LEFT);
            setWeightData.setCircleColor(getActivity().getResources().getColor(R.color.colorAccent2));
            setWeightData.setColor(getActivity().getResources().getColor(R.color.colorAccent2));
            setWeightData.setDrawValues(false);
            setWeightData.setFillColor(getActivity().getResources().getColor(R.color.colorAccent2));
            setWeightData.setLineWidth(3f);
            setWeightData.setCircleSize(3.2f);
            setWeightData.setValueFormatter(new MyValueFormatterKg(false));

            // The second series, reps or intensity, is scaled on the right axis, so the two lines
            // can use very different ranges.
            setRepsData.setAxisDependency(YAxis.AxisDependency.RIGHT);
            setRepsData.setCircleColor(getActivity().getResources().getColor(R.color.session_editing));
            setRepsData.setColor(getActivity().getResources().getColor(R.color.session_editing));
            setRepsData.setDrawValues(false);
            setRepsData.setFillColor(getActivity().getResources().getColor(R.color.session_editing));
            setRepsData.setLineWidth(3f);
            setRepsData.setCircleSize(3.2f);
            setRepsData.setValueFormatter(new MyValueFormatterReps());

            // combine all data sets together
            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            // The order matters: the weight-style set first, then the reps-style set.
            dataSets.add(setWeightData);
            dataSets.add(setRepsData);

            // create a data object with the new data sets
            LineData data = new LineData(xVals, dataSets);
            // LineData pairs each xVals label with the entries that share its x index.
            chart.setData(data);
            // refresh the chart
            chart.invalidate();
        } catch(Exception e) {}
    }

    // Returns the day's total load volume, or for intensity the average weight per rep of weighted sets
    public double getExValue(int CATEGORY, String date) {
        // Reads every set of gymExID on the given date. No ordering is needed because only sums
        // are taken.
        Cursor c = db.db.rawQuery("SELECT [GymProgress].[_id], " +
                " [GymProgress].[Gym_Session_Ex_ID], " +
                " [GymProgress].[Weight(int)], " +
                " [GymProgress].[Reps(int)], " +
                " [GymSessions].[Gym_Exercise_ID], " +
                " [GymExercises].[Lower], " +
                " [GymExercises].[Upper], " +
                " [GymExercises].[Core], " +
                " [GymExercises].[Full_Body], " +
                " [Sessions].[Date]" +
                "FROM [GymProgress] " +
                " INNER JOIN [GymSessions] ON [GymSessions].[_id] = " +
                "   [GymProgress].[Gym_Session_Ex_ID] " +
                " INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] = " +
                "   [GymExercises].[_id] " +
                "  INNER JOIN [Sessions] ON [Sessions].[_id] = " +
                "   [GymSessions].[Session_ID] " +
                "WHERE [GymSessions].[Gym_Exercise_ID] = " + gymExID + " AND " +
                "[Sessions].[Date] = ? " , new String[]{date});

        // On an empty result the first getDouble throws inside the loop's try, the loop ends, and
        // both categories return 0.
        c.moveToFirst();

        double weight, reps, loadVol, totalLoadVol, totalRepVol, ave;
        totalLoadVol = 0;
        totalRepVol = 0;
        ave = 0;

        // Load-volume is the sum of weight times reps over all sets. For example, 100x5, 100x5 and
        // 90x8 give 500 + 500 + 720 = 1720.
        if(CATEGORY == CAT_LOAD_VOL)  {
            //LOAD & VOLUME

            do {
                try {
                    weightDouble = c.getDouble(c.getColumnIndex("Weight(int)"));
                    // A whole-number weight is stored through intValue, so 100.0 and 100 give the
                    // same product.
                    if(weightDouble % 1 == 0) weight = weightDouble.intValue();
                    else weight = weightDouble;

                    reps = c.getInt(c.getColumnIndex("Reps(int)"));

                    // Each row's product is added to the running total. A row that fails to read
                    // is skipped by the catch and the loop moves on.
                    loadVol = weight * reps;
                    totalLoadVol += loadVol;
                } catch (Exception e) {}
            } while (c.moveToNext());

        } else {

            //INTENSITY

            do {
                try {
                    weightDouble = c.getDouble(c.getColumnIndex("Weight(int)"));
                    if(weightDouble % 1 == 0) weight = weightDouble.intValue();
                    else weight = weightDouble;

                    reps = c.getInt(c.getColumnIndex("Reps(int)"));

                    loadVol = weight * reps;
                    totalLoadVol += loadVol;

                    // Reps are counted only for weighted sets, so bodyweight sets with weight 0
                    // add nothing to either total.
                    if(weight != 0) totalRepVol += reps;
                } catch (Exception e) {}
            } while (c.moveToNext());

            // Average weight per rep. For example, 100x5 plus 0x10 gives 500 / 5 = 100. If either
            // total is zero the result stays 0, so there is no division by zero.
            if(totalLoadVol > 0 && totalRepVol > 0) ave = totalLoadVol / totalRepVol;
        }

        // The cursor is closed before returning on both paths.
        c.close();

        // CATEGORY decides which total is returned; both loops fill totalLoadVol, but only
        // intensity computes ave.
        if(CATEGORY == CAT_LOAD_VOL) return totalLoadVol;
        else return ave;
    }

    public void allBackgroundsTransparent() {
        dayBtn.setBackgroundColor(Color.TRANSPARENT);
        weekBtn.setBackgroundColor(Color.TRANSPARENT);
        monthBtn.setBackgroundColor(Color.TRANSPARENT);

        dayBtn.setTextColor(Color.BLACK);
        weekBtn.setTextColor(Color.BLACK);
        monthBtn.setTextColor(Color.BLACK);
    }


    public void setupRV(int TYPE) {

        try {
            // getDataSet also reassigns myData itself, so this assignment stores the same list.
            if(TYPE == TYPE_WEIGHT) myData = getDataSet(TYPE_WEIGHT);
            else myData = getDataSet(TYPE_INTENSITY);
        } catch (Exception e) {}

        try {
            // The adapter keeps the list it is given; later mode switches pass new lists through
            // updateRV.
            mAdapter = new ProgressExHistAdapter(getActivity(), myData);

            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // setupRV is called once per screen setup, from onActivityCreated, so the divider is
            // added once.
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        } catch (Exception e) {}
    }

    public ArrayList<DesignerData> getDataSet(int TYPE) {
        // A new list is created on every call, so repeated calls do not accumulate rows.
        myData = new ArrayList<>();
        Cursor allDatesCursor = getAllDatesCursorDESC();
        // With no session rows there is no first row to read, so the list stays empty.
        if (allDatesCursor.getCount() == 0) {
            allDatesCursor.close();
            return myData;
        }

        // In weight mode each past date with rows becomes one list row listing every set.
        if(TYPE == TYPE_WEIGHT) {
            do {
                DateIsAfterToday dateIsAfterToday = new DateIsAfterToday();
                // Dates for which getIsDateAfterToday returns true produce no list row.
                if(!dateIsAfterToday.getIsDateAfterToday(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date")))) {

                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");


                    try {
                        cal.setTime(databaseDateFormat.parse(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date"))));
                    } catch (ParseException e) {
                    }

                    // The stored yyyy-MM-dd date is shown as dd/MM/yyyy.
                    String dateStr = sdf2.format(cal.getTime());

                    Cursor c = getDayCursor(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date")));
                    c.moveToFirst();

                    // Dates where this exercise has no sets produce no row.
                    if (c.getCount() > 0) {

                        weightDouble = c.getDouble(c.getColumnIndex("Weight(int)"));
                        String weightString, repsString;
                        if (weightDouble % 1 == 0)
                            weightString = Integer.toString(weightDouble.intValue());
                        else weightString = Double.toString(weightDouble);
                        repsString = Integer.toString(c.getInt(c.getColumnIndex("Reps(int)")));

                        // Every later set is appended with a slash. For example, sets 100x5 and
                        // 102.5x3 give "100/102.5" and "5/3"; whole weights drop the ".0".
                        if (c.getCount() > 1) {
                            c.moveToNext();
                            do {
                                weightDouble = c.getDouble(c.getColumnIndex("Weight(int)"));
                                if (weightDouble % 1 == 0)
                                    weightString += "/" + Integer.toString(weightDouble.intValue());
                                else
                                    weightString += "/" + Double.toString(weightDouble);
                                repsString += "/" + Integer.toString(c.getInt(c.getColumnIndex("Reps(int)")));
                            } while (c.moveToNext());
                        }

                        // Each row is marked with header 1 and progress 1 before it is added to
                        // the list.
                        data = new DesignerData();
                        data.setProgressWeightString(weightString);
                        data.setProgressRepsString(repsString);
                        data.setHeader(1);
                        data.setDate(dateStr);
                        data.setIsProgressThere(1);
                        myData.add(data);
                    }
                    c.close();
                }
            } while (allDatesCursor.moveToNext());
        } else {
            // In intensity mode each past date with rows becomes one row holding the two per-day
            // values from getExValue.
            do {
                DateIsAfterToday dateIsAfterToday = new DateIsAfterToday();
                if(!dateIsAfterToday.getIsDateAfterToday(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date")))) {

                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");


                    try {
                        cal.setTime(databaseDateFormat.parse(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date"))));
                    } catch (ParseException e) {
                    }

                    String dateStr = sdf2.format(cal.getTime());
                    // The date is re-formatted as yyyy-MM-dd for getExValue, which matches it
                    // against Sessions.Date.
                    String cursorDate = sdf.format(cal.getTime());

                    Cursor c = getDayCursor(allDatesCursor.getString(allDatesCursor.getColumnIndex("Date")));
                    c.moveToFirst();

                    if (c.getCount() > 0) {

                        data = new DesignerData();

                        // weightDouble is overwritten inside getExValue and then set again from
                        // the return value, so the value used here is the returned total.
                        weightDouble = getExValue(CAT_LOAD_VOL, cursorDate);

                        data.setProgressWeightString((
                                        (weightDouble % 1 == 0) ? Integer.toString(weightDouble.intValue()) :
                                                Double.toString(weightDouble))  + " " +
                                        GlobalVariables.MeasurementUnit);

                        weightDouble = getExValue(CAT_INTENSITY, cursorDate);

                        // Intensity is cut to a whole number by intValue: 95.55 shows as "95"
                        // followed by the unit.
                        data.setProgressRepsString(
                                Integer.toString(weightDouble.intValue()) + " " +
                                        GlobalVariables.MeasurementUnit);
                        data.setHeader(1);
                        data.setDate(dateStr);
                        data.setIsProgressThere(1);
                        myData.add(data);
                    }
                    c.close();
                }
            } while (allDatesCursor.moveToNext());
        }
        allDatesCursor.close();
        return myData;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host activity is MainActivity; the tracker may be null, in which case no hit
        // is sent.
        Tracker mTracker = ((MainActivity)getActivity()).getTracker();

        if (mTracker != null) {
            // Each resume sends one screen view named after this class, with advertising-id
            // collection switched on first.
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
