/*
 * Backs a drag-and-swipe RecyclerView that lists either the phases of one training program or the
 * weeks of one phase, depending on mPHASE_OR_WEEK, and keeps the in-memory myData list in step
 * with the SQLite tables reached through AssetHelper. Rows are bound from DesignerData items.
 * Tapping a phase row opens a week editor for that phase. The overflow popup either opens a rename
 * dialog or duplicates a phase or week, copying its rows down to the exercise records of each
 * session. Swipes and deletePhaseWeek remove rows from myData, and updateDB then deletes database
 * rows that are no longer listed and rewrites Sequence_ID from list order. New rows are read back
 * by calling the matching updateAll...CurrentInsertedToZero reset before each insert, then
 * querying for Current_Inserted = 'True'.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragDeletePhaseWeek;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragTPEditorName;
import com.drameza.ingram89.m.traininglog.fragments.FragmentMyTPs;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTPEditor;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.ViewUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TPEditorAdapter extends RecyclerView.Adapter<TPEditorAdapter.MyViewHolder>
        implements DraggableItemAdapter<TPEditorAdapter.MyViewHolder>,
        SwipeableItemAdapter<TPEditorAdapter.MyViewHolder>{

    /**
     * Codes for the screen a list was opened from; SECTION_TP_EDITOR is what a phase row passes to
     * the week editor it opens.
     */
    private int SECTION_TRAINING_CALENDAR = 0;
    private int SECTION_TP_DESIGNER = 1;
    private int SECTION_TP_EDITOR = 2;

    /**
     * Values compared with mPHASE_OR_WEEK: 1 means this list shows phases and 2 means it shows
     * weeks; with any other value most mode-specific branches are skipped.
     */
    private int SECTION_PHASE = 1;
    private int SECTION_WEEK = 2;

    /**
     * Database _id of the parent row: the program whose phases are listed in phase mode, or the
     * phase whose weeks are listed in week mode. Every parent-scoped query, insert and renumbering
     * uses it.
     */
    int mSection_name_id;

    LayoutInflater inflater;

    /**
     * Shared cursor over the row just created by a duplicate, read back to build the new list
     * item; each duplicate reassigns it.
     */
    Cursor c;

    /**
     * Helper whose db field is the SQLiteDatabase that every rawQuery and execSQL in this class
     * goes through.
     */
    AssetHelper db;

    /**
     * Section code received from the caller and handed on unchanged to the rename dialog.
     */
    int mFROM_SECTION;

    int mPHASE_OR_WEEK;

    /**
     * Empty-state view, made visible when a swipe removes the last row.
     */
    LinearLayout LL;

    Context mContext;

    /**
     * Request code given to setTargetFragment for both the rename and the delete dialogs.
     */
    int DIALOG_FRAGMENT = 1;

    /**
     * Backing list. Position i is drawn as row i, and after updateDB the database row it stands
     * for gets Sequence_ID i+1.
     */
    ArrayList<DesignerData> myData;

    public TPEditorAdapter(Context context, ArrayList<DesignerData> data, int FROM_SECTION, int PHASE_OR_WEEK, int section_name_id, LinearLayout LL){
        // The caller's list object is kept as is, not copied, so edits made here are seen by
        // anyone else holding that list.
        myData = data;
        mSection_name_id = section_name_id;
        inflater = LayoutInflater.from(context);

        db = new AssetHelper(context);
        db.db.execSQL("PRAGMA foreign_keys = ON");

        mFROM_SECTION = FROM_SECTION;

        mPHASE_OR_WEEK = PHASE_OR_WEEK;

        this.LL = LL;

        mContext = context;

        // Stable ids let RecyclerView and the drag/swipe library follow rows across moves.
        // getItemId returns each row's DesignerData id, and every builder in this class sets that
        // id to the row's database _id.
        setHasStableIds(true);

    }

    /**
     * Holds the views of one row: mContainer is the part that slides during a swipe, and
     * mDragHandle is the only area where a drag may begin (see onCheckCanStartDrag).
     */
    public class MyViewHolder extends AbstractDraggableSwipeableItemViewHolder {

        public ViewGroup mContainer;
        public View mDragHandle;

        public TextView mTextView;
        public ImageView overflowIV;

        public TextView noOfWeeksTV;

        public MyViewHolder(View v) {
            super(v);
            // All views come from tp_editor_row_rv. The title uses the platform id
            // android.R.id.text1, not an app id.
            mContainer = (ViewGroup) v.findViewById(R.id.container);

            mDragHandle = v.findViewById(R.id.drag_handle);

            overflowIV = (ImageView) v.findViewById(R.id.overflowIV);

            mTextView = (TextView) v.findViewById(android.R.id.text1);

            noOfWeeksTV = (TextView) v.findViewById(R.id.noOfWeeksTV);

        }

        @Override
        public View getSwipeableContainerView() {
            // The swipe library moves this view, and itemView stays behind it to show the
            // background chosen in onSetSwipeBackground.
            return mContainer;
        }

    }

    @Override
    public long getItemId(int position) {
        // Returns the row's database _id, so the same phase or week keeps its id after being
        // moved.
        return myData.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data, but onCreateViewHolder ignores it and inflates the same
        // layout for every type.
        return myData.get(position).getViewType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params resolve.
        final View v = inflater.inflate(R.layout.tp_editor_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both modes use getPhaseName; week rows store the Week_Name column in that field.
        holder.mTextView.setText(myData.get(position).getPhaseName());

        // Week rows show no week count and do nothing on a tap; only their overflow menu acts.
        if(mPHASE_OR_WEEK == SECTION_WEEK){
            holder.noOfWeeksTV.setVisibility(View.GONE);

            holder.overflowIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a move or removal without a rebind
                    // still finds this row.
                    showPopup(v, holder.getAdapterPosition(), mPHASE_OR_WEEK, mFROM_SECTION);
                }
            });
        }else{
            holder.noOfWeeksTV.setVisibility(View.VISIBLE);
            // A phase that has four weeks shows "(4)" beside its name.
            holder.noOfWeeksTV.setText("("+myData.get(position).getNoOfWeeks()+")");

            // A tap on a phase row replaces the content of R.id.container with a week-mode editor
            // for that phase and adds the transaction to the back stack, so Back returns to this
            // list.
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gives the row the clicked background while the fragment transaction runs.
                    holder.mContainer.setBackgroundResource(R.drawable.bg_item_clicked_state);

                    // The cast requires the adapter's context to be a MainActivity; any other
                    // context throws ClassCastException here.
                    FragmentManager manager = ((MainActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // The phase _id is looked up through the holder's current position at tap
                    // time. The tag "FragWeekDesigner" lets the new fragment be found by tag
                    // later.
                    transaction.replace(R.id.container,FragmentTPEditor.newInstance(SECTION_TP_EDITOR, SECTION_WEEK, myData.get(holder.getAdapterPosition()).getPhaseNameID()),"FragWeekDesigner");
                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            });

            holder.overflowIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Phase rows get the same overflow handling as week rows, with the position
                    // read when the icon is tapped.
                    showPopup(v, holder.getAdapterPosition(), mPHASE_OR_WEEK, mFROM_SECTION);
                }
            });

        }

        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();
        final int swipeState = holder.getSwipeStateFlags();

        // 0x80000000: state updated, 2: active, 1: dragging / swiping
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            // The checks run in order, so a dragged row shows the drag background even if it also
            // carries swipe bits, and an active state wins over the plain state. If neither is
            // set, the normal background puts the row back.
            int bgResId;

            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else if ((swipeState & 2) != 0) {
                bgResId = R.drawable.bg_item_swiping_active_state;
            } else if ((swipeState & 1) != 0) {
                bgResId = R.drawable.bg_item_swiping_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }

    }

    /**
     * Builds and shows the overflow menu for one row. Rename hands off to a dialog. Duplicate
     * copies the row's database entity and all of its children, then appends a matching row at the
     * end of the list. Each menu click returns true, marking it handled.
     */
    public void showPopup(View v, final int position, final int PHASE_OR_WEEK, final int FROM_SECTION){
        PopupMenu popup = new PopupMenu(mContext, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_tp_editor, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.rename:
                        FragmentManager manager = ((MainActivity) mContext).getSupportFragmentManager();
                        // The dialog receives the mode, the row's database id, its list position,
                        // its parent id and its Sequence_ID. Its target is whatever fragment
                        // currently fills R.id.container, with request code DIALOG_FRAGMENT.
                        DialogFragTPEditorName dialogFragTPEditorName = DialogFragTPEditorName.newInstance(FROM_SECTION,PHASE_OR_WEEK, myData.get(position).getPhaseNameID(),
                                position,
                                myData.get(position).getPhaseNumber(),
                                myData.get(position).getSequenceID());
                        dialogFragTPEditorName.setTargetFragment(manager.findFragmentById(R.id.container),DIALOG_FRAGMENT);
                        dialogFragTPEditorName.show(manager,"dialogFragTPEditorName");

                        break;
                    case R.id.duplicate:
                        // The copy gets its name and number from the count of the program's
                        // phases: with three phases it becomes "Phase 4" with sequence 4, whatever
                        // the source phase is called.
                        if(PHASE_OR_WEEK == SECTION_PHASE){

                            Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = "
                                    +mSection_name_id,null);
                            c.moveToFirst();

                            // Clearing the flag on every phase before insertPhase lets the week
                            // loop and the final read find the new phase through Current_Inserted
                            // = 'True'.
                            db.updateAllPhaseCurrentInsertedToZero();
                            db.insertPhase(mSection_name_id, "Phase "+(c.getInt(0)+1), c.getInt(0) + 1);

                            // Source weeks are copied in cursor order and renamed "Week 1", "Week
                            // 2" and so on by weekCount, so custom week names are not carried
                            // over.
                            Cursor cursor_weeks = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = "+myData.get(position).getPhaseNameID(),null);
                            cursor_weeks.moveToFirst();

                            int weekCount = 1;

                            // A source phase with no weeks skips the loop, and the copy is left as
                            // an empty phase.
                            if(cursor_weeks.getCount() > 0) {
                                do {

                                    // Re-reads the new phase on each pass, because every new week
                                    // must be parented to it.
                                    Cursor cursor_phase_current = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'",null);
                                    cursor_phase_current.moveToFirst();

                                    // Same reset-then-insert pattern, which leaves the
                                    // just-inserted week as the flagged one for the session loop.
                                    db.updateAllWeekCurrentInsertedToZero();
                                    db.insertWeek(cursor_phase_current.getInt(cursor_phase_current.getColumnIndex("_id")), "Week " + weekCount, weekCount);

                                    Cursor cursor_sessions = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_weeks.getInt(cursor_weeks.getColumnIndex("_id")),null);
                                    cursor_sessions.moveToFirst();

                                    // A source week with no sessions produces a copied week with
                                    // no sessions.
                                    if(cursor_sessions.getCount() > 0) {

                                        // Finds the program's latest session date. getPhaseNumber
                                        // holds the phase's Training_Program_Name_ID, and since
                                        // dates are stored as yyyy-MM-dd, sorting the text in
                                        // descending order puts the latest calendar day first.
                                        Cursor lastSessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                                                "FROM [Sessions] " +
                                                "INNER JOIN [Weeks]    ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                                                "INNER JOIN [Phases] ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                                                "WHERE [Phases].[Training_Program_Name_ID] = " + myData.get(position).getPhaseNumber()
                                                + " ORDER BY [Sessions].[Date] DESC", null);
                                        lastSessionCursor.moveToFirst();

                                        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        // Calendar.getInstance starts at the current time, so if
                                        // parsing fails the dates count from today.
                                        Calendar sessionStartDateCal = Calendar.getInstance();


                                            String sessionStartDate = lastSessionCursor.getString(lastSessionCursor.getColumnIndex("Date"));
                                            try {
                                                sessionStartDateCal.setTime(databaseDateFormat.parse(sessionStartDate));
                                            } catch (ParseException e) {

                                            }

                                            // Copied sessions start one day after the latest one
                                            // found: if that was day D, the first copy is dated
                                            // D+1.
                                            sessionStartDateCal.add(Calendar.DATE, 1);


                                        // Sequence numbers restart at 1 for each copied week and
                                        // follow the source cursor order, not the source
                                        // Sequence_ID values.
                                        int sequenceID = 1;
                                        do {

                                            int session_type_id = cursor_sessions.getInt(cursor_sessions.getColumnIndex("Session_Type_ID"));

                                            // Finds the week just inserted, so the copied session
                                            // goes under it rather than under the source week.
                                            Cursor cursor_week_current = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'",null);
                                            cursor_week_current.moveToFirst();

                                            db.updateAllSessionCurrentInsertedToZero();

                                            // For program 1, each copied session takes the
                                            // calendar's day and then moves it forward one day.
                                            // Because the latest-date query runs again for every
                                            // copied week, weeks copied later continue after the
                                            // dates given to earlier ones, provided the new phase
                                            // belongs to that same program. Other programs store
                                            // an empty Date.
                                            if(mSection_name_id == 1){
                                                db.insertSession(cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id")), sequenceID,
                                                        session_type_id, cursor_sessions.getInt(cursor_sessions.getColumnIndex("Session_Status_ID")), databaseDateFormat.format(sessionStartDateCal.getTime()));
                                                sessionStartDateCal.add(Calendar.DATE, 1);
                                            }else{
                                                db.insertSession(cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id")), sequenceID,
                                                        session_type_id, cursor_sessions.getInt(cursor_sessions.getColumnIndex("Session_Status_ID")),"");
                                            }

                                            Cursor cursor_current_session = null;
                                            Cursor cursor_current = null;

                                            // The new session is found again by its new week and
                                            // Sequence_ID, and then the child rows of the source
                                            // session (keyed by the source _id) are copied under
                                            // it. Type 1 reads TestingSessions, 2 GymSessions, 3
                                            // RunningSessions and 4 RecoverySessions; any other
                                            // type copies only the session row.
                                            if (session_type_id == 1) {

                                                cursor_current_session = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id"))
                                                        +" AND Sequence_ID = "+sequenceID, null);
                                                cursor_current_session.moveToFirst();

                                                int current_session_id = cursor_current_session.getInt(cursor_current_session.getColumnIndex("_id"));

                                                cursor_current = db.db.rawQuery("SELECT * FROM TestingSessions WHERE Session_ID = " + cursor_sessions.getInt(cursor_sessions.getColumnIndex("_id")), null);
                                                cursor_current.moveToFirst();

                                                if (cursor_current.getCount() > 0) {
                                                    do {
                                                        db.insertInToTestingSession(current_session_id, cursor_current.getInt(cursor_current.getColumnIndex("Test_ID")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Sequence_ID")));
                                                    } while (cursor_current.moveToNext());
                                                }

                                            } else if (session_type_id == 2) {
                                                cursor_current_session = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id"))
                                                        +" AND Sequence_ID = "+sequenceID, null);
                                                cursor_current_session.moveToFirst();

                                                int current_session_id = cursor_current_session.getInt(cursor_current_session.getColumnIndex("_id"));

                                                cursor_current = db.db.rawQuery("SELECT * FROM GymSessions WHERE Session_ID = " + cursor_sessions.getInt(cursor_sessions.getColumnIndex("_id")), null);
                                                cursor_current.moveToFirst();

                                                if (cursor_current.getCount() > 0) {

                                                    do {
                                                        // The gym flag is reset before every exercise
                                                        // insert. The returned row id then serves as the
                                                        // destination for copyGymTargets, with the source
                                                        // exercise's _id as the origin.
                                                        db.updateAllGymSessionCurrentInsertedToZero();
                                                        long new_gym_sess_ex_id = db.insertInToGymSessionFull(current_session_id, cursor_current.
                                                                        getInt(cursor_current.getColumnIndex("Gym_Exercise_ID")),
                                                                (cursor_current.getInt(cursor_current.getColumnIndex("Sequence_ID")))
                                                        );
                                                        // copy the targets of the source exercise to the new one
                                                        db.copyGymTargets(new_gym_sess_ex_id, cursor_current.getInt(cursor_current.getColumnIndex("_id")));
                                                    } while (cursor_current.moveToNext());

                                                }
                                            } else if (session_type_id == 3) {

                                                cursor_current_session = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id"))
                                                        +" AND Sequence_ID = "+sequenceID, null);
                                                cursor_current_session.moveToFirst();

                                                int current_session_id = cursor_current_session.getInt(cursor_current_session.getColumnIndex("_id"));

                                                cursor_current = db.db.rawQuery("SELECT * FROM RunningSessions WHERE Session_ID = " + cursor_sessions.getInt(cursor_sessions.getColumnIndex("_id")), null);
                                                cursor_current.moveToFirst();

                                                if(cursor_current.getCount() > 0) {

                                                    do {

                                                        // Running exercises carry their targets as columns,
                                                        // so all nine values are passed across directly;
                                                        // there is no separate target copy as there is for
                                                        // gym rows.
                                                        db.insertInToRunningSessionFull(current_session_id,
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Running_Exercise_ID")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Sequence_ID")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Target_Duration")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Target_Distance")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Target_Sets")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Target_Reps")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Target_Rest")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Target_Level")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Target_Work:Rest"))
                                                                );

                                                    } while (cursor_current.moveToNext());

                                                }

                                            } else if (session_type_id == 4) {

                                                cursor_current_session = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id"))
                                                        +" AND Sequence_ID = "+sequenceID, null);
                                                cursor_current_session.moveToFirst();

                                                int current_session_id = cursor_current_session.getInt(cursor_current_session.getColumnIndex("_id"));

                                                cursor_current = db.db.rawQuery("SELECT * FROM RecoverySessions WHERE Session_ID = " + cursor_sessions.getInt(cursor_sessions.getColumnIndex("_id")), null);
                                                cursor_current.moveToFirst();

                                                if (cursor_current.getCount() > 0) {

                                                    do {

                                                        // Recovery rows copy the exercise, its sequence and
                                                        // its target duration.
                                                        db.insertInToRecoverySessionFull(current_session_id,
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Recovery_Exercise_ID")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Sequence_ID")),
                                                                cursor_current.getInt(cursor_current.getColumnIndex("Target_Duration"))
                                                        );
                                                    } while (cursor_current.moveToNext());

                                                }
                                            }

                                            // One step per source session, so a week with five
                                            // sessions yields copies numbered 1 to 5.
                                            sequenceID++;

                                            // These two cursors exist only when the type matched 1
                                            // to 4, which is why they start as null and are
                                            // checked before closing.
                                            if(cursor_current_session != null){
                                                cursor_current_session.close();
                                            }
                                            if(cursor_current != null){
                                                cursor_current.close();
                                            }

                                            cursor_week_current.close();

                                        } while (cursor_sessions.moveToNext());


                                    }

                                    cursor_sessions.close();

                                    cursor_phase_current.close();

                                    weekCount++;

                                } while (cursor_weeks.moveToNext());

                                cursor_weeks.close();

                            }

                            c.close();


                            // Reads the new phase back into the shared field c so its values can
                            // fill the list row.
                            TPEditorAdapter.this.c = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'",null);
                            TPEditorAdapter.this.c.moveToFirst();

                            // Counts the weeks just copied, so the new row shows the same count as
                            // its source.
                            Cursor noOfWeeksCursor = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = "
                                    +TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("_id")),null);
                            noOfWeeksCursor.moveToFirst();

                            DesignerData designerData = new DesignerData();
                            designerData.setPhaseNameID(TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("_id")));
                            designerData.setPhaseName(TPEditorAdapter.this.c.getString(TPEditorAdapter.this.c.getColumnIndex("Phase_Name")));
                            designerData.setPhaseNumber(TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("Training_Program_Name_ID")));
                            designerData.setSequenceID(TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("Sequence_ID")));
                            designerData.setNoOfWeeks(noOfWeeksCursor.getInt(0));
                            designerData.setSwipeReactionType(131074);
                            // The stable id is the phase's database _id, as for every other row.
                            // This list is built with setHasStableIds(true), so ids must not clash
                            // with those of other rows.
                            designerData.setId(TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("_id")));
                            // The new phase is appended at the end, matching its database sequence
                            // of count+1 when the list holds every phase of the program.
                            myData.add(designerData);

                            noOfWeeksCursor.close();

                            // Notifies only the new last index, so the existing rows are not
                            // rebound.
                            notifyItemInserted(myData.size()-1);

                        }else if(PHASE_OR_WEEK == SECTION_WEEK){

                            // The copy is named from the phase's week count: a phase with two
                            // weeks gets "Week 3" with sequence 3.
                            Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = "
                                    +mSection_name_id,null);
                            c.moveToFirst();

                            final int count = c.getInt(0);
                            db.updateAllWeekCurrentInsertedToZero();
                            db.insertWeek(mSection_name_id, "Week "+(count+1), (count+1));
                            // In week mode getPhaseNameID holds the week's _id, so this reads the
                            // source week's sessions.
                            Cursor cursor_sessions = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = "+myData.get(position).getPhaseNameID(),null);
                            cursor_sessions.moveToFirst();
                            // The program is the one the phase mSection_name_id belongs to.
                            long tp_name_id = DatabaseUtils.longForQuery(db.db, "SELECT Training_Program_Name_ID FROM Phases WHERE _id = ?",
                                    new String[]{"" + mSection_name_id});

                            if(cursor_sessions.getCount() > 0) {
                                // Same latest-date lookup as in the phase branch, scoped to the
                                // program found above. The source week belongs to that program, so
                                // when it has sessions the cursor has at least one row.
                                Cursor lastSessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                                        "FROM [Sessions] " +
                                        "INNER JOIN [Weeks]    ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                                        "INNER JOIN [Phases] ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                                        "WHERE [Phases].[Training_Program_Name_ID] = " + tp_name_id
                                        + " ORDER BY [Sessions].[Date] DESC", null);
                                lastSessionCursor.moveToFirst();

                                SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar sessionStartDateCal = Calendar.getInstance();


                                String sessionStartDate = lastSessionCursor.getString(lastSessionCursor.getColumnIndex("Date"));
                                try {
                                    sessionStartDateCal.setTime(databaseDateFormat.parse(sessionStartDate));
                                } catch (ParseException e) {

                                }

                                // The first copied session is dated one day after the latest
                                // session in the program.
                                sessionStartDateCal.add(Calendar.DATE, 1);

                                int sequenceID = 1;
                                do {

                                    int session_type_id = cursor_sessions.getInt(cursor_sessions.getColumnIndex("Session_Type_ID"));

                                    // Finds the newly inserted week to parent each copied session.
                                    Cursor cursor_week_current = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
                                    cursor_week_current.moveToFirst();

                                    db.updateAllSessionCurrentInsertedToZero();
                                    // Here the choice between dated and undated sessions uses the
                                    // phase's program id, whereas the phase branch compares
                                    // mSection_name_id against 1.
                                    if(tp_name_id == 1) {
                                        db.insertSession(cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id")), sequenceID,
                                                session_type_id, cursor_sessions.getInt(cursor_sessions.getColumnIndex("Session_Status_ID")), databaseDateFormat.format(sessionStartDateCal.getTime()));
                                        sessionStartDateCal.add(Calendar.DATE, 1);
                                    }else{
                                        db.insertSession(cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id")), sequenceID,
                                                session_type_id, cursor_sessions.getInt(cursor_sessions.getColumnIndex("Session_Status_ID")),"");
                                    }

                                    Cursor cursor_current_session = null;
                                    Cursor cursor_current = null;

                                    if (session_type_id == 1) {

                                        // Locates the new session by week and sequence, then
                                        // copies its TestingSessions rows from the source session.
                                        cursor_current_session = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id"))
                                                +" AND Sequence_ID = "+sequenceID, null);
                                        cursor_current_session.moveToFirst();

                                        int current_session_id = cursor_current_session.getInt(cursor_current_session.getColumnIndex("_id"));

                                        cursor_current = db.db.rawQuery("SELECT * FROM TestingSessions WHERE Session_ID = " + cursor_sessions.getInt(cursor_sessions.getColumnIndex("_id")), null);
                                        cursor_current.moveToFirst();

                                        if (cursor_current.getCount() > 0) {
                                            do {
                                                db.insertInToTestingSession(current_session_id, cursor_current.getInt(cursor_current.getColumnIndex("Test_ID")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Sequence_ID")));
                                            } while (cursor_current.moveToNext());
                                        }

                                    } else if (session_type_id == 2) {
                                        cursor_current_session = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id"))
                                                +" AND Sequence_ID = "+sequenceID, null);
                                        cursor_current_session.moveToFirst();

                                        int current_session_id = cursor_current_session.getInt(cursor_current_session.getColumnIndex("_id"));

                                        cursor_current = db.db.rawQuery("SELECT * FROM GymSessions WHERE Session_ID = " + cursor_sessions.getInt(cursor_sessions.getColumnIndex("_id")), null);
                                        cursor_current.moveToFirst();

                                        if(cursor_current.getCount() > 0) {

                                                do {
                                                    // Resets the gym flag per exercise, then copies that
                                                    // exercise's targets onto the new row id.
                                                    db.updateAllGymSessionCurrentInsertedToZero();
                                                    long new_gym_sess_ex_id = db.insertInToGymSessionFull(current_session_id, cursor_current.
                                                            getInt(cursor_current.getColumnIndex("Gym_Exercise_ID")),
                                                        (cursor_current.getInt(cursor_current.getColumnIndex("Sequence_ID")))
                                                    );
                                                    // copy the targets of the source exercise to the new one
                                                    db.copyGymTargets(new_gym_sess_ex_id, cursor_current.getInt(cursor_current.getColumnIndex("_id")));
                                                } while (cursor_current.moveToNext());

                                        }
                                    }else if (session_type_id == 3) {

                                        cursor_current_session = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id"))
                                                +" AND Sequence_ID = "+sequenceID, null);
                                        cursor_current_session.moveToFirst();

                                        int current_session_id = cursor_current_session.getInt(cursor_current_session.getColumnIndex("_id"));

                                        cursor_current = db.db.rawQuery("SELECT * FROM RunningSessions WHERE Session_ID = " + cursor_sessions.getInt(cursor_sessions.getColumnIndex("_id")), null);
                                        cursor_current.moveToFirst();

                                        if(cursor_current.getCount() > 0) {

                                            do {

                                                // Copies each running exercise together with all of
                                                // its target columns.
                                                db.insertInToRunningSessionFull(current_session_id,
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Running_Exercise_ID")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Sequence_ID")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Target_Duration")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Target_Distance")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Target_Sets")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Target_Reps")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Target_Rest")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Target_Level")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Target_Work:Rest"))
                                                );


                                            } while (cursor_current.moveToNext());

                                        }
                                    }else if (session_type_id == 4) {

                                        cursor_current_session = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + cursor_week_current.getInt(cursor_week_current.getColumnIndex("_id"))
                                                +" AND Sequence_ID = "+sequenceID, null);
                                        cursor_current_session.moveToFirst();

                                        int current_session_id = cursor_current_session.getInt(cursor_current_session.getColumnIndex("_id"));

                                        cursor_current = db.db.rawQuery("SELECT * FROM RecoverySessions WHERE Session_ID = " + cursor_sessions.getInt(cursor_sessions.getColumnIndex("_id")), null);
                                        cursor_current.moveToFirst();

                                        if(cursor_current.getCount() > 0) {

                                            do {

                                                // Copies each recovery exercise with its sequence
                                                // and target duration.
                                                db.insertInToRecoverySessionFull(current_session_id,
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Recovery_Exercise_ID")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Sequence_ID")),
                                                        cursor_current.getInt(cursor_current.getColumnIndex("Target_Duration"))
                                                );


                                            } while (cursor_current.moveToNext());

                                        }
                                    }

                                    // Increments once per source session, numbering the copies
                                    // from 1 in cursor order.
                                    sequenceID++;

                                    if(cursor_current_session != null){
                                        cursor_current_session.close();
                                    }
                                    if(cursor_current != null){
                                        cursor_current.close();
                                    }

                                    cursor_week_current.close();

                                } while (cursor_sessions.moveToNext());


                            }

                            cursor_sessions.close();

                            c.close();

                            // Reads the new week back into the shared cursor to build its row;
                            // unlike phase rows, week rows carry no week count.
                            TPEditorAdapter.this.c = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'",null);
                            TPEditorAdapter.this.c.moveToFirst();

                            DesignerData designerData = new DesignerData();
                            designerData.setPhaseNameID(TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("_id")));
                            designerData.setPhaseName(TPEditorAdapter.this.c.getString(TPEditorAdapter.this.c.getColumnIndex("Week_Name")));
                            designerData.setPhaseNumber(TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("Phase_Name_ID")));
                            designerData.setSequenceID(TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("Sequence_ID")));
                            designerData.setSwipeReactionType(131074);
                            // Same stable id rule as for duplicated phases: the id is the week's
                            // database _id.
                            designerData.setId(TPEditorAdapter.this.c.getInt(TPEditorAdapter.this.c.getColumnIndex("_id")));
                            // Appended at the end, to match its database sequence of count+1.
                            myData.add(designerData);

                            notifyItemInserted(myData.size()-1);
                        }
                        break;
                }
                return true;
            }
        });
        popup.show();
    }


    @Override
    public int getItemCount() {
        // The row count always equals myData's size, so every change to myData needs a matching
        // notify call.
        return myData.size();
    }


    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int x, int y) {
        // x and y are relative to itemView. Subtracting the container's left and top plus its
        // current translation, rounded by adding 0.5 before truncating, maps the touch into the
        // container's frame, where the handle is hit-tested. For example, left 0 with translation
        // 40.6 gives offsetX 41, so a touch at x=60 is tested at x=19.
        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;

        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        // x, y --- relative from the itemView's top-left
        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }


    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder) {
        // Null puts no range limit on drags, so a row can be dropped at any position.
        return null;
    }


    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Dropping a row where it started changes nothing and sends no notification.
        if (fromPosition == toPosition) {
            return;
        }

        // Remove-then-insert shifts the rows in between: moving 0 to 2 turns [A, B, C] into [B, C,
        // A]. Only memory changes here; the database order is written the next time updateDB runs.
        final DesignerData item = myData.remove(fromPosition);

        myData.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);

    }


    @Override
    public int onGetSwipeReactionType(MyViewHolder holder, int x, int y){
        // A touch on the drag handle returns reaction 0, so a drag starts there instead of a
        // swipe; elsewhere the row's stored reaction type applies.
        if (onCheckCanStartDrag(holder, x, y)) {
            return 0;
        } else {
            return myData.get(holder.getPosition()).getSwipeReactionType();
        }
    }

    @Override
    public void onSetSwipeBackground(MyViewHolder holder, int type) {
        // Types 1 and 2 share one drawable. Any other type leaves bgRes at 0, and
        // setBackgroundResource(0) removes the background.
        int bgRes = 0;
        switch (type) {
            case 0:
                bgRes = R.drawable.bg_swipe_item_neutral;
                break;
            case 1:
                bgRes = R.drawable.bg_swipe_item_right;
                break;
            case 2:
                bgRes = R.drawable.bg_swipe_item_right;
                break;
        }

        holder.itemView.setBackgroundResource(bgRes);

    }


    @Override
    public int onSwipeItem(MyViewHolder holder, int result) {


        // Same MainActivity cast precondition as the click handlers.
        final FragmentManager manager = ((MainActivity) mContext).getSupportFragmentManager();

        Cursor c = null;

        // Starting at 1 means that in any mode other than phase or week, the confirmation dialog
        // is shown.
        int check = 1;

        if(mPHASE_OR_WEEK == SECTION_PHASE){
            //gym sessions only
            c = db.db.rawQuery("SELECT COUNT(*) FROM (" +
                    "SELECT [GymSessions].*," +
                    "  [Weeks].[Phase_Name_ID], "+
                    " [Sessions].[Session_Type_ID]"+
                    "FROM [Weeks] " +
                    " INNER JOIN [Sessions] ON [Weeks].[_id] =    [Sessions].[Week_ID] " +
                    " INNER JOIN [GymSessions] ON [Sessions].[_id] =    [GymSessions].[Session_ID] " +
                    "WHERE [Weeks].[Phase_Name_ID] = "+myData.get(holder.getPosition()).getPhaseNameID()+" AND [Sessions].[Session_Type_ID] > 0)",null);

            c.moveToFirst();

            check = c.getInt(0);
        }else if(mPHASE_OR_WEEK == SECTION_WEEK){
            // Same count for a single week: the gym exercise rows of its sessions.
            c = db.db.rawQuery("SELECT COUNT(*) FROM (" +
                    "SELECT [GymSessions].*," +
                    "  [Sessions].[Session_Type_ID],"+
                    "  [Sessions].[Week_ID]"+
                    "FROM [Sessions] " +
                    " INNER JOIN [main].[GymSessions] ON [main].[Sessions].[_id] =    [GymSessions].[Session_ID] "+
                    "WHERE [Sessions].[Week_ID] = "+myData.get(holder.getPosition()).getPhaseNameID()+" AND  [Sessions].[Session_Type_ID] > 0)",null);
            c.moveToFirst();

            check = c.getInt(0);
        }


        // 0: keep item, 1: remove item
        switch (result) {
            // Result codes 2 and 3 take the same path. If gym data exists, the dialog is shown and
            // 0 keeps the row in place; otherwise 1 lets the library remove it.
            case 2:
                // handle action
                if(check > 0){
                    // The dialog receives the mode and the row's current position, and it shows
                    // under the same tag as the rename dialog.
                    DialogFragDeletePhaseWeek dialogFragDeletePhaseWeek = DialogFragDeletePhaseWeek.newInstance(mPHASE_OR_WEEK, holder.getPosition());
                    dialogFragDeletePhaseWeek.setTargetFragment(manager.findFragmentById(R.id.container),DIALOG_FRAGMENT);
                    dialogFragDeletePhaseWeek.show(manager,"dialogFragTPEditorName");
                    return 0;
                }
                return 1;

            case 3:
                // handle action
                if(check > 0){
                    DialogFragDeletePhaseWeek dialogFragDeletePhaseWeek = DialogFragDeletePhaseWeek.newInstance(mPHASE_OR_WEEK, holder.getPosition());
                    dialogFragDeletePhaseWeek.setTargetFragment(manager.findFragmentById(R.id.container),DIALOG_FRAGMENT);
                    dialogFragDeletePhaseWeek.show(manager,"dialogFragTPEditorName");
                    return 0;
                }
                return 1;
            // other --- do nothing

            default:
                // Any other result keeps the row.
                return 0;
        }
    }

    @Override
    public void onPerformAfterSwipeReaction(MyViewHolder holder, int result, int reaction) {
        // Reads the position before removal, since the holder's position changes once the row is
        // gone.
        int position = holder.getPosition();

        // 1: remove item
        if (reaction == 1) {

            // Removal from memory comes first, because updateDB deletes the database rows that are
            // missing from myData.
            myData.remove(position);
            notifyItemRemoved(position);

            updateDB();

            // When the list is emptied, the empty-state view LL is shown.
            if(myData.size() == 0){
                LL.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Removes a row without a swipe and syncs the database the same way; unlike the swipe path, it
     * does not show the empty-state view.
     */
    public void deletePhaseWeek(int position){

        myData.remove(position);
        notifyItemRemoved(position);

        updateDB();
    }

    /**
     * Works in two passes over the parent's rows. First it deletes every database row whose _id is
     * no longer in myData, then it sets Sequence_ID to list index plus one. For example, a list
     * [week 7, week 5] gets sequences 1 and 2. Any exception, such as reading an empty cursor when
     * the parent has no rows left, ends the method without renumbering.
     */
    public void updateDB(){

        Cursor c;

        try {

            // The phases of the program or the weeks of the phase, depending on the mode, both
            // keyed by mSection_name_id.
            if(mPHASE_OR_WEEK == SECTION_PHASE) {
                c = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + mSection_name_id, null);
                c.moveToFirst();
            }else{
                c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = "+mSection_name_id,null);
                c.moveToFirst();
            }



            do{
                final int _id = c.getInt(c.getColumnIndex("_id"));

                deleteIfNotPresent(_id);

            }while(c.moveToNext());

            // Writing i+1 in list order makes the database sequence follow drags and removals.
            for(int i = 0; i< myData.size();i++){
                if(mPHASE_OR_WEEK == SECTION_PHASE){
                    db.updatePhases(myData.get(i).getPhaseNameID(),(i+1));
                }else if(mPHASE_OR_WEEK == SECTION_WEEK){
                    db.updateWeeks(myData.get(i).getPhaseNameID(),(i+1));
                }

            }

        }catch(Exception e){}

    }

    public void deleteIfNotPresent(int _id){

        // A linear scan over myData, comparing each row's database id with _id; the cost grows
        // with list size, once per database row.
        boolean present = false;
        for(int i = 0; i< myData.size(); i++){
            if(myData.get(i).getPhaseNameID() == _id){
                present = true;
                break;
            }
        }

        // Rows still in the list are left alone. A missing row is deleted as a phase or as a week
        // according to the mode.
        if(!present){

            if(mPHASE_OR_WEEK == SECTION_PHASE) {
                db.deletePhase(_id);
            }else if(mPHASE_OR_WEEK == SECTION_WEEK){
                db.deleteWeek(_id);
            }

        }

    }

    public void add(int position){
        // Phase mode expects the phase to have been inserted already and flagged with
        // Current_Inserted = 'True'; it reads that phase back and appends a row for it. position
        // should be the new last index, since the item is added at the end.
        if(mPHASE_OR_WEEK == SECTION_PHASE) {

            Cursor c = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'",null);
            c.moveToFirst();

            // Counts the new phase's weeks for the "(n)" label.
            Cursor noOfWeeksCursor = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = "
                    +c.getInt(c.getColumnIndex("_id")),null);
            noOfWeeksCursor.moveToFirst();

            DesignerData designerData = new DesignerData();
            designerData.setPhaseNumber(c.getInt(c.getColumnIndex("Training_Program_Name_ID")));
            designerData.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
            designerData.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
            designerData.setNoOfWeeks(noOfWeeksCursor.getInt(0));
            designerData.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));
            designerData.setSwipeReactionType(131074);
            // The stable id is the database _id, as for every row of the list.
            designerData.setId(c.getInt(c.getColumnIndex("_id")));
            myData.add(designerData);

            notifyItemInserted(position);
        }else if(mPHASE_OR_WEEK == SECTION_WEEK){

            // Week mode looks up the phase's program, because only program 1 gets dated sessions.
            Cursor tpC = db.db.rawQuery("SELECT * FROM Phases WHERE [_id] = "+mSection_name_id,null);
            tpC.moveToFirst();

            final int tp_name_id = tpC.getInt(tpC.getColumnIndex("Training_Program_Name_ID"));


            if(tp_name_id == 1) {
                // Latest session date in the program, relying on yyyy-MM-dd text ordering as in
                // the duplicate code.
                Cursor sessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                        "FROM [Sessions] " +
                        "INNER JOIN [Weeks]    ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                        "INNER JOIN [Phases] ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                        "WHERE [Phases].[Training_Program_Name_ID] = " + tp_name_id
                        + " ORDER BY [Sessions].[Date] DESC", null);
                sessionCursor.moveToFirst();

                final int sessionCount = sessionCursor.getCount();

                final SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar sessionStartDateCal = Calendar.getInstance();

                // When the program has no sessions yet, dating starts on the program's Start_Date.
                // Otherwise it starts the day after the latest session.
                if (sessionCount == 0) {

                    Cursor startDateC = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE [_id] = "+tp_name_id, null);
                    startDateC.moveToFirst();

                    String sessionStartDate = startDateC.getString(startDateC.getColumnIndex("Start_Date"));
                    try {
                        sessionStartDateCal.setTime(databaseDateFormat.parse(sessionStartDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    createBlankWeek(databaseDateFormat, sessionStartDateCal, position,tp_name_id);

                } else {
                    String prevSessionDate = sessionCursor.getString(sessionCursor.getColumnIndex("Date"));
                    try {
                        sessionStartDateCal.setTime(databaseDateFormat.parse(prevSessionDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    sessionStartDateCal.add(Calendar.DATE, 1);

                    createBlankWeek(databaseDateFormat, sessionStartDateCal, position,tp_name_id);

                }

            }else{
                // Undated programs pass null for the formatter and the calendar; createBlankWeek
                // uses them only when tp_name_id is 1.
                createBlankWeek(null,null, position,tp_name_id);
            }


        }
    }

    public void createBlankWeek(SimpleDateFormat databaseDateFormat, Calendar sessionStartDateCal, int position, int tp_name_id){
        db.updateAllWeekCurrentInsertedToZero();
        // Name and sequence come from the list size: with three rows the new week is "Week 4" with
        // sequence 4.
        db.insertWeek(mSection_name_id, "Week "+(myData.size()+1), (myData.size()+1));

        // The reset just before insertWeek makes the new week the one found here.
        Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'",null);
        c.moveToFirst();

        DesignerData designerData = new DesignerData();
        designerData.setPhaseNumber(c.getInt(c.getColumnIndex("Phase_Name_ID")));
        designerData.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        designerData.setPhaseName(c.getString(c.getColumnIndex("Week_Name")));
        designerData.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));
        designerData.setSwipeReactionType(131074);
        designerData.setId(c.getInt(c.getColumnIndex("_id")));
        myData.add(designerData);

        // The row is notified before its sessions are created, so the list updates even though the
        // database work below is not finished.
        notifyItemInserted(position);

        // one session per day of the week
        for(int i = 0; i < 7; i++) {

            // Resets the session flag before each of the seven inserts, as the other insert paths
            // do.
            db.updateAllSessionCurrentInsertedToZero();


            if(tp_name_id == 1) {
                // Dated sessions advance one day each, so a start of day D gives days D to D+6
                // with sequences 1 to 7.
                db.insertSessions(c.getInt(c.getColumnIndex("_id")), (i + 1),
                        databaseDateFormat.format(sessionStartDateCal.getTime()));
                sessionStartDateCal.add(Calendar.DATE, 1);
            }else{
                // Programs other than 1 get seven sessions with an empty Date.
                db.insertSessions(c.getInt(c.getColumnIndex("_id")), (i + 1),
                        "");
            }
        }

    }

    /**
     * Reloads one phase row from the database after a rename; the stable id stays the database id.
     */
    public void updatePhase(int section_name_id, int position){
        // Rebuilds the row from the database rather than patching one field, so name, parent,
        // sequence and week count all refresh together.
        final Cursor c = db.db.rawQuery("SELECT * FROM Phases WHERE [_id] = "+section_name_id,null);
        c.moveToFirst();

        Cursor noOfWeeksCursor = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = "+section_name_id,null);
        noOfWeeksCursor.moveToFirst();

        DesignerData designerData = new DesignerData();
        designerData.setPhaseNumber(c.getInt(c.getColumnIndex("Training_Program_Name_ID")));
        designerData.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        designerData.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
        designerData.setNoOfWeeks(noOfWeeksCursor.getInt(0));
        designerData.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));
        designerData.setSwipeReactionType(131074);
        designerData.setId(section_name_id);
        // Replaces the item at the same position and keeps the same id, so the row redraws in
        // place without being moved.
        myData.set(position,designerData);

        notifyItemChanged(position);
    }

    public void updateWeek(int section_name_id, int position){

        // Same in-place rebuild for a week row; week rows have no week count to refresh.
        final Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE [_id] = "+section_name_id,null);
        c.moveToFirst();

        DesignerData designerData = new DesignerData();
        designerData.setPhaseNumber(c.getInt(c.getColumnIndex("Phase_Name_ID")));
        designerData.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        designerData.setPhaseName(c.getString(c.getColumnIndex("Week_Name")));
        designerData.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));
        designerData.setSwipeReactionType(131074);
        designerData.setId(section_name_id);
        myData.set(position,designerData);

        notifyItemChanged(position);
    }
}
