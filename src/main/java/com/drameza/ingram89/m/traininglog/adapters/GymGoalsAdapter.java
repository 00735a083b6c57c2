/*
 * Feeds a RecyclerView with two kinds of gym goal rows from one shared list of DesignerData: items
 * whose header is 0 become tappable exercise rows, all others become goal summary rows with an
 * optional delete checkbox. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it and wires clicks. Those clicks either
 * push a fragment into MainActivity's container or hand an exercise back to GymGoalExercises as an
 * activity result. updateMode rebuilds every item from a database cursor, using formatDate and
 * getDaysRemaining to turn stored yyyy-MM-dd strings into display text, while removeGoal and
 * updateList change the list and notify the view.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.GymGoalExercises;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.fragments.FragmentAddGymGoal;
import com.drameza.ingram89.m.traininglog.fragments.FragmentRMSelect;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GymGoalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    /**
     * The list the adapter reads on every bind; it is the caller's own list object, and
     * removeGoal, updateMode, the checkboxes and updateList all change it.
     */
    private ArrayList<DesignerData> myData;
    /**
     * Click handlers cast this to MainActivity for fragment rows or to GymGoalExercises for the
     * result row, so the context must be whichever activity those rows expect.
     */
    private Context mContext;

    //View Types
    private static final int ITEM_VIEW_TYPE_SECTION_SET_GOALS = 0;
    private static final int ITEM_VIEW_TYPE_SECTION_OTHER = 1;
    /**
     * Compared with each item's mode in onBindViewHolder; only items whose mode equals 1 show the
     * delete checkbox.
     */
    int MODE_DELETE=1;
    /**
     * Passed as the last argument to FragmentAddGymGoal.newInstance when adding a goal for an
     * exercise; SECTION_RM is passed when adding one for a 1RM entry.
     */
    private  int SECTION_EX = 1;
    private int SECTION_RM = 2;


    public GymGoalsAdapter(Context c, ArrayList<DesignerData> data) {
        myData = data;
        inflater =  LayoutInflater.from(c);
        this.mContext = c;
    }

    /**
     * Returns the item's own id rather than its position; RecyclerView only consults this when
     * stable IDs are enabled.
     */
    public long getItemId(int position) {

        long ID = myData.get(position).getId();
        return ID;
    }

    @Override
    public int getItemViewType(int position) {

        // Header 0 means a set-goals row; any other value, such as the 1 written by updateMode,
        // gives a goal list row.
        int ViewType = myData.get(position).getHeader();
        if (ViewType == 0)
            ViewType = ITEM_VIEW_TYPE_SECTION_SET_GOALS;
        else
            ViewType = ITEM_VIEW_TYPE_SECTION_OTHER;

        return ViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // The view type must match getItemViewType: ITEM_VIEW_TYPE_SECTION_SET_GOALS builds a
        // SetGoalsHolder, anything else a GoalListHolder. onBindViewHolder tells the two apart by
        // holder class.
        if (viewType == ITEM_VIEW_TYPE_SECTION_SET_GOALS) {
            View view = inflater.inflate(R.layout.gym_set_goals_row_rv, parent, false);
            holder = new SetGoalsHolder(view);
        }

        else {
            View view = inflater.inflate(R.layout.gym_goals_recent_row_rv, parent, false);
            holder = new GoalListHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Set-goals click listeners capture the bound position and read myData when clicked, so
        // the list must still hold the same item at that index then.
        if(holder instanceof SetGoalsHolder) {
            // A recycled row starts with no click and a visible arrow; the branches below set them.
            ((SetGoalsHolder) holder).setGoalsRL.setOnClickListener(null);
            ((SetGoalsHolder) holder).arrowIV.setVisibility(View.VISIBLE);
            ((SetGoalsHolder) holder).exHeadingTV.setText(myData.get(position).getGymExName());

            // Four cases follow: goals present with or without a 1RM, no goals but a 1RM, and
            // neither. All of them hide containsRMTV.
            if (myData.get(position).getAreGoalsPresent() == 1){
                //Goals set
                ((SetGoalsHolder) holder).containsRMTV.setVisibility(View.GONE);
                ((SetGoalsHolder) holder).countTV.setText("" + myData.get(position).getValue());
                //Is 1RM set for exercise?
                if(myData.get(position).getIsPBSet() == 1){
                    //Yes
                    ((SetGoalsHolder) holder).setGoalsRL.setOnClickListener(new View.OnClickListener() {
                        // Goals exist and a 1RM is recorded, so the tap opens the 1RM selection
                        // screen for this exercise and adds it to the back stack so Back returns
                        // here.
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.container, FragmentRMSelect.newInstance(myData.get(position).getGymExID(), myData.get(position).getGymExName()), "FragmentRMSelect");
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });
                }
                else {
                    //No
                    ((SetGoalsHolder) holder).setGoalsRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                            // Without a recorded 1RM the tap opens the add-goal screen keyed by
                            // exercise, with -1 in the third slot and SECTION_EX as the section.
                            ft.replace(R.id.container, FragmentAddGymGoal.newInstance(myData.get(position).getGymExID(), myData.get(position).getGymExName(), -1, SECTION_EX), "FragmentRMSelect");
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });
                }
            }
            else {
                //No goals set
                if (myData.get(position).getRM() == 1){
                    //Has a 1RM
                    ((SetGoalsHolder) holder).containsRMTV.setVisibility(View.GONE);
                    ((SetGoalsHolder) holder).countTV.setText("" + myData.get(position).getValue());
                    ((SetGoalsHolder) holder).setGoalsRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                            // Here the add-goal screen is keyed by the 1RM entry instead: exercise
                            // id -1, the fixed name " goals", the RM id and SECTION_RM.
                            ft.replace(R.id.container, FragmentAddGymGoal.newInstance(-1, " goals", myData.get(position).getRMID(), SECTION_RM), "FragmentRMSelect");
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });
                }
                else {
                    //No goals set and no 1RM set
                    ((SetGoalsHolder) holder).containsRMTV.setVisibility(View.GONE);
                    ((SetGoalsHolder) holder).countTV.setText("");
                    ((SetGoalsHolder) holder).arrowIV.setVisibility(View.INVISIBLE);
                    //Is 1RM set for exercise?
                    if(myData.get(position).getIsPBSet() == 1){
                        //Yes
                        ((SetGoalsHolder) holder).setGoalsRL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This row has no count and a hidden arrow; tapping it sends the
                                // exercise name and id back under "Exercise" and "ExID" and closes
                                // GymGoalExercises. Without a 1RM the row stays unclickable
                                // because the listener was cleared above.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("Exercise", myData.get(position).getGymExName());
                                returnIntent.putExtra("ExID", myData.get(position).getGymExID());
                                ((GymGoalExercises)mContext).setResult(Activity.RESULT_OK, returnIntent);
                                ((GymGoalExercises)mContext).finish();
                            }
                        });
                    }
                }
            }
        }
        else {
            ((GoalListHolder)holder).exTitleTV.setText(myData.get(position).getGymExName());
            ((GoalListHolder)holder).dateAddedTV.setText(myData.get(position).getDateCreated());
            ((GoalListHolder)holder).timeRemainingTV.setText(myData.get(position).getDate());
            ((GoalListHolder)holder).rmTV.setText(myData.get(position).getRM()+"RM");

            // The checkbox's state comes from the item, so a recycled row shows the right tick;
            // outside delete mode it is hidden but its old listener is left in place.
            if (myData.get(position).getMode() == MODE_DELETE) {
                ((GoalListHolder)holder).checkBox.setVisibility(View.VISIBLE);
                ((GoalListHolder)holder).checkBox.setChecked(myData.get(position).getChecked());
                ((GoalListHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (((CheckBox) v).isChecked()) {
                            // Uses getAdapterPosition instead of the captured position so the tick
                            // lands on the current item even after earlier rows were removed.
                            myData.get(holder.getAdapterPosition()).setChecked(true);
                        } else {
                            myData.get(holder.getAdapterPosition()).setChecked(false);
                        }
                    }
                });
            }
            else {
                ((GoalListHolder)holder).checkBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        //myData.size is number of items in the array list
        return myData.size();
    }

    /**
     * Precondition: the cursor must already sit on the row for list index 0 and hold at least as
     * many rows as the list, since it is read before each moveToNext and never repositioned. Every
     * item is replaced, so all rows become goal list rows.
     */
    public void updateMode(int mode, Cursor c) {

        //Update recent row
        for(int i=0; i < myData.size(); ++i)
        {
            DesignerData data = new DesignerData();
            data.setGymGoalID(c.getInt(c.getColumnIndex("_id")));
            // Builds the title as exercise, weight, the global measurement unit and "by" plus the
            // formatted goal date, e.g. a weight of 100 gives "Squat 100 kg by" followed by the
            // month and day.
            data.setGymExName(c.getString(c.getColumnIndex("Gym_Exercise")) + " " +
                    c.getInt(c.getColumnIndex("Weight")) + " " + GlobalVariables.MeasurementUnit +
                    " by "+formatDate(c.getString(c.getColumnIndex("Date_Goal"))));
            // Header 1 makes getItemViewType return the goal list type for this item.
            data.setHeader(1);
            data.setDateCreated(formatDate(c.getString(c.getColumnIndex("Date_Added"))));
            data.setDate(getDaysRemaining(c.getString(c.getColumnIndex("Date_Goal"))));
            data.setRM(c.getInt(c.getColumnIndex("RM")));
            //Is this item checked?
            if(c.getInt(c.getColumnIndex("Checked")) == 1){
                data.setChecked(true);
            }
            else {
                data.setChecked(false);
            }
            data.setMode(mode);
            myData.set(i, data);
            // Notifying each index separately lets RecyclerView rebind just the changed rows
            // instead of the whole list.
            notifyItemChanged(i);
            c.moveToNext();
        }
    }

    /**
     * Gives the English ordinal suffix for a day of the month: 11, 12 and 13 take "th", otherwise
     * the last digit decides, so 22 gives "nd" and 23 "rd". Values outside 1 to 31 return "Invalid
     * date".
     */
    String getDaySuffix(int n) {
        String s;
        if (n >= 1 && n <= 31) {
            if (n >= 11 && n <= 13) {
                s = "th";
            }else switch (n % 10) {
                case 1: s =  "st";break;
                case 2: s =  "nd";break;
                case 3: s =  "rd";break;
                default: s =  "th";break;
            }
        }
        else {
            s = "Invalid date";
        }
        return s;
    }

    /**
     * Turns a yyyy-MM-dd string into the abbreviated month, a space and the day with its suffix,
     * e.g. day 1 becomes "1st" after the month. If parsing fails, the calendar keeps the current
     * time, so today's date is shown; any other exception yields an empty string.
     */
    public String formatDate(String date){

        String day="", dayName="", mon="";

        try{

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfday = new SimpleDateFormat("E");
            SimpleDateFormat sdfd = new SimpleDateFormat("d");
            SimpleDateFormat sdfmon = new SimpleDateFormat("LLL");

            try {
                cal.setTime(sdf.parse(date));
            } catch (ParseException e) {}

            dayName = sdfday.format(cal.getTime());
            day = sdfd.format(cal.getTime());
            mon = sdfmon.format(cal.getTime());
            // The day string from pattern "d" has no leading zero, so it parses straight to the
            // number getDaySuffix needs.
            day = day + getDaySuffix(Integer.parseInt(day));
            date = mon + " " + day;

        }
        catch(Exception e){
            date = "";
        }
        return date;
    }

    /**
     * The date must not be null since its length is read; empty strings and goals already passed
     * give "N/A".
     */
    public String getDaysRemaining(String date) {

        String timeLeft = "N/A";
        long timeLeftMilliseconds;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar goalMillis_c = Calendar.getInstance();
        Calendar currentMillis_c = Calendar.getInstance();

        if(date.length() > 0) {

            try {
                // The parsed goal lands at midnight at the start of its day, so during the goal
                // day itself the current time is after it and the result is "N/A".
                goalMillis_c.setTime(sdf.parse(date));
            } catch (ParseException e) {}

            if(currentMillis_c.after(goalMillis_c)){
                timeLeft = "N/A";
            }
            else {
                timeLeftMilliseconds = goalMillis_c.getTimeInMillis() - currentMillis_c.getTimeInMillis();
                // Whole days are truncated and then 1 is added, e.g. a goal 36 hours away gives
                // 129600000 / 86400000 = 1, plus 1 = "2 days"; 12 hours away gives "1 day".
                int daysAgo = (int) (1 + (timeLeftMilliseconds / 86400000));
                //86400000 = millisecond in 1 day
                if(daysAgo == 1){
                    timeLeft = daysAgo+" day";
                }
                else {
                    timeLeft = daysAgo+" days";
                }
            }
        }
        else {
            timeLeft = "N/A";
        }

        return timeLeft;
    }

    /**
     * Holds the views of a set-goals row, looked up once so onBindViewHolder can reuse them when
     * the row is recycled.
     */
    public static class SetGoalsHolder extends RecyclerView.ViewHolder {

        public ImageView arrowIV;
        public TextView countTV, exHeadingTV, containsRMTV;
        public RelativeLayout setGoalsRL;

        public SetGoalsHolder(View v) {
            super(v);
            setGoalsRL = (RelativeLayout)v.findViewById(R.id.setGoalsRL);
            exHeadingTV = (TextView)v.findViewById(R.id.exHeadingTV);
            containsRMTV = (TextView)v.findViewById(R.id.containsRMTV);
            countTV = (TextView)v.findViewById(R.id.countTV);
            arrowIV = (ImageView)v.findViewById(R.id.arrowIV);
        }
    }

    //View holder to store reference to views in the row_layout
    public static class GoalListHolder extends RecyclerView.ViewHolder {

        /**
         * Views of a goal list row, filled from the item's name, creation date, days remaining and
         * RM number.
         */
        public TextView exTitleTV, dateAddedTV, timeRemainingTV, rmTV;
        /**
         * Package-private, unlike the text views, yet still reachable by the enclosing adapter's
         * bind code.
         */
        CheckBox checkBox;

        public GoalListHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            exTitleTV = (TextView)itemView.findViewById(R.id.exTitleTV);
            dateAddedTV = (TextView)itemView.findViewById(R.id.dateAddedTV);
            timeRemainingTV = (TextView)itemView.findViewById(R.id.timeRemainingTV);
            rmTV = (TextView)itemView.findViewById(R.id.rmTV);
        }
    }

    /**
     * The position must be within the list; notifyItemRemoved animates the removal and shifts
     * later rows up without rebinding them.
     */
    public void removeGoal(int position) {
        // notify the item removed by position to perform recycler view delete animations
        myData.remove(position);
        notifyItemRemoved(position);
    }

    public void updateList(ArrayList<DesignerData> myListData) {
        // Keeps a reference to the passed list rather than a copy, so later changes by the adapter
        // also show up in the caller's list.
        myData = myListData;
        notifyDataSetChanged();
    }
}
