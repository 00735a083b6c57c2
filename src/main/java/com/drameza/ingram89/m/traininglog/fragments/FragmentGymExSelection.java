/*
 * Shows a searchable, filterable list of gym exercises in a RecyclerView, with extra per-exercise
 * data depending on the SECTION argument: session counts for exercise history, best weight and its
 * date for PB's, or plain selection for replacing or adding exercises. onActivityCreated reads the
 * session's status, queries every exercise, shows the active filter labels, wires the custom
 * exercise link and builds the adapter. Search text and three stored filter values (ExerciseFilter
 * rows 1 to 3) are turned into one WHERE clause by filterQuery, and getData turns the result into
 * DesignerData rows for the adapter. updateExList re-runs the query after a filter change, and
 * onStop resets all three filters to 0.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.CustomEx;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.GymExSelectionAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragFilterEx;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FragmentGymExSelection extends Fragment implements SearchView.OnQueryTextListener{

    /**
     * Bundle keys for the section code, the session id and the gym session exercise id, written by
     * newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Codes 4, 5 and 6 match SECTION_PROGRESS, SECTION_PB and SECTION_REPLACE below; any other
     * value, including 0 when no arguments were given, runs the default selection mode.
     */
    private int SECTION;
    private int sessionID;
    private int gym_session_ex_id;
    /**
     * Request code passed with setTargetFragment so the filter dialog can identify this fragment
     * as its caller.
     */
    public static final int DIALOG_FRAGMENT = 1;
    Menu menu;
    MenuItem menu_filter;

    int SECTION_PROGRESS = 4;
    int SECTION_PB = 5;
    int SECTION_REPLACE = 6;

    AssetHelper db;
    TextView customExTV;
    RecyclerView recyclerView;
    GymExSelectionAdapter mAdapter;
    ArrayList<DesignerData> myData;
    DesignerData data;
    /**
     * Copied into every DesignerData row; it is 0 for the PB and progress sections and otherwise
     * read from the Sessions row.
     */
    int session_status_id;
    /**
     * Shared cursor field, assigned both in onActivityCreated and in filterQuery; getData and
     * filter declare their own local cursor named c.
     */
    Cursor c;
    /**
     * Set by getPB to the last best weight it found.
     */
    Double weightDouble;

    /**
     * Packing the three ints into arguments lets them survive fragment recreation, since onCreate
     * reads them back from the Bundle.
     */
    public static FragmentGymExSelection newInstance(int SECTION, int sessionID, int gym_session_ex_id) {
        FragmentGymExSelection fragment = new FragmentGymExSelection();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, SECTION);
        args.putInt(ARG_PARAM2, sessionID);
        args.putInt(ARG_PARAM3, gym_session_ex_id);
        fragment.setArguments(args);
        return fragment;
    }
    public FragmentGymExSelection() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            SECTION = getArguments().getInt(ARG_PARAM1);
            sessionID = getArguments().getInt(ARG_PARAM2);
            gym_session_ex_id = getArguments().getInt(ARG_PARAM3);
        }

        // Without this call the host never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            inflater.inflate(R.menu.menu_ex_selector, menu);
            // The menu and filter item are kept as fields because the search listeners below
            // toggle the filter item's visibility later.
            this.menu=menu;
            menu_filter = menu.findItem(R.id.action_filter);
            MenuItem menu_searchView = menu.findItem(R.id.action_search);

            MenuItem menu_graph= menu.findItem(R.id.action_ex_hist_graph);
            MenuItem menu_table= menu.findItem(R.id.action_ex_hist_table);
            // The shared menu resource also holds history graph and table actions, which this
            // screen hides.
            menu_graph.setVisible(false);
            menu_table.setVisible(false);
            menu_searchView.setVisible(true);

            final SearchView searchView = (SearchView)menu_searchView.getActionView();
            searchView.setOnQueryTextListener(this);

            // Closing the search view shows the filter item again; returning false lets SearchView
            // run its own close handling.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                        menu_filter.setVisible(true);
                    return false;
                }
            });
            // While the search view is expanded the filter item is hidden, so only one of the two
            // is on screen at a time.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        menu_filter.setVisible(false);
                    searchView.setFocusable(true);
                    searchView.requestFocusFromTouch();
                }
            });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true to mark the item as handled; only the default branch asks the superclass.
        boolean retVal=true;
        FragmentManager manager=getActivity().getSupportFragmentManager();

        switch (item.getItemId()) {

            case R.id.action_filter:
                // The target fragment and DIALOG_FRAGMENT code let the dialog reach back to this
                // fragment after it is shown.
                DialogFragFilterEx dialogFragFilterEx=DialogFragFilterEx.newInstance(-1, -1);
                dialogFragFilterEx.setTargetFragment(this, DIALOG_FRAGMENT);
                dialogFragFilterEx.show(manager, "dialogFragFilterEx");
                break;
            case R.id.action_cancel_text:
                // Leaves this screen by returning to the previous back stack entry.
                manager.popBackStack();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gym_ex_selection, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //init Drawer and its action bar
        FragmentDrawer drawerFragment = (FragmentDrawer)getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer is locked closed while this list is shown; the cast expects the host to hold
        // a FragmentDrawer under that id.
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Views are found through the activity, which works here because onActivityCreated runs
        // after onCreateView has attached this layout.
        customExTV=(TextView)getActivity().findViewById(R.id.customExTV);

        //set titles according to SECTION
        if (SECTION==SECTION_PROGRESS)
            getActivity().setTitle("Exercise History");
        else if (SECTION==SECTION_PB)
            getActivity().setTitle("PB's");
        else if (SECTION==SECTION_REPLACE)
            getActivity().setTitle("Replace");
        else
            getActivity().setTitle("Select Gym Exercises");

        //init helpers
        db=new AssetHelper(getActivity());
        recyclerView=(RecyclerView)getActivity().findViewById(R.id.gymP1DesignerRV);

        //set session status id (0 for PB and Progress sections, otherwise read from the session)
        if (SECTION==SECTION_PB || SECTION==SECTION_PROGRESS)
            session_status_id=0;
        else{
            // sessionID is joined into the SQL text; if no Sessions row matches, moveToFirst fails
            // and getInt throws.
            Cursor cursor = db.db.rawQuery("SELECT * FROM Sessions WHERE [_id] = " + sessionID, null);
            cursor.moveToFirst();
            session_status_id = cursor.getInt(cursor.getColumnIndex("Session_Status_ID"));
        }

        // The cursor must be moved to its first row before setupRV, because getData reads the
        // current row before it calls moveToNext.
        c = db.db.rawQuery("SELECT * FROM GymExercises", null);
        c.moveToFirst();

        // Filter labels and the custom link are set up before the list; setupRV then consumes and
        // closes c through getData.
        setupFilterDisplay();
        setupCustomTV();
        setupRV(c);
    }
    //Custom Ex Textview listener
    public void setupCustomTV(){
        customExTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent customExActIntent= new Intent(getActivity(), CustomEx.class);
                startActivity(customExActIntent);
            }
        });
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke re-queries with update 0, so the text and the stored filters both apply;
        // scrolling to 0 shows the first match.
        ArrayList<DesignerData> filteredData = filter(newText, 0);
        mAdapter.setData(filteredData);
        recyclerView.scrollToPosition(0);
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView, since filtering already happened on every
        // text change.
        return false;
    }

    /**
     * getData assigns the field myData to a new list before its loop, so a query with no rows,
     * which makes getData throw on the first read, leaves myData empty and the list shows nothing.
     */
    private ArrayList<DesignerData> filter(String text, int update) {
        Cursor c =filterQuery(text, update);
        try {
            myData = getData(c);
        }catch (Exception e){

        }
        return myData;
    }

    //query for ex filter lyout
    public Cursor filterQuery(String text, int update){
        // "1 = 1" is always true, so three conditions can always be joined with AND whatever is
        // set; filter values with no case here keep it.
        String where1="1 = 1", where2="1 = 1", where3="1 = 1";

        // Row 1 holds the equipment category, row 2 the target area and row 3 the intensity, each
        // 0 for no filter.
        Cursor cursor=db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = "  + 1, null);
        cursor.moveToFirst();
        int cat_val=cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        if (cat_val==0)
            where3 = "1 = 1";
        else if (cat_val==1)
            where3 = "Free_Weights = 1";
        else if (cat_val==2)
            where3 = "Machine = 1";
        else if (cat_val==3)
            where3 = "Body_Weight = 1";
        else if (cat_val==4)
            where3 = "Plyometrics = 1";
        else if (cat_val==5)
            where3 = "Kettle_Bell = 1";
        else if (cat_val==6)
            where3 = "Swiss_Ball = 1";

        cursor.close();
        cursor=db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = "  + 2, null);
        cursor.moveToFirst();
        int target_area__val=cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        if (target_area__val==0)
            where2 = "1 = 1";
        else if (target_area__val==1)
            where2 = "Lower = 1";
        else if (target_area__val==2)
            where2 = "Upper = 1";
        else if (target_area__val==3)
            where2 = "Core = 1";

        cursor.close();
        cursor=db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = "  + 3, null);
        cursor.moveToFirst();
        int intensity_val=cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        if (intensity_val==0)
            where1 = "1 = 1";
        else if (intensity_val==1)
            where1 = "Heavy = 1";
        else if (intensity_val==2)
            where1 = "Medium = 1";
        else if (intensity_val==3)
            where1 = "Light = 1";

        cursor.close();

        // Example: category 2, area 0, intensity 1 and text "press" give WHERE Heavy = 1 AND 1 = 1
        // AND Machine = 1 AND Gym_Exercise LIKE '%press%', a substring match with the text bound
        // as a parameter. Any nonzero update skips the text.
        if (update==0)
            c = db.db.rawQuery("SELECT * FROM GymExercises WHERE " + where1 + " AND " + where2 +
                    " AND " + where3 + " AND Gym_Exercise LIKE ?", new String[]{"%" + text + "%"});
        else
            c = db.db.rawQuery("SELECT * FROM GymExercises WHERE " + where1 + " AND " + where2 +
                    " AND " + where3 , null);
        // Left on the first row because getData reads from the current position.
        c.moveToFirst();

        return c;
    }
    /**
     * Reads the same three ExerciseFilter rows as filterQuery and shows one label per active
     * filter.
     */
    public void setupFilterDisplay(){
        TextView filter1TV, filter2TV, filter3TV;
        String value;
        filter1TV=(TextView)getActivity().findViewById(R.id.filter1TV);
        filter2TV=(TextView)getActivity().findViewById(R.id.filter2TV);
        filter3TV=(TextView)getActivity().findViewById(R.id.filter3TV);

        Cursor cursor=db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = "  + 1, null);
        cursor.moveToFirst();
        int cat_val=cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        cursor.close();
        cursor=db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = "  + 2, null);
        cursor.moveToFirst();
        int target_area__val=cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        cursor.close();
        cursor=db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = "  + 3, null);
        cursor.moveToFirst();
        int intensity_val=cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        cursor.close();
        RelativeLayout RL=(RelativeLayout)getActivity().findViewById(R.id.RL1);

        // With no active filter the whole label bar is removed from the layout.
        if (cat_val==0 && target_area__val ==0 && intensity_val==0)
            RL.setVisibility(View.GONE);
        else {
            RL.setVisibility(View.VISIBLE);
            if (cat_val==0)
                filter1TV.setVisibility(View.GONE);
            else {
                filter1TV.setVisibility(View.VISIBLE);
                // Values 1 to 5 are named one by one; every other nonzero value falls to the last
                // label.
                if (cat_val==1)
                    value= "Free Weights";
                else if (cat_val==2)
                    value= "Machine";
                else if (cat_val==3)
                    value= "Body Weight";
                else if (cat_val==4)
                    value= "Plyometrics";
                else if (cat_val==5)
                    value= "Kettle Bell";
                else
                    value= "Swiss Ball";
                filter1TV.setText(value);
            }
            if (target_area__val==0)
                filter2TV.setVisibility(View.GONE);
            else {
                filter2TV.setVisibility(View.VISIBLE);
                if (target_area__val==1)
                    value= "Lower";
                else if (target_area__val==2)
                    value= "Upper";
                else
                    value="Core";
                filter2TV.setText(value);
            }
            if (intensity_val==0)
                filter3TV.setVisibility(View.GONE);
            else {
                filter3TV.setVisibility(View.VISIBLE);
                if (intensity_val==1)
                    value= "Heavy";
                else if (intensity_val==2)
                    value= "Medium";
                else
                    value="Light";
                filter3TV.setText(value);
            }
        }
        cursor.close();
    }
    /**
     * The join links each progress entry to its exercise through GymSessions, sorted by weight
     * descending so the first row is the best lift. With no rows getDouble throws and the method
     * returns -1.
     */
    public double getPB(int gymExID){
        Cursor cursor = db.db.rawQuery("SELECT [GymProgress].*, " +
                " [GymSessions].[Gym_Exercise_ID], " +
                " [Sessions].[Date]" +

                "FROM [GymProgress] " +

                " INNER JOIN [GymSessions] ON [GymSessions].[_id] =" +
                "   [GymProgress].[Gym_Session_Ex_ID] " +

                " INNER JOIN [Sessions] ON [Sessions].[_id] =" +
                "   [GymSessions].[Session_ID] " +

                "WHERE [GymSessions].[Gym_Exercise_ID] = " + gymExID + " ORDER BY [GymProgress].[Weight(int)] DESC", null);

        cursor.moveToFirst();
        double pb=-1;
        try{
            pb=cursor.getDouble(cursor.getColumnIndex("Weight(int)"));
            weightDouble=pb;
        }catch(Exception e){
            pb=-1;
        }

        cursor.close();
        return pb;
    }
    /**
     * Both queries keep only training program 1 and sessions dated up to today. Dates are
     * yyyy-MM-dd strings, which compare as text in calendar order.
     */
    public Cursor getCursor(int SECTION){
        Cursor c;
        Calendar todaysCalendar = Calendar.getInstance();
        SimpleDateFormat databaseFormatDate = new SimpleDateFormat("yyyy-MM-dd");

        // Inner joins keep only exercises with at least one session; Total_Ex counts the
        // GymSessions rows for each exercise.
        if (SECTION==SECTION_PROGRESS)
            c = db.db.rawQuery("SELECT [GymExercises].[_id], " +
                            " [GymExercises].[Gym_Exercise], " +
                            " Count([GymSessions].[Gym_Exercise_ID]) AS [Total_Ex], " +
                            " [Sessions].[Date], " +
                            " [Phases].[Training_Program_Name_ID] " +
                            "FROM [GymExercises] " +
                            " INNER JOIN [GymSessions] ON [GymExercises].[_id] = " +
                            "   [GymSessions].[Gym_Exercise_ID] " +
                            "" +
                            " INNER JOIN [Sessions] ON [Sessions].[_id] = " +
                            "   [GymSessions].[Session_ID] " +
                            "" +
                            " INNER JOIN [Weeks] " +
                            "   ON [Weeks].[_id] = [Sessions].[Week_ID] " +
                            "" +
                            " INNER JOIN [Phases] ON [Phases].[_id] = " +
                            "   [Weeks].[Phase_Name_ID] " +
                            "WHERE [Phases].[Training_Program_Name_ID] = 1 AND [Sessions].[Date] <= '" + databaseFormatDate.format(todaysCalendar.getTime()) + "' " +
                            "GROUP BY [GymExercises].[_id], " +
                            " [GymExercises].[Gym_Exercise], " +
                            " [Phases].[Training_Program_Name_ID]" , null);
        else{
            // The WHERE conditions on Phases and Sessions drop rows where those LEFT JOINs found
            // nothing. In SQLite, with a single max() aggregate the bare Date column comes from
            // the row holding the maximum weight.
            c = db.db.rawQuery("SELECT [GymExercises].[_id], " +
                            " [GymExercises].[Gym_Exercise], " +
                            " Max([GymProgress].[Weight(int)]) AS [Weight(int)], " +
                            " [Sessions].[Date], " +
                            " [Phases].[Training_Program_Name_ID] " +
                            "FROM [GymExercises] " +
                            " LEFT JOIN [GymSessions] ON [GymExercises].[_id] = " +
                            "   [GymSessions].[Gym_Exercise_ID] " +
                            "" +
                            " LEFT JOIN [GymProgress] ON [GymSessions].[_id] = " +
                            "   [GymProgress].[Gym_Session_Ex_ID] " +
                            "" +
                            " LEFT JOIN [Sessions] ON [Sessions].[_id] = " +
                            "   [GymSessions].[Session_ID] " +
                            "" +
                            " LEFT JOIN [Weeks] ON [Weeks].[_id] = [Sessions].[Week_ID] " +
                            "" +
                            " LEFT JOIN [Phases] ON [Phases].[_id] = " +
                            "   [Weeks].[Phase_Name_ID] " +
                            "WHERE [Phases].[Training_Program_Name_ID] = 1 " +
                            " AND [Sessions].[Date] <= '" + databaseFormatDate.format(todaysCalendar.getTime()) + "' " +
                            "GROUP BY [GymExercises].[_id], " +
                            " [GymExercises].[Gym_Exercise]", null);

        }

        // Left on the first row so getData can compare it with the main cursor right away.
        c.moveToFirst();
        return c;
    }
    /**
     * If getData throws, for example on an empty cursor, only the layout manager is set and no
     * adapter is attached.
     */
    public void setupRV(Cursor c){
        try{
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            myData = getData(c);

            // sessionID, SECTION and gym_session_ex_id are passed through so the adapter can act
            // on a chosen row.
            mAdapter = new GymExSelectionAdapter(getActivity(), myData, sessionID, SECTION, gym_session_ex_id);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        }catch (Exception e){
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }
    /**
     * Builds one DesignerData per row of cursor, starting at its current row. For PB and progress
     * it walks a second aggregated cursor in step, moving it only on an _id match. Example:
     * exercises 1, 2, 3 and progress rows for 1 and 3 match 1, give 2 no progress, then match 3.
     */
    public ArrayList<DesignerData> getData(Cursor cursor){
        Cursor c=null;
        if (SECTION==SECTION_PROGRESS || SECTION==SECTION_PB)
            c = getCursor(SECTION);

        myData= new ArrayList<DesignerData>();
        // A do-while reads the current row first, so cursor must already be on a row; an empty
        // cursor throws at getString.
        do{
            DesignerData data = new DesignerData();
            data.setGymExName(cursor.getString(cursor.getColumnIndex("Gym_Exercise")));
            data.setGymExID(cursor.getInt(cursor.getColumnIndex("_id")));
            data.setSessionStatusID(session_status_id);

            //set the number of session from static query for PROGRESS section
            if (SECTION==SECTION_PROGRESS){
                // Once the aggregated cursor runs out, every remaining exercise is marked as
                // having no progress.
                if (c.isAfterLast())
                    data.setIsProgressThere(0);
                else{
                    if(cursor.getInt(cursor.getColumnIndex("_id")) == c.getInt(c.getColumnIndex("_id"))) {
                        // The session count is only stored when it is nonzero.
                        if (c.getInt(c.getColumnIndex("Total_Ex")) != 0) {
                            data.setIsProgressThere(1);
                            data.setNoOfSessions(c.getInt(c.getColumnIndex("Total_Ex")));
                        }
                        // Advancing only after a match is what keeps the two cursors aligned by
                        // _id.
                        c.moveToNext();
                    }else
                        data.setIsProgressThere(0);
                }
            }

            //set the PB (max weight) per exercise for PB section
            if (SECTION==SECTION_PB){
                if (c.isAfterLast())
                    data.setIsPBSet(0);
                else if (cursor.getInt(cursor.getColumnIndex("_id")) == c.getInt(c.getColumnIndex("_id"))) {
                    Double pb=c.getDouble(c.getColumnIndex("Weight(int)"));
                    // intValue truncates, so a NULL max (read as 0.0) and any weight below 1 both
                    // count as no PB.
                    if (pb.intValue()==0)
                        data.setIsPBSet(0);
                    else{
                        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        try {
                            // If parsing fails, cal keeps the current time, so today's date is
                            // shown.
                            cal.setTime(databaseDateFormat.parse(c.getString(c.getColumnIndex("Date"))));
                        } catch (ParseException ex) {
                        }
                        String convertedDateStr = sdf.format(cal.getTime());
                        // Whole weights drop the decimal part: 100.0 becomes "100" while 102.5
                        // stays "102.5".
                        data.setPB(pb % 1 == 0 ? Integer.toString(pb.intValue()) : Double.toString(pb));
                        data.setIsPBSet(1);
                        data.setDate(convertedDateStr);
                    }
                    c.moveToNext();
                }else
                    data.setIsPBSet(0);
            }
            //add data project to list an move to next in main cursor (populated with gym exercises)
            myData.add(data);
        }while (cursor.moveToNext());

        // c is only non-null in the PB and progress sections.
        if (c!=null)
            c.close();
        // The cursor passed in is closed here, so callers must not use it after getData returns.
        cursor.close();
        return myData;
    }
    /**
     * Only update 1 acts: the list is re-queried with no search text and the filter labels are
     * refreshed.
     */
    public void updateExList(int update){
        if (update==1){
            ArrayList<DesignerData> filteredData = filter("", update);
            mAdapter.setData(filteredData);
            setupFilterDisplay();
        }
    }
    @Override
    public void onStop(){
        super.onStop();
        // Resetting all three filter rows to 0 makes the next visit to this screen start
        // unfiltered.
        db.updateExFilter(1, 0);
        db.updateExFilter(2, 0);
        db.updateExFilter(3, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is cast to MainActivity; with no tracker the screen view is not sent.
        Tracker mTracker = ((MainActivity) getActivity()).getTracker();
        if (mTracker != null) {
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.setScreenName(this.getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
