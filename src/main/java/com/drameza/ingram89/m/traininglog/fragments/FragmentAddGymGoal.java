/*
 * Shows a list of gym goals from the local database, filtered by exercise, by RM id or by both,
 * depending on the section passed in. It also lets the user add goals through dialogs and delete
 * checked goals. newInstance stores the exercise id, exercise name, RM id and section as
 * arguments, and onCreate reads them back. onActivityCreated opens AssetHelper and checks whether
 * goal rows exist, then either builds the list through setupRV or shows the "No goals" text.
 * getDataCursor builds the query for the section and getData turns its rows into display rows,
 * while the options menu switches the shared adapter and myData list between regular and delete
 * mode.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.GymGoalsAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragAddGoal;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPickGoalDate;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentAddGymGoal extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Request code given to both the add-goal dialog and the date-picker dialog when they target
     * this fragment.
     */
    public static final int DIALOG_FRAGMENT = 1;
    AssetHelper db;
    TextView noGoalsTV;
    private int gymExID;
    private String gymExName;
    private int rmID;
    /**
     * Chooses the query in getDataCursor: SECTION_ALL (0) and SECTION_EX (1) filter by exercise
     * id, SECTION_RM (2) filters by RM id, and any other value filters by both.
     */
    private int SECTION;
    int SECTION_ALL = 0;
    private int SECTION_EX = 1;
    private int SECTION_RM = 2;
    RecyclerView recyclerView;
    GymGoalsAdapter mAdapter;
    /**
     * Rows behind the list; getData replaces it on every call, and the delete action reads it by
     * index and checks its size afterwards.
     */
    ArrayList<DesignerData> myData;
    /**
     * Scratch holder for the current row's weight inside getData.
     */
    Double weightDouble;
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can toggle the delete, delete-text
     * and cancel-text items; it is null until the menu has been created.
     */
    Menu menu;
    /**
     * Mode values passed to the adapter and stored on each row: MODE_REGULAR for the plain list
     * and MODE_DELETE for the list with checkboxes.
     */
    int MODE_REGULAR = 0;
    int MODE_DELETE = 1;

    /** Use this factory method to create a new instance
    * of this fragment using the provided parameters.
    *
    * @param param1 Gym exercise id.
    * @param param2 Gym exercise name.
    * @param param3 RM id.
    * @param param4 Section shown.
    * @return A new instance of fragment FragmentAddGymGoal.
    */
    public static FragmentAddGymGoal newInstance(int param1, String param2,
                                                 int param3, int param4) {
        FragmentAddGymGoal fragment = new FragmentAddGymGoal();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        // The fragment system keeps these arguments when the fragment is recreated, and onCreate
        // reads them back.
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentAddGymGoal() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gymExID = getArguments().getInt(ARG_PARAM1);
            gymExName = getArguments().getString(ARG_PARAM2);
            rmID = getArguments().getInt(ARG_PARAM3);
            // Without arguments the ids stay 0 and SECTION stays 0, which is SECTION_ALL.
            SECTION = getArguments().getInt(ARG_PARAM4);
        }
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_add_goal, menu);
        this.menu = menu;
        MenuItem menu_add = menu.findItem(R.id.action_add);
        // The add item is hidden at this point in every section.
        menu_add.setVisible(false);
        MenuItem delete = menu.findItem(R.id.action_delete);
        // Without goals setupRV built no list, so there is nothing to delete.
        delete.setVisible(mAdapter != null);

        // hide add & delete buttons when showing all goals
        if (SECTION == SECTION_ALL) {
            MenuItem add = menu.findItem(R.id.action_add);
            add.setVisible(false);
            delete.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean wasSelected;

        // Depends on the menu stored by onCreateOptionsMenu.
        MenuItem delete = menu.findItem(R.id.action_delete);
        MenuItem deleteText = menu.findItem(R.id.action_delete_text);
        MenuItem cancelText = menu.findItem(R.id.action_cancel_text);
        // A fresh cursor is queried for every menu click, whatever the item, and closed after the
        // switch.
        Cursor c = getDataCursor(SECTION);

        switch (item.getItemId()) {
            case R.id.action_add:
                FragmentManager manager = getActivity().getSupportFragmentManager();

                // pass the exercise and RM ids to the dialog
                DialogFragAddGoal dialogFragAddGoal = DialogFragAddGoal.newInstance(
                        gymExID, rmID);
                dialogFragAddGoal.setTargetFragment(this, DIALOG_FRAGMENT);
                dialogFragAddGoal.show(manager, "dialogFragAddGoal");

                wasSelected = true;
                break;
            case R.id.action_delete:
                /* when delete selected from menu menu text options appear and checkboxes shown
                                        cancel causes a return back to menu view of options
                                        delete deletes the selected item from the database and removes
                                        it from the recyclerview
                                        */
                delete.setVisible(false);
                deleteText.setVisible(true);
                cancelText.setVisible(true);
                // The adapter receives the current cursor together with the new mode.
                mAdapter.updateMode(MODE_DELETE, c);
                wasSelected = true;
                break;
            case R.id.action_cancel_text:
                delete.setVisible(true);
                deleteText.setVisible(false);
                cancelText.setVisible(false);
                mAdapter.updateMode(MODE_REGULAR, c);
                wasSelected = true;
                break;
            case R.id.action_delete_text:
                /* delete goals
                                        */
                // check amount of items checked
                List<Integer> listAmount = new ArrayList<Integer>();
                // Only the size of listAmount is used later; each checked row adds one entry.
                for (int i = 0; i < myData.size(); i++) {
                    if (myData.get(i).getChecked()) {
                        listAmount.add(1);
                    }
                }
                // loop through items, find first item that is checked and delete
                // repeat until the amount deleted = the amount checked
                for (int x = 0; x < listAmount.size(); x++) {
                    // Breaking after one removal means indexes that shift after a delete are never
                    // read in the same scan, and the next outer pass starts again at 0. For
                    // example, with rows 1 and 3 checked the count is 2: the first pass removes
                    // row 1 and the second finds the next checked row.
                    for (int y = 0; y < myData.size(); y++) {
                        if (myData.get(y).getChecked()) {
                            // The goal is deleted from GymGoals by its goal id, then the row at
                            // the same position is removed from the adapter.
                            db.deleteFromGymGoals(myData.get(y).getGymGoalID());
                            mAdapter.removeGoal(y);
                            break;
                        }
                    }
                }
                delete.setVisible(true);
                deleteText.setVisible(false);
                cancelText.setVisible(false);

                // A second cursor is queried after the deletes so the adapter returns to regular
                // mode with the remaining rows; it is closed here, apart from c.
                Cursor c1 = getDataCursor(SECTION);
                mAdapter.updateMode(MODE_REGULAR, c1);

                // When the last goal is gone, the list is hidden and the "No goals" text is shown,
                // the same state onActivityCreated sets when no rows exist.
                if (myData.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noGoalsTV.setVisibility(View.VISIBLE);
                }

                c1.close();
                wasSelected = true;
                break;
            default:
                // Any other item goes to the default handling, and c is still closed below.
                wasSelected = super.onOptionsItemSelected(item);
                break;
        }
        c.close();
        return wasSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_set_goals, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Finds the drawer fragment by its id in the activity and asks it to reset the action bar
        // with the drawer mode LOCK_MODE_LOCKED_CLOSED.
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // For example, rmID 5 in the RM section gives "5RM " followed by the exercise name; the
        // all and exercise sections give "All <name> Goals".
        if (SECTION == SECTION_ALL || SECTION == SECTION_EX) {
            getActivity().setTitle("All " + gymExName + " Goals");
        } else {
            getActivity().setTitle(rmID + "RM " + gymExName);
        }

        // db is created here, so every query method in this class depends on this callback having
        // run first.
        db = new AssetHelper(getActivity());

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.setGoalsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        noGoalsTV = (TextView) getActivity().findViewById(R.id.noGoalsTV);
        noGoalsTV.setText("No goals");

        // remove recyclerview when no gym goals exist
        Cursor cursor;
        // This check only decides which view is shown: in the RM section it counts every goal in
        // the table, otherwise only the goals for gymExID. setupRV then loads the rows filtered by
        // section.
        if (SECTION == SECTION_RM) {
            cursor = db.db.rawQuery("SELECT * FROM GymGoals", null);
            cursor.moveToFirst();
        } else {
            cursor = db.db.rawQuery("SELECT * FROM GymGoals WHERE Gym_Exercise_ID = "
                    + gymExID, null);
            cursor.moveToFirst();
        }
        if (cursor.getCount() > 0) {
            noGoalsTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            setupRV();
        } else {
            noGoalsTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        cursor.close();
    }

    public void setupRV() {
        // Any exception while loading rows or building the adapter falls back to the "No goals"
        // view. This includes the first read in getData when the query returns no rows.
        try {
            // Replaces the layout manager already set in onActivityCreated.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new GymGoalsAdapter(getActivity(),
                    getData(SECTION));

            recyclerView.setAdapter(mAdapter);

            // item animator enables animations when using adapter.notifyItemRemoved
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // divider
            RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception ex) {
            noGoalsTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an open cursor already on its first row, and the caller must close it. The parameter
     * shadows the SECTION field. Every branch joins GymGoalsRM with LEFT JOIN, which keeps goals
     * that have no matching RM row, and GymExercises with INNER JOIN, which drops goals whose
     * exercise row is absent. Every branch sorts by Date_Added.
     */
    public Cursor getDataCursor(int SECTION) {
        Cursor c;
        // SECTION_ALL = 0, SECTION_EX = 1, SECTION_RM = 2
        if (SECTION == SECTION_ALL) {
            // The all and exercise sections run the same query, filtered by gymExID.
            c = db.db.rawQuery("SELECT [GymGoals].*, "
                    + " [GymGoalsRM].[RM], "
                    + " [GymExercises].[Gym_Exercise]"
                    + "FROM [GymGoals] "
                    + " LEFT JOIN [GymGoalsRM] ON [GymGoalsRM].[_id] = "
                    + "   [GymGoals].[RM_ID] "
                    + " INNER JOIN [GymExercises] ON [GymExercises].[_id] = "
                    + "   [GymGoals].[Gym_Exercise_ID] "
                    + "WHERE Gym_Exercise_ID = " + gymExID
                    + " "
                    + " ORDER BY Date_Added", null);
            c.moveToFirst();
        } else if (SECTION == SECTION_EX) {
            c = db.db.rawQuery("SELECT [GymGoals].*, "
                    + " [GymGoalsRM].[RM], "
                    + " [GymExercises].[Gym_Exercise]"
                    + "FROM [GymGoals] "
                    + " LEFT JOIN [GymGoalsRM] ON [GymGoalsRM].[_id] = "
                    + "   [GymGoals].[RM_ID] "
                    + " INNER JOIN [GymExercises] ON [GymExercises].[_id] = "
                    + "   [GymGoals].[Gym_Exercise_ID] "
                    + "WHERE Gym_Exercise_ID = " + gymExID
                    + " "
                    + " ORDER BY Date_Added", null);
            c.moveToFirst();
        } else if (SECTION == SECTION_RM) {
            // The RM section filters on RM_ID alone, across all exercises.
            c = db.db.rawQuery("SELECT [GymGoals].*, "
                    + " [GymGoalsRM].[RM], "
                    + " [GymExercises].[Gym_Exercise]"
                    + "FROM [GymGoals] "
                    + " LEFT JOIN [GymGoalsRM] ON [GymGoalsRM].[_id] = "
                    + "   [GymGoals].[RM_ID] "
                    + " INNER JOIN [GymExercises] ON [GymExercises].[_id] = "
                    + "   [GymGoals].[Gym_Exercise_ID] "
                    + "WHERE RM_ID = " + rmID
                    + " "
                    + " ORDER BY Date_Added", null);
            c.moveToFirst();
        } else {
            // Any other section value filters on both RM_ID and gymExID.
            c = db.db.rawQuery("SELECT [GymGoals].*, "
                    + " [GymGoalsRM].[RM], "
                    + " [GymExercises].[Gym_Exercise]"
                    + "FROM [GymGoals] "
                    + " LEFT JOIN [GymGoalsRM] ON [GymGoalsRM].[_id] = "
                    + "   [GymGoals].[RM_ID] "
                    + " INNER JOIN [GymExercises] ON [GymExercises].[_id] = "
                    + "   [GymGoals].[Gym_Exercise_ID] "
                    + "WHERE RM_ID = " + rmID
                    + " AND Gym_Exercise_ID = "
                    + gymExID
                    + " "
                    + " ORDER BY Date_Added", null);
            c.moveToFirst();
        }
        return c;
    }

    // put db data in arraylist and returns for use in recycler view adapter
    public ArrayList<DesignerData> getData(int SECTION) {
        // myData is replaced rather than cleared, so the field always holds the list from the most
        // recent call.
        myData = new ArrayList<>();

        Cursor c = getDataCursor(SECTION);

        // The do-while reads the current row before calling moveToNext, so it expects the cursor
        // to hold at least one row.
        do {
            DesignerData data = new DesignerData();

            data.setGymGoalID(c.getInt(c.getColumnIndex("_id")));

            // A weight of 100.0 has no fraction and is printed as "100", while 102.5 stays
            // "102.5". The row text is then the exercise name, weight, unit and formatted goal
            // date, for example "<exercise> 100 <unit> by Mar 3rd".
            weightDouble = c.getDouble(c.getColumnIndex("Weight"));
            data.setGymExName(c.getString(c.getColumnIndex("Gym_Exercise"))
                    + " "
                    + ((weightDouble % 1 == 0)
                        ? Integer.toString(weightDouble.intValue())
                        : Double.toString(weightDouble))
                    + " " + GlobalVariables.MeasurementUnit
                    + " by " + formatDate(c.getString(c.getColumnIndex("Date_Goal")))
            );

            // Every goal row gets header 1 and regular mode.
            data.setHeader(1);
            data.setDateCreated(formatDate(c.getString(c.getColumnIndex("Date_Added"))));
            // The goal date becomes a countdown string through getDaysRemaining.
            data.setDate(getDaysRemaining(c.getString(c.getColumnIndex("Date_Goal"))));
            data.setRM(c.getInt(c.getColumnIndex("RM")));
            // The table stores Checked as an integer, and only 1 counts as checked.
            if (c.getInt(c.getColumnIndex("Checked")) == 1) {
                data.setChecked(true);
            } else {
                data.setChecked(false);
            }
            data.setMode(MODE_REGULAR);

            myData.add(data);
        } while (c.moveToNext());

        c.close();
        return myData;
    }

    /**
     * Gives the ordinal suffix for a day of the month: 1, 21 and 31 give "st", 2 and 22 give "nd",
     * and 3 and 23 give "rd". 11 to 13 give "th" because they are tested before the last digit is
     * checked. Values outside 1 to 31 return the text "Invalid date".
     */
    String getDaySuffix(int n) {
        if (n < 1 || n > 31) {
            return "Invalid date";
        }
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }

    /**
     * Turns a "yyyy-MM-dd" string into short month, day and suffix; in an English locale, a date
     * on the 22nd of March gives "Mar 22nd". If parsing fails, the calendar keeps the current
     * time, so today's date is formatted instead. Any exception outside the parse step leaves the
     * result empty.
     */
    public String formatDate(String date) {
        String newDate = "";
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat dayStrFormat = new SimpleDateFormat("E"); // E = day of week
            SimpleDateFormat dayIntFormat = new SimpleDateFormat("d"); // d = day of month (1..31)
            SimpleDateFormat monthStrFormat = new SimpleDateFormat("LLL"); // LLL = month in year (Jan)
            try {
                cal.setTime(sdf.parse(date));
            } catch (ParseException e) {
            }

            String dayStr = dayStrFormat.format(cal.getTime());
            String dayInt = dayIntFormat.format(cal.getTime());
            String monthStr = monthStrFormat.format(cal.getTime());

            // The day number is parsed back from its text only to pick the suffix through
            // getDaySuffix.
            newDate = monthStr + " " + dayInt + getDaySuffix(Integer.parseInt(dayInt));
        } catch (Exception ex) {
            // do nothing
        }
        return newDate;
    }

    /**
     * Counts whole days from now until the goal date, counting a partial day as one. The parsed
     * goal date falls at midnight, so a goal dated today is already past at any later moment and
     * gives "N/A". An empty string also gives "N/A".
     */
    public String getDaysRemaining(String date) {
        String daysRemaining;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar goalDateCal = Calendar.getInstance();
        Calendar currentDayCal = Calendar.getInstance();

        if (date.length() > 0) {
            try {
                goalDateCal.setTime(sdf.parse(date));
            } catch (ParseException e) {
            }

            if (currentDayCal.after(goalDateCal)) {
                daysRemaining = "N/A";
            } else {
                long diff = goalDateCal.getTimeInMillis() - currentDayCal.getTimeInMillis();
                // 1000 * 60 * 60 * 24 is the number of milliseconds in a day, and the int division
                // drops the fraction before 1 is added. At 10:00, a goal tomorrow is 14 hours
                // away: that is 0 whole days, plus 1, giving "1 day". A goal two days ahead is 38
                // hours away, giving "2 days".
                int days = (int) (diff / (1000 * 60 * 60 * 24)) + 1;
                if (days == 1) {
                    daysRemaining = days + " day";
                } else {
                    daysRemaining = days + " days";
                }
            }
        } else {
            daysRemaining = "N/A";
        }
        return daysRemaining;
    }

    /**
     * Opens the date picker for a goal with the chosen exercise, RM and weight. Like action_add,
     * its target is this fragment.
     */
    public void pickGoalDate(int gymExID, int rmID, double weight) {
        FragmentManager manager = getActivity().getSupportFragmentManager();

        DialogFragPickGoalDate dialogFragPickGoalDate = DialogFragPickGoalDate
                .newInstance(gymExID, rmID, weight);
        dialogFragPickGoalDate.setTargetFragment(this,
                DIALOG_FRAGMENT);
        dialogFragPickGoalDate.show(manager,
                "dialogFragPickGoalDate");
    }

    /**
     * While the list is showing, its rows are reloaded in place. When the "No goals" view is
     * showing instead, the views are swapped and setupRV builds the list and its adapter.
     */
    public void updateGymGoalsList() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            mAdapter.updateList(getData(SECTION));
        } else {
            noGoalsTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            setupRV();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is MainActivity; a null tracker skips reporting, and the
        // screen is reported under this class's simple name.
        Tracker tracker =
                ((MainActivity) getActivity()).getTracker();
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
