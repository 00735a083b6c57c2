/*
 * Shows workout statistics for one session in four swipeable tabs: exercise count, load volume,
 * rep volume and intensity. The outer fragment reads its arguments in onCreate. In
 * onActivityCreated it locks the drawer, sets the title and attaches a pager adapter to the
 * activity's pager and tab layout, then opens the tab that matches SECTION. The adapter builds one
 * MyFragment per page and gives it the session id, date and a section number. Each MyFragment
 * lists the session's exercises and calls getValue, which queries GymProgress joined to sessions
 * and exercises on the date and formats the result.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.ProgressAdapter;
import com.drameza.ingram89.m.traininglog.adapters.WorkOutStatsAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.pojo.ProgressData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;
import com.drameza.ingram89.m.traininglog.utils.MyValueFormatterNumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hosts the tab pager. Its state is the set of argument values, which the inner pager adapter
 * reads each time it builds a page.
 */
public class FragmentProgressWorkOutDetails extends Fragment

{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    ArrayList<ProgressData> myData;
    Cursor c, c1;
    RecyclerView recyclerView;
    AssetHelper db;
    ProgressAdapter mAdapter;
    DesignerData data;
    int tp_name_id;
    private int sessionID;
    private int totalVal;
    /**
     * SECTION is the tab to open first and runs from 1 to 4. The other four name those tabs, and
     * the pager maps position p to section p + 1.
     */
    private int SECTION , SECTION_EX= 1,SECTION_LOAD_VOL = 2,SECTION_REP_VOL = 3,SECTION_INTENSITY = 4;
    /**
     * date is the date text handed to every tab, and session holds the title argument that becomes
     * the activity title.
     */
    private String date,session;
    private ViewPager mPager;
    private MyPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;

    /**
     * sessionID drives the per-exercise query in every tab. title becomes the activity title.
     * date must match the Sessions.Date text exactly, because each tab's totals filter on it.
     */
    public static FragmentProgressWorkOutDetails newInstance(int sessionID, int totalVal, int SECTION, String title,String date)
    {
        // The values go into the arguments Bundle so they survive when the framework recreates the
        // fragment. onCreate reads them back under the same keys.
        FragmentProgressWorkOutDetails fragment = new FragmentProgressWorkOutDetails();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, sessionID);
        args.putInt(ARG_PARAM2, totalVal);
        args.putInt(ARG_PARAM3, SECTION);
        args.putString(ARG_PARAM4, title);
        args.putString(ARG_PARAM5, date);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The framework recreates fragments through this no-argument constructor, so state must come
     * from the arguments rather than from constructor parameters.
     */
    public FragmentProgressWorkOutDetails()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments, the fields keep their defaults: 0 for the ints and null for the
        // strings.
        if (getArguments() != null)
        {
            sessionID = getArguments().getInt(ARG_PARAM1);
            totalVal = getArguments().getInt(ARG_PARAM2);
            SECTION = getArguments().getInt(ARG_PARAM3);
            session = getArguments().getString(ARG_PARAM4);
            date = getArguments().getString(ARG_PARAM5);
        }

        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_work_out_stats, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the activity holds a FragmentDrawer under
        // R.id.fragment_navigation_drawer. Otherwise this line throws before the pager is set up.
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        db = new AssetHelper(getActivity());

        getActivity().setTitle(session);

