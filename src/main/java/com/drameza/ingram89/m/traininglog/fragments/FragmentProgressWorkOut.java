/*
 * Draws a bar chart of gym progress with one bar per training session dated up to today, filtered
 * by body part and measured by a chosen metric. onCreate reads the exercise name, an id and a
 * session name from the arguments bundle. onActivityCreated opens the database helper, finds the
 * views through the host activity, sets the default filter and metric, draws the first chart and
 * then wires the two rows of toggle buttons. Each click stores its choice in the shared TYPE or
 * CATEGORY field and calls setupChart, which calls getValue once for every session date, and then
 * updates the description text. onResume reports a screen view to the analytics tracker when the
 * host activity supplies one.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.ProgressWorkOutSessionsAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.CustomMarkerView;
import com.drameza.ingram89.m.traininglog.utils.MyValueFormatterKg;
import com.drameza.ingram89.m.traininglog.utils.MyValueFormatterNumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FragmentProgressWorkOut extends Fragment {

    TextView descTV;

    TextView dateTV;

    /**
     * Database helper created in onActivityCreated. setupChart and getValue query its db field, so
     * neither can run before onActivityCreated has set it.
     */
    AssetHelper db;

    /**
     * Filled from the third argument in onCreate.
     */
    private String SESSION_NAME;

    Calendar cal;
    Cursor c;
    String date;

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back,
     * so both must use the same key for each value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Used as the activity title while this screen is shown.
     */
    private String gymExName;
    private int gymExID;

    // Types
    int TYPE_ALL = 0;
    /**
     * Body-part filter codes. getValue turns 1 and 2 into a lower- or upper-body condition and any
     * other value except 0 into the core condition.
     */
    int TYPE_LOWER = 1;
    int TYPE_UPPER = 2;
    int TYPE_CORE = 3;
    /**
     * Current body-part filter; the first button row sets it and every redraw reads it.
     */
    int TYPE;

    // Categories
    int CAT_EX = 1;
    /**
     * Metric codes. CAT_EX counts exercises, CAT_LOAD_VOL and CAT_REP_VOL sum weight×reps and
     * reps, and any other value is treated as intensity; codes 2 and 4 are shown in kg.
     */
    int CAT_LOAD_VOL = 2;
    int CAT_REP_VOL = 3;
    int CAT_INTENSITY = 4;
    /**
     * Current metric; the second button row sets it and every redraw reads it.
     */
    int CATEGORY;

    // Type description
    String typeText;
    // Category description
    String catText;

    /**
     * First row picks TYPE and second row picks CATEGORY. Each row is reset by its own
     * allBackgroundsNTransparent method before the pressed button is highlighted.
     */
    Button allBtn, lowerBtn, upperBtn, coreBtn;
    Button exercisesBtn, loadVolBtn, repVolBtn, intensityBtn;

    /**
     * Data list and adapter that setupRV hands to the progress details list.
     */
    ArrayList<DesignerData> myData;
    ProgressWorkOutSessionsAdapter mAdapter;

    /**
     * Fragments must keep a public no-argument constructor so the framework can re-create them;
     * values arrive through newInstance's arguments instead.
     */
    public FragmentProgressWorkOut() {

    }

    /**
     * Packs the exercise name (param1), the int id (param2) and the session name (param3) into the
     * arguments bundle, so they survive re-creation and onCreate can read them back.
     */
    public static FragmentProgressWorkOut newInstance(String param1,int param2, String param3) {
        FragmentProgressWorkOut fragment = new FragmentProgressWorkOut();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; the fields then
        // keep their defaults of null and 0.
        if (getArguments() != null) {
            gymExName = getArguments().getString(ARG_PARAM1);
            gymExID = getArguments().getInt(ARG_PARAM2);
            SESSION_NAME = getArguments().getString(ARG_PARAM3);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_progress_session_details, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fix the navbar
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Locks the drawer closed for this detail screen. The lookup must return a FragmentDrawer
        // under that id, or this call fails.
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Change to the name of the current workout
        getActivity().setTitle(gymExName);

        // Must be assigned before setupChart below, because the chart queries this helper.
        db = new AssetHelper(getActivity());

        // Get the containers
        dateTV = (TextView) getActivity().findViewById(R.id.dateTV);

        // Views are found through the activity, so they exist only once this fragment's layout is
        // attached, which is why this lookup happens here and not in onCreateView.
        descTV = (TextView) getActivity().findViewById(R.id.descTV);

        allBtn = (Button) getActivity().findViewById(R.id.allTypesBtn);
        lowerBtn = (Button) getActivity().findViewById(R.id.lowerBtn);
        upperBtn = (Button) getActivity().findViewById(R.id.upperBtn);
        coreBtn = (Button) getActivity().findViewById(R.id.coreBtn);

        exercisesBtn = (Button) getActivity().findViewById(R.id.exercisesBtn);
        loadVolBtn = (Button) getActivity().findViewById(R.id.loadVolBtn);
        repVolBtn = (Button) getActivity().findViewById(R.id.repVolBtn);
        intensityBtn = (Button) getActivity().findViewById(R.id.intensityBtn);

        // Set and setup details description
        typeText = "";
        // Defaults match the "all" and "exercises" buttons, and catText holds the same text the
        // exercises button sets.
        catText = "Total no of exercises";
        TYPE = TYPE_ALL;
        CATEGORY = CAT_EX;
        setupChart(TYPE,CATEGORY);
        // Runs after the button fields are found, because it registers listeners on each of them.
        setupButtons();

    }

    /**
     * Returns the English ordinal suffix for a day of the month. 11 to 13 are caught first, so 12
     * gives "th", while 22 reaches 22 % 10 = 2 and gives "nd". Values outside 1 to 31 return the
     * text "Invalid date", which the caller would append to the label.
     */
    String getDaySuffix(int n){
        if (n < 1 || n > 31){
            return "Invalid date";
        }
        if ((n >= 11) && (n <= 13)){
            return "th";
        }
        switch (n % 10){
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }

    /**
     * Rebuilds the whole bar chart for the given body-part type and category. It plots one bar per
     * gym session (type 2) of the calendar (Training_Program_Name_ID 1) dated up to today, in date
     * order. Any exception, including an empty session list, is swallowed, and the chart keeps
     * whatever it showed before.
     */
    public void setupChart(int TYPE, int CATEGORY){
        try{
            BarChart plotOut;

            // The chart and its axes are looked up and configured again on every redraw, so each
            // button click rebuilds the whole chart.
            plotOut = (BarChart) getActivity().findViewById(R.id.chart);
            plotOut.setDescription("");

            YAxis rightAxis = plotOut.getAxisRight();
            YAxis leftAxis = plotOut.getAxisLeft();
            XAxis xAxis = plotOut.getXAxis();

            rightAxis.setEnabled(false);
            // Only the left axis is shown; its space-top setting adds headroom above the tallest
            // bar so that bar does not touch the top edge.
            rightAxis.setSpaceTop(200f);
            leftAxis.setSpaceTop(20f);

            leftAxis.setTextSize(8f);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(8f);
            // ****************************************
            Legend legend = plotOut.getLegend();
            legend.setEnabled(false);
            // The marker view pops up over a bar when it is tapped.
            CustomMarkerView mv = new CustomMarkerView (getActivity(), R.layout.custom_marker_view_layout);
            plotOut.setMarkerView(mv);

            // Bar entries and x-axis labels for the graph
            ArrayList<BarEntry> myWorkOutData = new ArrayList<BarEntry>();
            ArrayList<String> xVals = new ArrayList<String>();

            // Go through every session of the program by date and compute its value
            int i = 0;
            String date;

            // The bound date is today as yyyy-MM-dd. Zero-padded year-month-day strings sort in
            // the same order as the dates, so the <= comparison and ORDER BY work on the text
            // column.
            Cursor sessionCursor = db.db.rawQuery("SELECT [Sessions].[_id]" +
                            ",  [Sessions].[Date]" +
                            ",  [Phases].[Training_Program_Name_ID]" +
                            "FROM [Sessions] " +
                            " INNER JOIN [Weeks]" +
                            "   ON [Weeks].[_id] = [Sessions].[Week_ID]" +
                            " INNER JOIN [Phases] ON [Phases].[_id] =" +
                            "   [Weeks].[Phase_Name_ID] WHERE" +
                            " [Phases].[Training_Program_Name_ID] = 1 " +
                            " AND [Sessions].[Session_Type_ID] = 2 AND [Sessions].[Date] <= ? " +
                            "    ORDER BY [Sessions].[Date]"
                    , new String[]{new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime())});

            sessionCursor.moveToFirst();

            do{

                date = sessionCursor.getString(sessionCursor.getColumnIndex("Date"));
                // getValue runs its own query for this date, so a chart with n bars costs n + 1
                // queries.
                BarEntry workOutData = new BarEntry((float) getValue(TYPE,CATEGORY,date),i);

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat dayFormat = new SimpleDateFormat("E");
                SimpleDateFormat dayIntFormat = new SimpleDateFormat("d");
                SimpleDateFormat monthFormat = new SimpleDateFormat("LLL");

                try {
                    // If the stored date fails to parse, cal keeps the current time and the label
                    // shows today's day of the month.
                    cal.setTime(databaseFormat.parse(date));
                } catch (ParseException e) {

                }
                myWorkOutData.add(workOutData);

                String dayInt = dayIntFormat.format(cal.getTime());

                // The label is the day number plus its suffix; for example, the "d" pattern gives
                // "3" and the label becomes "3rd".
                xVals.add(dayInt + getDaySuffix(Integer.parseInt(dayInt)));
                i+=1;
            }while (sessionCursor.moveToNext());
            sessionCursor.close();

            // Build the dataset for the graph
            BarDataSet setWorkOutData = new BarDataSet(myWorkOutData, "workOutData");
            setWorkOutData.setAxisDependency(YAxis.AxisDependency.LEFT);
            setWorkOutData.setColor(getActivity().getResources().getColor(R.color.colorAccent2));
            setWorkOutData.setDrawValues(false);

            // Load volume and intensity are weights, so the axis and values use the kg formatter;
            // exercise counts and reps use the plain number formatter.
            if(CATEGORY == CAT_LOAD_VOL || CATEGORY == CAT_INTENSITY) { // Format as kg
                leftAxis.setValueFormatter(new MyValueFormatterKg(false));
                setWorkOutData.setValueFormatter(new MyValueFormatterKg(false));
                setWorkOutData.setValueTextSize(7f);
            }else{
                leftAxis.setValueFormatter(new MyValueFormatterNumber(false));
                setWorkOutData.setValueFormatter(new MyValueFormatterNumber(false));
                setWorkOutData.setValueTextSize(10f);
            }

            // add the dataset to the required array for adding to the graph
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

            dataSets.add(setWorkOutData);
            // ****************************************

            // Adds the values from the xVals and the dataSets to be visualized
            BarData data = new BarData(xVals, dataSets);

            plotOut.setData(data);
            // invalidate makes the chart redraw with the new data at once.
            plotOut.invalidate();
        }catch(Exception e){

        }
    }

    /**
     * Returns one metric for every set logged on the given date, optionally limited to exercises
     * flagged for the chosen body part. CAT_EX groups by session exercise, so each exercise counts
     * once: three sets of one exercise and two of another give 2. The other categories step
     * through every set row and add up its values.
     */
    public double getValue(int TYPE, int CATEGORY, String date){

        double value = 0;
        double loadVol = 0;
        int repVol = 0;
        double total = 0;

        String type = "";
        String group = "";

        // Each filter text ends in AND so it can sit directly before the date condition; the "all"
        // filter adds nothing.
        if(TYPE == TYPE_ALL){
            type = "";
        }else if(TYPE == TYPE_LOWER) {
            type = "[GymExercises].[Lower] = 1 AND";
        }else if(TYPE == TYPE_UPPER){
            type = "[GymExercises].[Upper] = 1 AND";
        }else{
            type = "[GymExercises].[Core] = 1 AND";
        }

        if(CATEGORY == CAT_EX){
            group = "GROUP BY [GymProgress].[Gym_Session_Ex_ID]";
        }else{
            group = "";
        }

        // Only the date is bound as a parameter; type and group come from the fixed strings chosen
        // above.
        Cursor c = db.db.rawQuery("SELECT [GymProgress].[_id]" +
                ",  [GymProgress].[Gym_Session_Ex_ID]" +
                ",  [GymProgress].[Weight(int)]" +
                ",  [GymProgress].[Reps(int)]" +
                ",  [GymSessions].[Gym_Exercise_ID]" +
                ",  [GymExercises].[Lower]" +
                ",  [GymExercises].[Upper]" +
                ",  [GymExercises].[Core]" +
                ",  [GymExercises].[Full_Body]" +
                ",  [Sessions].[Date]" +
                "FROM [GymProgress] " +
                " INNER JOIN [GymSessions] ON [GymSessions].[_id] =" +
                "   [GymProgress].[Gym_Session_Ex_ID]" +
                " INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] =" +
                "   [GymExercises].[_id] " +
                " INNER JOIN [Sessions] ON [Sessions].[_id] =" +
                "   [GymSessions].[Session_ID] WHERE " + type +
                " [Sessions].[Date] = ? " +
                group, new String[]{date});

        // With no rows, moveToFirst returns false. The do-while bodies still run once, their
        // getters throw inside the try, and value stays 0.
        c.moveToFirst();

        if(CATEGORY == CAT_EX) {
            value = c.getCount();
        }else if(CATEGORY == CAT_LOAD_VOL){
            do{
                try {
                    double weight = c.getDouble(c.getColumnIndex("Weight(int)"));
                    int reps = c.getInt(c.getColumnIndex("Reps(int)"));
                    // The weight column holds doubles (62.5), so it is read as a double.
                    loadVol = weight * reps;
                    // Adds weight × reps for each set; for example, 62.5 × 8 plus 60 × 10 gives
                    // 500 + 600 = 1100.
                    value += loadVol;
                }catch(Exception e){
                }

            }while(c.moveToNext());
        }else if(CATEGORY == CAT_REP_VOL){
            do{
                try {
                    int reps = c.getInt(c.getColumnIndex("Reps(int)"));
                    // Counts reps of every set, whether or not a weight was recorded.
                    value += reps;
                }catch(Exception e){
                }

            }while(c.moveToNext());
        }else{
            // Intensity is total load divided by the reps done with a non-zero weight, so
            // bodyweight sets add nothing to either side. For example, 100 × 5 plus 0 × 10 gives
            // 500 / 5 = 100; 500 / 3 gives 166.67.
            do {
                try {
                    double weight = c.getDouble(c.getColumnIndex("Weight(int)"));
                    int reps = c.getInt(c.getColumnIndex("Reps(int)"));
                    loadVol = weight * reps;
                    total += loadVol;
                    if(weight != 0) {
                        repVol += reps;
                    }
                } catch (Exception e) {
                }
            } while (c.moveToNext());
            // The guard skips division when no weighted reps exist, for example a day of only
            // bodyweight sets, so value stays 0 instead of dividing by zero.
            if(total > 0 && repVol > 0) {
                value = total / repVol;
            }
        }

        // Closed before returning, because getValue runs once per bar and would otherwise leave
        // one open cursor per session.
        c.close();

        return value;
    }


    /**
     * Clears highlight and text color on the whole body-part row; each click calls this first, so
     * only the pressed button stays highlighted.
     */
    public void allBackgrounds1Transparent(){
        allBtn.setBackgroundColor(Color.TRANSPARENT);
        lowerBtn.setBackgroundColor(Color.TRANSPARENT);
        upperBtn.setBackgroundColor(Color.TRANSPARENT);
        coreBtn.setBackgroundColor(Color.TRANSPARENT);

        allBtn.setTextColor(Color.BLACK);
        lowerBtn.setTextColor(Color.BLACK);
        upperBtn.setTextColor(Color.BLACK);
        coreBtn.setTextColor(Color.BLACK);
    }

    /**
     * Same reset for the metric row, kept separate so a choice in one row does not clear the other
     * row's highlight.
     */
    public void allBackgrounds2Transparent(){
        exercisesBtn.setBackgroundColor(Color.TRANSPARENT);
        loadVolBtn.setBackgroundColor(Color.TRANSPARENT);
        repVolBtn.setBackgroundColor(Color.TRANSPARENT);
        intensityBtn.setBackgroundColor(Color.TRANSPARENT);

        exercisesBtn.setTextColor(Color.BLACK);
        loadVolBtn.setTextColor(Color.BLACK);
        repVolBtn.setTextColor(Color.BLACK);
        intensityBtn.setTextColor(Color.BLACK);
    }

    /**
     * Each listener stores its new choice and redraws with both current fields, so the other row's
     * selection carries over. The description joins catText and typeText, for example "Total reps"
     * + " (core)".
     */
    public void setupButtons(){

        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBackgrounds1Transparent();
                allBtn.setBackgroundColor( getActivity().getResources().getColor(R.color.colorAccent2));
                allBtn.setTextColor(Color.WHITE);

                TYPE = TYPE_ALL;
                setupChart(TYPE, CATEGORY);
                // The "all" filter has no suffix, so the description shows the metric text alone.
                typeText = "";
                descTV.setText(catText);
            }
        });

        lowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBackgrounds1Transparent();
                lowerBtn.setBackgroundColor( getActivity().getResources().getColor(R.color.colorAccent2));
                lowerBtn.setTextColor(Color.WHITE);

                TYPE = TYPE_LOWER;
                setupChart(TYPE, CATEGORY);
                typeText = " (lower body)";
                descTV.setText(catText + typeText);
            }
        });

        upperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBackgrounds1Transparent();
                upperBtn.setBackgroundColor( getActivity().getResources().getColor(R.color.colorAccent2));
                upperBtn.setTextColor(Color.WHITE);

                TYPE = TYPE_UPPER;
                setupChart(TYPE, CATEGORY);
                typeText = " (upper body)";
                descTV.setText(catText + typeText);
            }
        });

        coreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBackgrounds1Transparent();
                coreBtn.setBackgroundColor( getActivity().getResources().getColor(R.color.colorAccent2));
                coreBtn.setTextColor(Color.WHITE);

                TYPE = TYPE_CORE;
                setupChart(TYPE, CATEGORY);
                typeText = " (core)";
                descTV.setText(catText + typeText);
            }
        });

        exercisesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBackgrounds2Transparent();
                exercisesBtn.setBackgroundColor( getActivity().getResources().getColor(R.color.colorAccent2));
                exercisesBtn.setTextColor(Color.WHITE);

                CATEGORY = CAT_EX;
                setupChart(TYPE, CATEGORY);
                // Only the metric text changes here; the stored typeText keeps the current
                // body-part suffix.
                catText = "Total no of exercises";
                descTV.setText(catText + typeText);
            }
        });

        loadVolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBackgrounds2Transparent();
                loadVolBtn.setBackgroundColor( getActivity().getResources().getColor(R.color.colorAccent2));
                loadVolBtn.setTextColor(Color.WHITE);

                CATEGORY = CAT_LOAD_VOL;
                setupChart(TYPE, CATEGORY);
                catText = "Total weight lifted";
                descTV.setText(catText + typeText);
            }
        });

        repVolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBackgrounds2Transparent();
                repVolBtn.setBackgroundColor( getActivity().getResources().getColor(R.color.colorAccent2));
                repVolBtn.setTextColor(Color.WHITE);

                CATEGORY = CAT_REP_VOL;
                setupChart(TYPE, CATEGORY);
                catText = "Total reps";
                descTV.setText(catText + typeText );
            }
        });

        intensityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBackgrounds2Transparent();
                intensityBtn.setBackgroundColor( getActivity().getResources().getColor(R.color.colorAccent2));
                intensityBtn.setTextColor(Color.WHITE);

                CATEGORY = CAT_INTENSITY;
                setupChart(TYPE, CATEGORY);
                // Matches the intensity metric in getValue: total load divided by weighted reps
                // for each session date.
                catText = "Ave. weight lifted per workout";
                descTV.setText(catText + typeText);
            }
        });
    }

    /**
     * If building the adapter throws, the catch still gives the list a layout manager, so it can
     * be laid out with no adapter attached.
     */
    public void setupRV(){
        // Sets up the progress details recycler view
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.progressDetailsRV);
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new ProgressWorkOutSessionsAdapter(getActivity(), myData);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }catch(Exception e){
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void onResume() {
        // Runs every time the screen becomes visible again, so each return sends a new screen
        // view.
        super.onResume();

        // Get tracker.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if(t != null) {

            // Advertising id collection is turned on before the hit is built and sent.
            t.enableAdvertisingIdCollection(true);

            // Set screen name.
            t.setScreenName(getClass().getSimpleName());

            // Send a screen view.
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