        // The adapter uses the activity's fragment manager, and the pager and tab layout are
        // looked up in the activity's views rather than in this fragment's inflated layout.
        mPagerAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());

        mPager = (ViewPager) getActivity().findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);

        mTabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
        // The tab labels come from getPageTitle, and the page change listener keeps the selected
        // tab in step while the user swipes.
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mPager);
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        // Sections 1 to 4 map to pages 0 to 3. For example, SECTION 4 opens page 3, "Intensity".
        mPager.setCurrentItem(SECTION -1);

}

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host to be MainActivity. A null tracker skips analytics, and the
        // screen is still shown.
        MainActivity application = (MainActivity) getActivity();
        Tracker mTracker = application.getTracker();

        if (mTracker != null) {
            mTracker.enableAdvertisingIdCollection(true);
            // Set screen name.
            mTracker.setScreenName(this.getClass().getSimpleName());

            // Send a screen view.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Returns the English ordinal suffix for a day of the month. For example, 22 gives 22 % 10 =
     * 2, so "nd"; 12 is caught by the 11 to 13 check and gives "th"; 23 gives "rd". Any value
     * outside 1 to 31 returns the text "Invalid date" instead of a suffix.
     */
    String getDaySuffix(final int n)
    {
        String suffix;
        if(n >= 1 && n <= 31)

            if (n >= 11 && n <= 13) {
                suffix= "th";
            }
            else
                {
                    switch (n % 10) {
                        case 1:
                            suffix = "st";
                            break;
                        case 2:
                            suffix = "nd";
                            break;
                        case 3:
                            suffix = "rd";
                            break;
                        default:
                            suffix = "th";
                            break;
                    }
            }
        else
        {
            suffix = "Invalid date";
        }
        return suffix;
    }


    /**
     * Reads the cursor's Date column as yyyy-MM-dd text and rebuilds it as short weekday, day with
     * suffix and short month name, such as "Mon 22nd" followed by the month. If parsing fails, the
     * calendar keeps the current time and that moment is formatted. Any other exception, such as a
     * missing column, returns an empty string.
     */
    public String setupDate(Cursor c)
    {
        String t1;
        try
        {
            t1 = c.getString(c.getColumnIndex("Date"));

            Calendar cal = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dayStrFormat = new SimpleDateFormat("E");
            SimpleDateFormat dayIntFormat = new SimpleDateFormat("d");
            SimpleDateFormat monthFormat = new SimpleDateFormat("LLL");
            try
            {
                cal.setTime(dtFormat.parse(t1));

            }
            catch (ParseException e1)
            {
            }

            String t2 = dayStrFormat.format(cal.getTime());
            String t3 = dayIntFormat.format(cal.getTime());
            String t4 = monthFormat.format(cal.getTime());

            int day = Integer.parseInt(t3);
            // The day number is parsed back from the "d" output so getDaySuffix can choose the
            // suffix, and spaces are added on both sides.
            String t5 =" "+t3+ getDaySuffix(day)+" ";
            String dateSetup = t2+t5+t4;

            t1 = dateSetup;
        }
        catch (Exception e)
        {
            t1 = "";
        }
        return t1;

    }

    /**
     * One tab page. Being static, it can be recreated by the framework from its arguments alone,
     * without a reference to the outer fragment.
     */
    public static class MyFragment extends Fragment

                {
                    DesignerData data;
                    RecyclerView recyclerView;
                    WorkOutStatsAdapter mAdapter;

                    TextView noDataTV;
                    private String date;
                    /**
                     * The four section constants must match the outer fragment's values, because
                     * the pager passes the outer constants in.
                     */
                    private int page_number,sessionID,total_val,SECTION, SECTION_EX= 1,SECTION_LOAD_VOL = 2,SECTION_REP_VOL = 3,SECTION_INTENSITY = 4;
                    int CATEGORY,TYPE;
                    AssetHelper db;
                    /**
                     * These select the body-part filter in getValue. TYPE_ALL adds no filter.
                     */
                    int TYPE_ALL = 0,TYPE_LOWER = 1,TYPE_UPPER = 2,TYPE_CORE = 3;

                    private ArrayList<DesignerData> myData;

                    private static final String ARG_PAGE = "arg_page";
                    private static final String ARG_SESSION_ID = "arg_session_id";
                    private static final String ARG_TOTAL_VAL = "arg_total_val";
                    private static final String ARG_DATE = "arg_date";
                    private static final String ARG_SECTION = "arg_section";

                    /**
                     * The values are stored in the arguments Bundle and are read back in
                     * onCreateView.
                     */
                    public static MyFragment newInstance(int page_number, int arg_session_id, int total_val, int SECTION, String date)
                    {
                        MyFragment myFragment = new MyFragment();
                        Bundle args = new Bundle();
                        args.putInt(ARG_PAGE, page_number);
                        args.putInt(ARG_SESSION_ID, arg_session_id);
                        args.putInt(ARG_TOTAL_VAL, total_val);
                        args.putInt(ARG_SECTION, SECTION);
                        args.putString(ARG_DATE, date);
                        myFragment.setArguments(args);
                        return myFragment;
                    }

                    @Override
                    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                             Bundle saveInstanceState) {
                        // This assumes the arguments are present, which holds when the page is
                        // created through newInstance.
                        Bundle args = getArguments();
                        page_number = args.getInt(ARG_PAGE);
                        sessionID = args.getInt(ARG_SESSION_ID);
                        total_val = args.getInt(ARG_TOTAL_VAL);
                        SECTION = args.getInt(ARG_SECTION);
                        date = args.getString(ARG_DATE);

                        View view = inflater.inflate(R.layout.fragment_work_out_breakdown, container, false);

                        db = new AssetHelper(getActivity());

                        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        noDataTV = (TextView)view.findViewById(R.id.noDataTV);
                        // The list is filled before the view is returned. All queries for the page
                        // run here, each time the view is created.
                        setupRV();

                        return view;
                    }

                    public MyFragment() {
                    }

                    @Override
                    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                        super.onActivityCreated(savedInstanceState);

                        FragmentDrawer drawerFragment = (FragmentDrawer)
                                getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                    }

                    /**
                     * Builds the list as one summary row followed by one row per exercise. Any
                     * exception, including an empty exercise query, hides the list and shows
                     * noDataTV instead.
                     */
                    public void setupRV()
                    {
                        try
                        {
                            // The visibility is reset first so that an earlier failure does not
                            // leave the list hidden on a later successful load.
                            noDataTV.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            myData = new ArrayList<DesignerData>();

                            // Lists the session's exercises in Sequence_ID order. sessionID is an
                            // int, so the concatenation only inserts digits.
                            String w= "SELECT " +
                                    "[GymSessions].[_id], " +
                                    " [GymSessions].[Session_ID], " +
                                    " [GymExercises].[Gym_Exercise], " +
                                    " [GymExercises].[Lower], " +
                                    " [GymExercises].[Upper], " +
                                    " [GymExercises].[Core], " +
                                    " [GymExercises].[Full_Body], " +
                                    " [GymSessions].[Sequence_ID]" +
                                    "FROM [GymSessions] " +
                                    " INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] = " +
                                    "   [GymExercises].[_id] " +
                                    "WHERE [GymSessions].[Session_ID] = "+sessionID+" " +
                                    " ORDER BY [GymSessions].[Sequence_ID]";

                            // With no rows, moveToFirst returns false and the first getInt in the
                            // loop throws. Control then passes to the catch block and the no-data
                            // view.
                            Cursor c1 = db.db.rawQuery(w, null);
                            c1.moveToFirst();

                            data = new DesignerData();

                            // The summary row uses ID -1, so getValue covers every entry on the
                            // date. For example, SECTION 3 with a total of 54 gives "54 reps". Any
                            // section other than 1 to 3 falls through to the intensity form.
                            if (SECTION == SECTION_EX)
                            data.setTpTitle(getValue(TYPE_ALL,SECTION, date, -1) + " exercises");
                            else if (SECTION == SECTION_LOAD_VOL)
                                data.setTpTitle(getValue(TYPE_ALL, SECTION, date, -1) + " " + GlobalVariables.MeasurementUnit);
                            else if (SECTION == SECTION_REP_VOL)
                                data.setTpTitle(getValue(TYPE_ALL, SECTION, date, -1) + " reps");
                            else data.setTpTitle(getValue(TYPE_ALL, SECTION, date, -1) + " " + GlobalVariables.MeasurementUnit + " (ave)");

                            // setHeader(0) marks the summary entry and setHeader(1) marks the
                            // exercise entries. WorkOutStatsAdapter receives both kinds in one
                            // list.
                            data.setHeader(0);

                            myData.add(data);

                            do {
                                data = new DesignerData();

                                data.setSequenceID(c1.getInt(c1.getColumnIndex("Sequence_ID")));
                                data.setGymExName(c1.getString(c1.getColumnIndex("Gym_Exercise")));

                                // Each row passes its GymSessions _id as the ID, so getValue
                                // limits GymProgress to that one session exercise. The exercises
                                // tab gives rows an empty heading.
                                if (SECTION == SECTION_EX)
                                        data.setHeadingName("");
                                 else if (SECTION == SECTION_LOAD_VOL)
                                    data.setHeadingName(getValue(TYPE_ALL, SECTION_LOAD_VOL, date, c1.getInt(c1.getColumnIndex("_id"))) + GlobalVariables.MeasurementUnit);
                                else if (SECTION == SECTION_REP_VOL) {
                                    String t1 = getValue(TYPE_ALL, SECTION_REP_VOL, date, c1.getInt(c1.getColumnIndex("_id")));
                                    // "N/A" is shown as it is, without the " reps" suffix.
                                    if (t1.equals("N/A"))
                                        data.setHeadingName(t1);
                                    else data.setHeadingName(t1 + " reps");
                                }
                                else
                                    data.setHeadingName(getValue(TYPE_ALL, SECTION_INTENSITY, date, c1.getInt(c1.getColumnIndex("_id"))) + GlobalVariables.MeasurementUnit + " (ave)");

                                data.setHeader(1);

                                myData.add(data);

                            } while (c1.moveToNext());
                            c1.close();

                            mAdapter = new WorkOutStatsAdapter(getActivity(), myData);

                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());

                            // Divider between rows
                            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

                        }

                        catch (Exception e)
                        {
                            noDataTV.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }


                    }

                    /**
                     * Builds and runs one query over progress rows on the given date and returns a
                     * formatted number. TYPE picks a body-part filter, CATEGORY picks the
                     * statistic, and ID limits the query to one session exercise when it is
                     * positive. The result is "N/A" when the computed value is -1.
                     */
                    public String getValue(int TYPE, int CATEGORY, String date, int ID)
                    {
                        String w1,w, group;
                        double total=0;
                        double ave= 0;

                        if (TYPE == TYPE_ALL)
                            w1 = "";
                        else if (TYPE == TYPE_LOWER)
                            w1 = "[GymExercises].[Lower] = 1 AND";
                        else if (TYPE == TYPE_UPPER)
                            w1 = "[GymExercises].[Upper] = 1 AND";
                        else   w1 = "[GymExercises].[Core] = 1 AND";

                        // For the exercise count, grouping by session exercise collapses all sets
                        // of one exercise into a single row.
                        if (CATEGORY == SECTION_EX)
                            group = "GROUP BY [GymProgress].[Gym_Session_Ex_ID]";
                        else group = "";


                        String w2 = "";

                        // Only a positive ID adds the filter, so both -1 and 0 mean the whole
                        // date.
                        if (ID > 0)
                        {
                            w2 = " [GymProgress].[Gym_Session_Ex_ID] = "+ID+" AND ";
                        }


                        // The date is a bound argument and must equal Sessions.Date exactly. Rows
                        // are filtered by date and not by sessionID, so a date-wide total covers
                        // every session recorded on that date.
                        w= "SELECT " +
                                "[GymProgress].[_id], " +
                                " [GymProgress].[Gym_Session_Ex_ID], " +
                                " [GymProgress].[Weight(int)], " +
                                " [GymProgress].[Reps(int)], " +
                                " [GymSessions].[Gym_Exercise_ID], " +
                                " [GymExercises].[Reps], " +
                                " [GymExercises].[Lower], " +
                                " [GymExercises].[Upper], " +
                                " [GymExercises].[Core], " +
                                " [GymExercises].[Full_Body], " +
                                " [Sessions].[Date]" +
                                "FROM [GymProgress] " +
                                " INNER JOIN [GymSessions] ON [GymSessions].[_id] = " +
                                "   [GymProgress].[Gym_Session_Ex_ID] " +
                                " INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] = " +
                                "   [GymExercises].[_id]  " +
                                " INNER JOIN [Sessions] ON [Sessions].[_id] = " +
                                "   [GymSessions].[Session_ID] " +
                                "WHERE " +w1+w2+" [Sessions].[Date] = ? " +
                        group;

                        Cursor c = db.db.rawQuery(w, new String[]{date});
                        c.moveToFirst();

                        // The count is the number of groups, which is the number of session
                        // exercises with at least one progress row. For example, three exercises
                        // with four sets each give 3.
                        if (CATEGORY ==SECTION_EX)
                            ave = c.getCount();

                        else if (CATEGORY == SECTION_LOAD_VOL)
                        {
                            // Load volume sums weight times reps, so 100 × 5 plus 80 × 8 gives 500
                            // + 640 = 1140. On an empty result the body runs once, the read throws
                            // inside the try block, and the total stays 0.
                            do
                            {
                                try {
                                    double weight = (c.getDouble(c.getColumnIndex("Weight(int)")));
                                    int reps = (c.getInt(c.getColumnIndex("Reps(int)")));
                                    double wTimesR = weight * reps;
                                    total = total + wTimesR;
                                }
                                catch (Exception e)
                                {

                                }
                            }while(c.moveToNext());
                            ave= total;
                        }

                        else if (CATEGORY == SECTION_REP_VOL)
                        {
                            // ID -1 is the summary-row call. Any other ID is a single exercise.
                            if(ID == -1)
                            {
                                do {
                                    try {
                                        int repsTrue =  (c.getInt(c.getColumnIndex("Reps")));
                                        // Only exercises whose Reps flag is 1 add to the total, so
                                        // sets of 8, 8 and 6 give 22.
                                        if (repsTrue == 1) {
                                            int reps = (c.getInt(c.getColumnIndex("Reps(int)")));
                                            total = total + reps;
                                        }
                                    } catch (Exception e) {

                                    }
                                } while (c.moveToNext());
                                ave= total;
                            }
                            else
                            {
                                do {
                                    try {
                                        int repsTrue =  (c.getInt(c.getColumnIndex("Reps")));
                                        if (repsTrue == 1) {
                                            int reps = (c.getInt(c.getColumnIndex("Reps(int)")));
                                            total = total + reps;
                                        }
                                        else
                                        {
                                            // Every row here belongs to one session exercise and
                                            // shares one exercise flag. A flag other than 1
                                            // therefore leaves the total at -1, which is shown as
                                            // "N/A".
                                            total = -1;
                                        }
                                    } catch (Exception e) {

                                    }
                                } while (c.moveToNext());
                                ave = total;
                            }

                        }

                        else {
                            // Intensity is the average weight per rep. Sets with zero weight add
                            // nothing to the weighted sum and are also left out of the rep count,
                            // so bodyweight sets do not pull the average down. For example, 100 ×
                            // 5 and 0 × 10 give 500 / 5 = 100, and 100 × 5 + 90 × 3 gives
                            // 770 / 8 = 96.25.
                            double totalTimes = 0;
                            int totalRepNums = 0;
                            do {
                                try {
                                    double weight = (c.getDouble(c.getColumnIndex("Weight(int)")));
                                    int reps = (c.getInt(c.getColumnIndex("Reps(int)")));
                                    double wTimesR = weight * reps;
                                    totalTimes = totalTimes + wTimesR;
                                    if (weight == 0) {

                                    } else {
                                        totalRepNums = totalRepNums + reps;
                                    }
                                } catch (Exception e) {

                                }
                            } while (c.moveToNext());

                            // If there are no weighted reps, ave stays 0, which avoids dividing by
                            // zero.
                            if(totalTimes>0 && totalRepNums>0)
                            {
                                ave = totalTimes / totalRepNums;
                            }

                        }


                        c.close();

                        String av;
                        // -1 is the marker set by the per-exercise rep-volume path.
                        if(ave == -1)
                            av = "N/A";
                        else
                        {
                            MyValueFormatterNumber myValueFormatterNumber;
                            // Whole values and fractional values get different formatter flags.
                            // For example, 1140.0 takes true and 96.25 takes false. The value is
                            // then narrowed to float for formatting.
                            if(ave%1 == 0)
                            {
                                myValueFormatterNumber =  new  MyValueFormatterNumber(true);
                            }
                            else
                            {
                                myValueFormatterNumber =  new  MyValueFormatterNumber(false);
                            }

                            av= myValueFormatterNumber.getFormattedValue((float) ave);

                        }



                        return av;
                    }

                    @Override
                    public void onResume() {
                        super.onResume();

                        // As in the outer fragment, the host must be MainActivity, and a null
                        // tracker skips the screen-view hit.
                        MainActivity application = (MainActivity) getActivity();
                        Tracker mTracker = application.getTracker();

                        if (mTracker != null) {
                            mTracker.enableAdvertisingIdCollection(true);
                            // Set screen name.
                            mTracker.setScreenName(this.getClass().getSimpleName());

                            // Send a screen view.
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                    }
                }

    /**
     * An inner class, so it reads the outer fragment's sessionID, totalVal and date when it builds
     * each page. FragmentStatePagerAdapter may destroy off-screen pages and call getItem again
     * later.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MyFragment mf;

            // Each position gets its section: 0 is exercises, 1 is load volume, 2 is rep volume,
            // and 3 or higher is intensity.
            if( position == 0) {
                mf = MyFragment.newInstance(position,sessionID, totalVal,SECTION_EX, date);

            }
            else if( position == 1) {
                mf = MyFragment.newInstance(position,sessionID, totalVal,SECTION_LOAD_VOL, date);

            }
            else if( position == 2) {
                mf = MyFragment.newInstance(position,sessionID, totalVal,SECTION_REP_VOL, date);

            }
            else {
                mf = MyFragment.newInstance(position,sessionID, totalVal,SECTION_INTENSITY, date);

            }
            return mf;


        }

        @Override
        public int getCount() {
            // Four pages, matching the four branches in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same position order as getItem, so each tab's label matches
            // its content.
            String title = null;
            if( position == 0) {
                title = "Exercises";
            }
            else if( position == 1) {
                title = "Load-Vol";
            }
            else if( position == 2) {
                title = "Rep-Vol";
            }
            else {
                title = "Intensity";
            }
            return title;
        }

    }

}
