package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragExAlreadyExist;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPickSess;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragRemoveSessions;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragTPEditorName;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragUpgrade;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymLog;
import com.drameza.ingram89.m.traininglog.fragments.FragmentMyTPs;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTPDesigner;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTPEditor;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTrainingCalendar;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * RecyclerView adapter for the training calendar. Shows the [Phases], [Weeks] and [Sessions] of the
 * training programme as phase headers, week headers and one box per session.
 */

public class TrainingCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This fragment section value is used to identify this section of the app and is passed to the dialogs
     * so that specific dialog options can be set based on the activity creating the dialog.
     */
    private int SECTION_TRAINING_CALENDAR = 0;

    /**
     * This fragment section value is used to identify this section of the app and is passed to the dialogs
     * so that specific dialog options can be set based on the activity creating the dialog.
     */
    private int SECTION_TRAINING_CALENDAR_CLEAR = 4;

    /**
     * This fragment section value is used to identify this section of the app and is passed to the dialogs
     * so that specific dialog options can be set based on the activity creating the dialog.
     */
    private int SECTION_TRAINING_CALENDAR_DELETE = 5;

    /**
     * Editor section value for a phase.
     */
    private int SECTION_PHASE = 1;

    /**
     * Editor section value for a week.
     */
    private int SECTION_WEEK = 2;

    /**
     * Integer for identifying the session tye id for session type '1' (testing)
     */
    private int SESSION_TESTING = 1;

    /**
     * Integer for identifying the session tye id for session type '2' (gym)
     */
    private int SESSION_GYM = 2;

    /**
     * Integer for identifying the session tye id for session type '3' (running)
     */
    private int SESSION_RUNNING = 3;

    /**
     * Integer for identifying the session tye id for session type '4' (recovery)
     */
    private int SESSION_RECOVERY = 4;

    /**
     * Integer for identifying the session tye id for session type '0' (blank session)
     */
    private int SESSION_EMPTY = 0;

    /**
     * Integer for identifying the session type of 'phase'
     */
    int TYPE_PHASE = 1;

    /**
     * Integer for identifying the session type of 'sessions'
     */
    int TYPE_SESSIONS = 2;

    /**
     * Integer for identifying the session type of 'add new week'
     */
    int TYPE_ADD_NEW_WEEK = 3;

    /**
     * Static integer for identify the header item type (PHASE)
     */
    private static final int TYPE_HEADER = 0;

    /**
     * Static integer for identify the week item type (WEEK)
     */
    private static final int TYPE_WEEK_HEADER = 1;

    /**
     * Static integer for identify the item type (SESSION)
     */
    private static final int TYPE_ITEM = 2;

    /**
     * Request code used when setting the target fragment of a dialog.
     */
    public static final int DIALOG_FRAGMENT = 1;

    /**
     * Integer value to identify the add new programme mode
     */
    private int ADD_NEW = 0;

    /**
     * Integer value to identify the replace mode
     */
    private int REPLACE = 1;

    /**
     * Integer value to identify a session in the NO_SESSION mode
     */
    private int NO_SESSION = 0;

    /**
     * Integer value to identify a session in the EMPTY_SESSION mode
     */
    private int EMPTY_SESSION = 1;

    /**
     * Integer value to identify a session in the EDITING mode
     */
    private int EDITING = 2;

    /**
     * Integer value to identify a session in the FINISHED mode
     */
    private int FINISHED = 3;

    /**
     * Home button mode session type i.d
     */
    private int MS_SESSION_TYPE_ID;

    /**
     * Integer home button mode session type i.d (Empty)
     */
    private int MS_SESSION_EMPTY = 2;

    /**
     * Integer add exercise section session (cp fragment section)
     */
    private int CP_SECTION_SESSION = 1;

    /**
     * Session type i.d
     */
    private int SESSION_TYPE_ID = 0;

    /**
     * Status of the session last changed by this adapter.
     */
    private int SESSION_STATUS;

    /**
     * Start date in string format.
     */
    private String startDateString;

    /**
     * Number given to the next phase header added while building the data set.
     */
    private int phaseNumber;

    /**
     * AddExDialog mode integer
     */
    private int MODE_ADD_EX = 1;

    /**
     * AddExDialog mode integer
     */
    private int MODE_MS_EMPTY = 2;

    /**
     * AddExDialog mode integer
     */
    private int MODE_MS_TESTING = 3;

    /**
     * AddExDialog mode integer
     */
    private int MODE_MS_GYM = 4;

    /**
     * AddExDialog mode integer
     */
    private int MODE_MS_RUNNING = 5;

    /**
     * AddExDialog mode integer
     */
    private int MODE_MS_RECOVERY = 6;

    /**
     * Container for the data associated with each list item.
     */
    private ArrayList<DesignerData> itemsData;

    /** Details of the days within a week, whether they have sessions set and what type of sessions they are. Edited by the user.
     *
     */
    DesignerData data;

    /** This adapters context.
     *
     */
    private Context context;

    /** Adapter's layout inflater.
     *
     */
    private LayoutInflater inflater;

    /** Container for the section the app is about to enter depending on what button is pressed first.
     *
     */
    private int SECTION;

    /** Calendar set to the programme start date when the data set is built.
     *
     */
    private Calendar cal;

    /**
     * String to store todays date in.
     */
    private String todaysDate;

    /**
     * boolean to identify if the programme has a start date
     */
    private boolean startDateIsSet;

    /**
     * Offset from the phase header while walking through the sessions of a phase.
     */
    int count;

    /**
     * Week i.d used while walking through the sessions of a phase.
     */
    int week_id;

    /**
     * Whether a session of the phase being checked has exercises.
     */
    boolean exercisesExist;

    /** AssetHelperDatabase instance
     *
     */
    private AssetHelper db;

    /** Layout shown again once the last phase has been removed.
     *
     */
    LinearLayout tapToAddPhaseLL;

    /** Adapter constructor
     *
     * @param context - The application context.
     * @param itemsData - List containing the weekly details.
     * @param SECTION - Value used to identify which option was selected first.
     * @param tapToAddPhaseLL - Layout which is shown again when the last phase is removed.
     */
    public TrainingCalendarAdapter(Context context, ArrayList<DesignerData> itemsData, int SECTION, LinearLayout tapToAddPhaseLL) {

        // The adapter keeps the caller's list rather than a copy, so removals and inserts here
        // change that list too.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemsData = itemsData;

        this.SECTION = SECTION;
        this.tapToAddPhaseLL = tapToAddPhaseLL;

        db = new AssetHelper(context);
        db.db.execSQL("PRAGMA foreign_keys = ON");

    }

    /**
     * Delete an item from the list.
     */
    public void delete(int position) {

        // Removes exactly one row and tells the RecyclerView about that one position only; headers
        // belonging to a removed session are not touched.
        itemsData.remove(position);
        notifyItemRemoved(position);

    }

    /**
     *
     * Create the views to be displayed for the different section header and sessions.
     *
     * @param parent
     * @param viewType
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // The view type comes from getItemViewType, so each branch here must match one value it
        // can return; anything else becomes the add-new-week row.
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.tp_overview_header_rv, parent, false);
            holder = new HeaderHolder(v);
        }
        else if(viewType == TYPE_WEEK_HEADER) {
            View v = inflater.inflate(R.layout.tp_current_designer_week_header_rv, parent, false);
            holder = new WeekHeaderHolder(v);
        }
        else if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.tp_overview_box_rv, parent, false);
            holder = new BoxHolder(v);
        }
        else {
            View v = inflater.inflate(R.layout.tp_overview_new_week_rv, parent, false);
            holder = new NewWeekHolder(v);
        }

        return holder;

    }

    /**
     * Map the item's header value to its view type.
     */
    @Override
    public int getItemViewType(int position) {

        // Maps the stored header value to a view type: 1 is a phase header, 2 is a week header, 0
        // (the value of TYPE_HEADER, which getSessionData stores) is a session box, and any other
        // value is the add-new-week row.
        return itemsData.get(position).getHeader() == TYPE_PHASE ? TYPE_HEADER : itemsData.get(position).getHeader() == TYPE_SESSIONS ? TYPE_WEEK_HEADER
                : itemsData.get(position).getHeader() == TYPE_HEADER ? TYPE_ITEM : TYPE_ADD_NEW_WEEK ;

    }

    /**
     *
     * Assign the text to the views created.
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderHolder) {

            HeaderHolder headerHolder = (HeaderHolder)holder;

            final DesignerData current = itemsData.get(position);
            headerHolder.phase_number.setText("" + current.getPhaseNumber());
            headerHolder.phase_title.setText(current.getPhaseName());
            headerHolder.tp_header_row.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));

            headerHolder.phaseOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(context, v);
                    popup.getMenuInflater().inflate(R.menu.popup_menu_phase_overflow, popup.getMenu());

                    // The context is cast to MainActivity, so this adapter must only be built with
                    // that activity as its context.
                    final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                    final FragmentTransaction transaction = manager.beginTransaction();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {

                                case R.id.popupRename:

                                    DialogFragTPEditorName dialogFragTPEditorName = DialogFragTPEditorName.newInstance(
                                            SECTION_TRAINING_CALENDAR, SECTION_PHASE, itemsData.get(position).getPhaseNameID(),
                                            position, itemsData.get(position).getTp_name_id(), itemsData.get(position).getSequenceID());
                                    dialogFragTPEditorName.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                                    dialogFragTPEditorName.show(manager, "dialogFragTPEditorName");

                                    break;

                                case R.id.popupDuplicate:

                                    // Pro users duplicate with no limit; free users are checked
                                    // against the session limit first.
                                    if (GlobalVariables.ProVersion) {

                                        duplicateSession(position);

                                    } else {

                                        int sessionCount = getSessionCount();
                                        int phaseSessionCount = getPhaseSessionCount(itemsData.get(position).getPhaseNameID());

                                        // Adds the phase's gym sessions to the programme's gym
                                        // sessions, so the duplicate is refused only if the new
                                        // total would pass the limit. For example, with a limit of
                                        // 10, 6 existing and 4 in the phase gives 10 and is
                                        // allowed, while 5 in the phase gives 11 and opens the
                                        // upgrade dialog.
                                        if (sessionCount + phaseSessionCount > GlobalVariables.MaxNoOfSessions) {

                                            final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                                            DialogFragUpgrade dialogFragUpgrade = DialogFragUpgrade.newInstance(0, 0);
                                            dialogFragUpgrade.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                                            dialogFragUpgrade.show(manager, "dialogFragUpgrade");

                                        } else {

                                            duplicateSession(position);

                                        }

                                    }

                                    break;

                                case R.id.popupReorderPhase:

                                    transaction.replace(R.id.container, FragmentTPEditor.newInstance(SECTION_TRAINING_CALENDAR, SECTION_PHASE,
                                            itemsData.get(position).getTp_name_id()), "FragmentTPEditor");
                                    transaction.addToBackStack(null);
                                    transaction.commit();

                                    break;

                                case R.id.popupReorderWeeks:

                                    transaction.replace(R.id.container, FragmentTPEditor.newInstance(SECTION_TRAINING_CALENDAR, SECTION_WEEK,
                                            itemsData.get(position).getPhaseNameID()), "FragmentTPEditor");
                                    transaction.addToBackStack(null);
                                    transaction.commit();

                                    break;

                                case R.id.popupClearPhase:
                                    //Check to see if there are any exercises already added to these
                                    //sessions
                                    Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " +
                                            itemsData.get(position).getPhaseNameID(), null);
                                    // A phase without weeks has nothing to clear.
                                    if (!c.moveToFirst()) {
                                        c.close();
                                        break;
                                    }
                                    exercisesExist = false;
                                    // count is the offset from the phase header to a session box.
                                    // The first count++ makes it 2, which skips the phase header
                                    // and the first week header. For a phase at position 0, week
                                    // one's boxes are at 2 to 8, the next week header is at 9, and
                                    // week two's boxes start at 10.
                                    count = 1;

                                    do {

                                        // Running at the start of each week, this skips that
                                        // week's header; the count++ after each box moves on to
                                        // the next box.
                                        count++;

                                        week_id = c.getInt(0);
                                        Cursor c1 = db.db.rawQuery("SELECT * FROM Sessions " +
                                                "WHERE Week_ID = " + week_id, null);
                                        c1.moveToFirst();

                                        do {

                                            // The list offset is used to find each session id, so
                                            // this relies on the list holding one box per session
                                            // row in the same order as the query.
                                            if (getSessionWithExCount(itemsData.get(position + count).getSessionID()) > 0) {

                                                exercisesExist = true;

                                                break;

                                            } else {

                                                exercisesExist = false;
                                                count++;

                                            }

                                        } while (c1.moveToNext());

                                        c1.close();

                                    } while (!exercisesExist && c.moveToNext());

                                    c.close();

                                    // If any session in the phase has exercises, the user is asked
                                    // to confirm before anything is cleared; otherwise each box is
                                    // reset at once.
                                    if (exercisesExist) {

                                        final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();

                                        DialogFragRemoveSessions dialogFragRemoveSessions = DialogFragRemoveSessions.newInstance(
                                                SECTION_TRAINING_CALENDAR_CLEAR, TYPE_SESSIONS,
                                                itemsData.get(position).getPhaseNameID(), position,
                                                itemsData.get(position).getSessionTypeID(),
                                                itemsData.get(position).getSessionStatusID());
                                        dialogFragRemoveSessions.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                                        dialogFragRemoveSessions.show(manager, "dialogFragRemoveSessions");

                                    } else {

                                        c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " +
                                                itemsData.get(position).getPhaseNameID(), null);
                                        c.moveToFirst();
                                        // Same walk over the list as the check above: a count of 2
                                        // gives the first box after the phase and week headers,
                                        // and one more step skips each following week header.
                                        count = 1;

                                        do {

                                            count++;

                                            week_id = c.getInt(0);
                                            Cursor c1 = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " +
                                                    week_id, null);
                                            c1.moveToFirst();

                                            do {

                                                // NO_SESSION is passed for each reset box.
                                                // deleteSession still checks for exercises itself,
                                                // but none were found above.
                                                deleteSession(position + count, NO_SESSION);
                                                count++;

                                            } while (c1.moveToNext());

                                            c1.close();

                                        } while (c.moveToNext());

                                        c.close();

                                    }

                                    break;

                                case R.id.popupDeletePhase:

                                    // Only a phase with exercises goes through the confirm dialog;
                                    // an empty phase is removed straight away.
                                    if (exercisesExist(position)) {

                                        final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();

                                        DialogFragRemoveSessions dialogFragRemoveSessions = DialogFragRemoveSessions.newInstance(
                                                SECTION_TRAINING_CALENDAR_DELETE, TYPE_PHASE,
                                                itemsData.get(position).getPhaseNameID(), position,
                                                itemsData.get(position).getSessionTypeID(),
                                                itemsData.get(position).getSessionStatusID());
                                        dialogFragRemoveSessions.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                                        dialogFragRemoveSessions.show(manager, "dialogFragRemoveSessions");

                                    } else {

                                        deleteBlankPhase(position);

                                    }

                                    break;

                            }

                            return true;

                        }

                    });

                    popup.show();

                }
            });

        } else if (holder instanceof WeekHeaderHolder) {

            WeekHeaderHolder headerHolder = (WeekHeaderHolder) holder;

            final DesignerData current = itemsData.get(position);
            headerHolder.weekHeaderTV.setText("W" + current.getPhaseNumber());
            headerHolder.weekHeaderRL.setBackgroundColor(context.getResources().getColor(R.color.colorPrimarySuperLight));

        } else if (holder instanceof BoxHolder) {

            BoxHolder boxHolder = (BoxHolder) holder;

            final DesignerData current = itemsData.get(position);

            if (current.getAm() == 0 && current.getPm() == 0) {

                boxHolder.oneSession.setImageResource(itemsData.get(position).getSessionImage());

                if (itemsData.get(position).getStartDateIsSet() == 1) {

                    boxHolder.dateLL.setVisibility(View.VISIBLE);

                    if (itemsData.get(position).getDate().equals("01") ||
                            (position == 2)) {
                        boxHolder.startDateMonthTV.setVisibility(View.VISIBLE);
                        boxHolder.startDateMonthTV.setText(itemsData.get(position).getMonth());
                    } else {
                        boxHolder.startDateMonthTV.setVisibility(View.GONE);
                    }
                    boxHolder.startDateDayTV.setVisibility(View.VISIBLE);
                    boxHolder.startDateDayTV.setText(itemsData.get(position).getDate());

                    if (itemsData.get(position).getIsCurrentDay() == 1) {
                        boxHolder.tpDesignerBoxRl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.todays_date_ripple));
                    } else {
                        boxHolder.tpDesignerBoxRl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_item_normal_state));
                    }

                }

            }

            boxHolder.tpDesignerBoxRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int session_id = current.getSessionID();
                    // In multi-add the program mode (type + 2) sets the tapped box's type instead
                    // of opening it.
                    Cursor c = db.db.rawQuery("SELECT Program_Mode FROM TrainingProgramNames WHERE _id = 1", null);
                    c.moveToFirst();
                    MS_SESSION_TYPE_ID = c.getInt(0);
                    c.close();
                    if (MS_SESSION_TYPE_ID > MODE_ADD_EX) {
                        replaceSession(position, MS_SESSION_TYPE_ID, MS_SESSION_TYPE_ID == MS_SESSION_EMPTY ? NO_SESSION : EMPTY_SESSION);
                    } else {
                        createNewSession(position, session_id);
                    }

                }
            });

            boxHolder.tpDesignerBoxRl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showPopup(v, position);
                    return true;
                }
            });

        } else {

            final NewWeekHolder newWeekHolder = (NewWeekHolder) holder;
            final DesignerData data = itemsData.get(position);

            newWeekHolder.newWeekRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

    }

    /**
     *
     * Duplicate a whole phase and all of it's children e.g: Weeks and Sessions. All dates will be
     * timed after the last date of the Training Programme.
     *
     * @param position
     */
    public void duplicateSession(int position) {

                Cursor c;

                int session_id;

                // Reads the source phase for its name; the copy is appended with a sequence one
                // past the current phase count, so it goes after all existing phases.
                c = db.db.rawQuery("SELECT * FROM Phases WHERE [_id] = " + itemsData.get(position).getPhaseNameID(), null);
                c.moveToFirst();

                Cursor c1 = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " +
                        itemsData.get(position).getTp_name_id(), null);
                c1.moveToFirst();

                // Every phase's Current_Inserted flag is cleared before the insert, so the new
                // phase is the only row flagged 'True' and can be found again later.
                db.updateAllPhaseCurrentInsertedToZero();
                db.insertPhase(itemsData.get(position).getTp_name_id(), c.getString(c.getColumnIndex("Phase_Name")), c1.getInt(0) + 1);

                // Appends the header at the end of the list, matching the copy's place as the last
                // phase.
                addPhaseHeader(itemsData.size());

                c.close();

                Cursor weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " +
                        itemsData.get(position).getPhaseNameID(), null);
                weekCursor.moveToFirst();

                // Sessions come back newest date first, so the first row holds the programme's
                // last date.
                Cursor sessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] FROM [Sessions] " +
                        "INNER JOIN [Weeks]    ON [Weeks].[_id] = [Sessions].[Week_ID]  INNER JOIN [Phases] ON [Phases].[_id] = " +
                        "   [Weeks].[Phase_Name_ID] WHERE [Phases].[Training_Program_Name_ID] = " + itemsData.get(position).getTp_name_id() +
                        " ORDER BY [Sessions].[Date] DESC", null);
                sessionCursor.moveToFirst();

                SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar sessionStartDateCal = Calendar.getInstance();

            // If the date cannot be parsed the calendar keeps today's date, and the copied
            // sessions start from tomorrow.
            try {
                sessionStartDateCal.setTime(databaseDateFormat.parse(sessionCursor.getString(sessionCursor.getColumnIndex("Date"))));
            } catch (ParseException e) {
            }
            // The copy starts the day after the programme's last session. If the last session is
            // on day D, the first copied session gets D+1, the second D+2, and so on.
            sessionStartDateCal.add(Calendar.DATE, 1);

                if (weekCursor.getCount() > 0) {

                    // Weeks in the copy are numbered from 1 again in the order they come back, not
                    // by the source's week numbers.
                    int count = 1;
                    do {

                        Cursor currentPhase = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
                        currentPhase.moveToFirst();

                        // The week flag is cleared before each insert so that the Current_Inserted
                        // query below finds only the week just added.
                        db.updateAllWeekCurrentInsertedToZero();
                        db.insertWeek(currentPhase.getInt(currentPhase.getColumnIndex("_id")), "Week " + count, count);
                        addWeekHeader(itemsData.size(), count);

                        Cursor sessionsCursor = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " +
                                weekCursor.getInt(weekCursor.getColumnIndex("_id")), null);
                        sessionsCursor.moveToFirst();

                        if (sessionsCursor.getCount() > 0) {

                            int sessionCount = 1;
                            do {

                                int session_type_id = sessionsCursor.getInt(sessionsCursor.getColumnIndex("Session_Type_ID"));

                                c = db.db.rawQuery("SELECT * FROM Weeks WHERE " + "Current_Inserted = 'True'", null);
                                c.moveToFirst();

                                // Clearing the session flag before each insert makes the 'True'
                                // query return only the new session, whose id is then used for the
                                // copied exercises.
                                db.updateAllSessionCurrentInsertedToZero();
                                db.insertSession(c.getInt(c.getColumnIndex("_id")), sessionCount, session_type_id, sessionsCursor.getInt(sessionsCursor.getColumnIndex("Session_Status_ID")), databaseDateFormat.format(sessionStartDateCal.getTime()));
                                sessionCount++;

                                Cursor currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Current_Inserted = 'True'", null);
                                currentSession.moveToFirst();

                                // The new box is appended and announced at the current list size,
                                // which is its own index once added.
                                addSingleSession(itemsData.get(position).getTp_name_id(), currentSession, itemsData.size());

                                session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));

                                Cursor sessionEx = null;

                                // Exercises are copied from the table that matches the session
                                // type; a session of type 0 has no exercises and copies none.
                                if (session_type_id == SESSION_TESTING) {

                                    sessionEx = db.db.rawQuery("SELECT * FROM TestingSessions " +
                                            "WHERE Session_ID = " +
                                            sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                                    sessionEx.moveToFirst();

                                    if (sessionEx.getCount() > 0) {

                                        do {

                                            db.insertInToTestingSession(session_id,
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Test_ID")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Sequence_ID")));

                                        } while (sessionEx.moveToNext());

                                    }

                                } else if (session_type_id == SESSION_GYM) {

                                    sessionEx = db.db.rawQuery("SELECT * FROM GymSessions " +
                                            "WHERE Session_ID = " +
                                            sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                                    sessionEx.moveToFirst();

                                    if (sessionEx.getCount() > 0) {

                                        do {

                                            // Each gym exercise row is inserted after the flags
                                            // are cleared, so only the latest one stays marked
                                            // 'True'.
                                            db.updateAllGymSessionCurrentInsertedToZero();
                                            long new_gym_sess_ex_id = db.insertInToGymSessionFull(session_id,
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Gym_Exercise_ID")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Sequence_ID")));
                                            // copy the targets of the source exercise to the new one
                                            db.copyGymTargets(new_gym_sess_ex_id, sessionEx.getInt(sessionEx.getColumnIndex("_id")));

                                        } while (sessionEx.moveToNext());

                                    }

                                } else if (session_type_id == SESSION_RUNNING) {

                                    sessionEx = db.db.rawQuery("SELECT * FROM RunningSessions " +
                                            "WHERE Session_ID = " +
                                            sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                                    sessionEx.moveToFirst();

                                    if (sessionEx.getCount() > 0) {

                                        do {

                                            db.insertInToRunningSessionFull(session_id,
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Running_Exercise_ID")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Sequence_ID")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Target_Duration")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Target_Distance")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Target_Sets")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Target_Reps")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Target_Rest")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Target_Level")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Target_Work:Rest")));

                                        } while (sessionEx.moveToNext());

                                    }

                                } else if (session_type_id == SESSION_RECOVERY) {

                                    sessionEx = db.db.rawQuery("SELECT * FROM RecoverySessions " +
                                            "WHERE Session_ID = " +
                                            sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                                    sessionEx.moveToFirst();

                                    if (sessionEx.getCount() > 0) {

                                        do {

                                            db.insertInToRecoverySessionFull(session_id,
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Recovery_Exercise_ID")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Sequence_ID")),
                                                    sessionEx.getInt(sessionEx.getColumnIndex("Target_Duration"))
                                            );

                                        } while (sessionEx.moveToNext());

                                    }

                                }

                                if (currentSession != null) {
                                    currentSession.close();
                                }

                                if (sessionEx != null) {
                                    sessionEx.close();
                                }

                                c.close();
                                // Each copied session takes the next day, so the copies form one
                                // unbroken run of dates.
                                sessionStartDateCal.add(Calendar.DATE, 1);

                            } while (sessionsCursor.moveToNext());

                        }

                        sessionsCursor.close();
                        currentPhase.close();
                        count++;

                    } while (weekCursor.moveToNext());

                    weekCursor.close();

                }

                c1.close();

    }

    /**
     * Create a new training session to fill the session selected, or go to existing session. Free
     * users have a limited number of sessions available.
     *
     * @param position
     * @param session_id
     */
    public void createNewSession(int position, int session_id) {

        // Only free users are limited, and only when filling an empty box (type 0). Opening a
        // session that already has a type is always allowed.
        if (!GlobalVariables.ProVersion) {

            if (itemsData.get(position).getSessionTypeID() == 0) {

                // At or over the limit the upgrade dialog opens instead; a limit of 10 with 10 gym
                // sessions already blocks a new one.
                if (getSessionCount() >= GlobalVariables.MaxNoOfSessions) {

                    final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                    DialogFragUpgrade dialogFragUpgrade = DialogFragUpgrade.newInstance(0, 0);
                    dialogFragUpgrade.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                    dialogFragUpgrade.show(manager, "dialogFragUpgrade");

                } else {
                    goToSession(position, session_id);
                }

            } else {

                goToSession(position, session_id);

            }

        } else {

            goToSession(position, session_id);

        }

    }

    /**
     * Get session count for free users.
     *
     * @return
     */
    public int getSessionCount() {

        // Counts the gym sessions (type 2) of training programme 1. Column 1 is the COUNT, and
        // column 0 is just one of the ids.
        Cursor c = db.db.rawQuery("SELECT [Sessions].[_id],  Count([Sessions].[Session_Type_ID])" +
                "FROM [Sessions]  " +
                "LEFT JOIN [Weeks] ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                "LEFT JOIN [Phases] ON [Phases].[_id] =    [Weeks].[Phase_Name_ID]" +
                "WHERE [Phases].[Training_Program_Name_ID] = 1 AND [Sessions].[Session_Type_ID] = 2", null);
        c.moveToFirst();

        int count = c.getInt(1);

        c.close();

        return count;

    }

    /**
     * Get session count for phase duplicate / free users.
     *
     * @return
     */
    public int getPhaseSessionCount(int phase_name_id) {

        // Same count as getSessionCount, limited to a single phase; used to see whether
        // duplicating it would pass the limit.
        Cursor c = db.db.rawQuery("SELECT [Sessions].[_id],  Count([Sessions].[Session_Type_ID])" +
                "FROM [Sessions]  " +
                "LEFT JOIN [Weeks] ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                "LEFT JOIN [Phases] ON [Phases].[_id] =    [Weeks].[Phase_Name_ID]" +
                "WHERE [Phases].[Training_Program_Name_ID] = 1 AND [Phases].[_id] = " + phase_name_id + " AND [Sessions].[Session_Type_ID] = 2", null);
        c.moveToFirst();

        int count = c.getInt(1);

        c.close();

        return count;

    }

    /**
     * Go to existing session in FragmentGymLog
     *
     * @param position
     * @param session_id
     */
    public void goToSession(int position, int session_id) {

        FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Opens the session log and adds it to the back stack under "A_B_Tag", so back returns to
        // the calendar. The box's session type picks the designer the log's menu opens; an empty
        // box opens as a gym log.
        int type = itemsData.get(position).getSessionTypeID();
        transaction.replace(R.id.container, FragmentGymLog.newInstance(session_id, type == SESSION_EMPTY ? SESSION_GYM : type, itemsData.get(position).getFullDate()), "FragmentGymLog");
        transaction.addToBackStack("A_B_Tag");
        transaction.commit();

    }

    /**
     * For phase whole phase deletion. Loop round all [Weeks] and [Sessions] to check if any [Session_Ex]
     * are present and prompt the user before deleting.
     *
     * @param position
     * @return
     */
    public boolean exercisesExist(int position) {

        // Walks the list from the phase header like the clear-phase check: an offset of 2 is the
        // first box, and one more step skips each week header. It stops at the first session that
        // has exercises.
        boolean exercisesExist = false;

        Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " +
                itemsData.get(position).getPhaseNameID(), null);
        // A phase without weeks has no exercises.
        if (!c.moveToFirst()) {
            c.close();
            return false;
        }
        count = 1;

        do {

            count++;

            week_id = c.getInt(0);
            Cursor c1 = db.db.rawQuery("SELECT * FROM Sessions " +
                    "WHERE Week_ID = " + week_id, null);
            c1.moveToFirst();

            do {

                if (getSessionWithExCount(itemsData.get(count + position).getSessionID()) > 0) {

                    exercisesExist = true;

                    break;

                } else {

                    exercisesExist = false;
                    count++;

                }

            } while (c1.moveToNext());

            c1.close();

        } while (!exercisesExist && c.moveToNext());

        c.close();

        return exercisesExist;

    }

    /**
     * Remove the phase and blank session if no exercises exist.
     *
     * @param position
     */
    public void deleteBlankPhase(int position) {

        // The counts and the first date are read before the phase is deleted from the database,
        // since they depend on its weeks still being there.
        int itemCount = getPhaseItemCount(itemsData.get(position).getPhaseNameID());

        int followingItemCount = getFollowingItemCount(itemsData.get(position).getPhaseNameID());

        // The deleted phase's first box is two places past its header. Its date becomes the new
        // date for the first following box, so later sessions move up to fill the gap.
        String date = getFirstSessionDate(position);

        db.deletePhase(itemsData.get(position).getPhaseNameID());

        // The stored dates are renumbered only if something follows the phase; a phase at the end
        // leaves no gap to close.
        if (followingItemCount > 0) {
            updateSessionDates();
        }

        //Remove itemCount number of items
        removePhase(position, itemCount);

        //Move the dates of the following sessions up
        if (followingItemCount > 0) {
            // The list entries are renumbered from the same first date to match the dates just
            // written to the database.
            updateDataSetDates(date, position);
            notifyItemRangeChanged(position + itemCount, followingItemCount);
        }

        // The removed rows are announced after the change notice for the following rows.
        notifyItemRangeRemoved(position, itemCount);

        // Once the first phase has been removed with nothing after it the list is empty, so the
        // tap-to-add prompt is shown again.
        if (position == 0 && followingItemCount == 0) {
            tapToAddPhaseLL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Get the date of the first session.
     *
     * @param position
     * @return
     */
    public String getFirstSessionDate(int position) {

        String date;

        // The first session box after the phase header: position + 2 skips the phase header and
        // the first week header. A phase without weeks takes the next phase's first box, or none
        // when nothing follows it (then no date is needed).
        int first = position + 1;
        while (first < itemsData.size() && itemsData.get(first).getHeader() != 0) {
            first++;
        }
        if (first == itemsData.size()) {
            return null;
        }
        DesignerData data = itemsData.get(first);
        date = data.getFullDate();

        return date;

    }

    /**
     * Remove items instances from the ArrayList
     *
     * @param position
     * @param itemCount
     */
    public void removePhase(int position, int itemCount) {

        // Removes from the last index back to position, so earlier indices are not shifted while
        // the loop runs. With position 9 and a count of 9, indices 17 down to 9 are removed.
        for(int i=position + itemCount - 1; i > position - 1; i--) {
            itemsData.remove(i);
        }

    }

    /**
     * Get the number of list items (phase headers, week headers and sessions) that follow the given
     * phase in the training programme, ordered by sequence id.
     *
     * @param phase_name_id
     */
    public int getFollowingItemCount(int phase_name_id) {

        // Phases of programme 1 in sequence order; the loop moves the cursor to the given phase so
        // that only the phases after it are counted.
        Cursor phaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 ORDER BY Sequence_ID", null);
        phaseCursor.moveToFirst();

        while (phaseCursor.getInt(phaseCursor.getColumnIndex("_id")) != phase_name_id) {

            if (!phaseCursor.moveToNext()) {
                break;
            }

        }

        int followingItemCount = 0;

        int phaseHeaderCount =  0;
        int weekHeaderCount =  0;
        int sessionHeaderCount =  0;


        // Each later phase adds one header, plus one header per week and seven boxes per week. Two
        // later phases with 1 and 2 weeks give 2 + 3 + 21 = 26 items.
        if (phaseCursor.moveToNext()) {

            do {

                phaseHeaderCount++;

                Cursor weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phaseCursor.getInt(phaseCursor.getColumnIndex("_id")), null);
                weekCursor.moveToFirst();

                weekHeaderCount += weekCursor.getCount();

            } while (phaseCursor.moveToNext());

            // Each week is taken to hold seven session boxes.
            sessionHeaderCount = weekHeaderCount * 7;

        }

        followingItemCount = phaseHeaderCount + weekHeaderCount + sessionHeaderCount;

        return followingItemCount;

    }

    /**
     * Get the total number of items for that phase. This is to detect between full and empty phases.
     * e.g an empty phase will return '1' (i.e the phase header). A phase with one week will return '9'
     * (i.e the phase header, the week header and its seven sessions).
     *
     * @param phase_name_id
     */
    public int getPhaseItemCount(int phase_name_id) {

        int phaseHeaderCount =  1;

        Cursor weeksC = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE [Phase_Name_ID] = " + phase_name_id, null);
        weeksC.moveToFirst();
        int weeksCount = weeksC.getInt(0);

        int weekHeaderCount = weeksCount;
        // Seven boxes per week: a phase with two weeks gives 1 + 2 + 14 = 17 items.
        int sessionHeaderCount = (weeksCount * 7);

        int itemCount = phaseHeaderCount + weekHeaderCount + sessionHeaderCount;

        return itemCount;

    }

    /**
     * ********************************************************************************************
     * ***********Display training program [Phases], [Week] & [Sessions] from database*************
     * ********************************************************************************************
     *
     * Phase Query
     */
    public Cursor tpPhaseQuery(int tp_name_id) {

        Cursor c = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id + " ORDER BY Sequence_ID", null);

        return c;

    }

    /**
     * Week Query
     */
    public Cursor tpWeekQuery(int phase_name_id) {

        Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phase_name_id + " ORDER BY Sequence_ID", null);

        return c;

    }

    /**
     * Session Query
     */
    public Cursor tpSessionQuery(int week_id) {

        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + week_id + " ORDER BY Sequence_ID", null);

        return c;

    }

    /**
     * Assign database data to ArrayList for adapter to reference.
     */
    public ArrayList<DesignerData> getDataSet() {

        // Builds a new list each time; the adapter's own list is replaced by it. Phases are
        // numbered from 1 on every build.
        itemsData = new ArrayList<>();
        phaseNumber = 1;

        Cursor c = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = 1", null);
        c.moveToFirst();

        // With no Start_Date, startDateIsSet is false and the calendar fields are left unset.
        if (c.getString(c.getColumnIndex("Start_Date")) != null) {

            startDateString = c.getString(c.getColumnIndex("Start_Date"));

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            cal = Calendar.getInstance();
            todaysDate = dateFormat.format(cal.getTime());

            try {

                cal.setTime(dateFormat.parse(startDateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            startDateIsSet = true;

        } else {

            startDateIsSet = false;

        }

        // Only training programme 1 is loaded. The do/while needs at least one phase, since the
        // first row is read straight after moveToFirst.
        Cursor phaseCursor = tpPhaseQuery(1);
        phaseCursor.moveToFirst();

        do {

            addPhaseHeader(phaseCursor);

            Cursor weekCursor = tpWeekQuery(phaseCursor.getInt(phaseCursor.getColumnIndex("_id")));

            if (weekCursor != null && weekCursor.getCount() > 0) {

                weekCursor.moveToFirst();

                // Week numbers restart at 1 for each phase and follow the Sequence_ID order.
                int weekID = 1;
                do {

                    addWeekHeader(weekID);

                    Cursor sessionCursor = tpSessionQuery(weekCursor.getInt(weekCursor.getColumnIndex("_id")));

                    if (sessionCursor != null && sessionCursor.getCount() > 0) {

                        // get back to the beginning of the  cursor
                        sessionCursor.moveToFirst();

                        addSession(sessionCursor);
                    }

                    weekID++;

                } while (weekCursor.moveToNext());

            }

        } while (phaseCursor.moveToNext());

        return itemsData;

    }


    /**
     * Add the phase headers to itemsData
     *
     * @param c
     */
    public void addPhaseHeader(Cursor c) {

        data = new DesignerData();
        data.setHeader(TYPE_PHASE);
        data.setTp_name_id(1); //always training programme 1
        data.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        data.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
        // Headers are numbered from the running phaseNumber field, which goes up by one for each
        // header added.
        data.setPhaseNumber(phaseNumber);
        data.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));

        data.setDate(startDateString);
        itemsData.add(data);

        phaseNumber++;

    }

    /**
     * Add the week headers to itemsData
     *
     * @param weekID
     */
    public void addWeekHeader(int weekID) {

        data = new DesignerData();
        data.setHeader(TYPE_SESSIONS);
        data.setPhaseNumber(weekID);

        itemsData.add(data);

    }

    /**
     * For loop for adding the sessions to itemsData
     * @param c
     */
    public void addSession(Cursor c) {

            do {

                String date = c.getString(c.getColumnIndex("Date"));
                int session_status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));
                int session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));
                int session_id = c.getInt(c.getColumnIndex("_id"));

                // Boxes built while loading always get training programme id 1.
                itemsData.add(getSessionData(date, 1, session_status_id, session_type_id, session_id));

            } while (c.moveToNext());

    }

    /**
     * Renumber the dates of all sessions of the training programme day by day from its start date.
     */
    public void updateSessionDates() {

        Cursor startDateC = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = 1", null);
        startDateC.moveToFirst();
        String startDateString = startDateC.getString(startDateC.getColumnIndex("Start_Date"));
        startDateC.close();
        Calendar currentDateCal = Calendar.getInstance();
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            currentDateCal.setTime(databaseDateFormat.parse(startDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Sessions are ordered by their current date and given consecutive days from the start
        // date, which closes any gap left by removed sessions.
        Cursor sessionsCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Phases].[Training_Program_Name_ID], " +
                " [Sessions].[Date]" +
                "FROM [Sessions]" +
                "  INNER JOIN [Weeks]    ON [Weeks].[_id] = [Sessions].[Week_ID]" +
                "  INNER JOIN [Phases] ON [Phases].[_id] =    [Weeks].[Phase_Name_ID]" +
                "     WHERE [Phases].[Training_Program_Name_ID] = 1" +
                "     ORDER BY [Sessions].[Date]", null);
        sessionsCursor.moveToFirst();
        // The loop reads the first row straight away, so the programme must have at least one
        // session.
        do {

            db.updateSessionDate(sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), databaseDateFormat.format(currentDateCal.getTime()));

            currentDateCal.add(Calendar.DATE, 1);

        } while (sessionsCursor.moveToNext());

        sessionsCursor.close();

    }

    /**
     * Update the remaining sessions following a phase deletion.
     *
     * @param itemCount
     * @param followingItemCount
     * @param date
     * @param position
     */
    public void updateRemainingSessions(int itemCount, int followingItemCount, String date, int position) {

        // Does nothing when no items follow the removed phase.
        if (followingItemCount > 0) {

            updateDataSetDates(date, position);

            notifyItemRangeChanged(position + itemCount, followingItemCount);
        }

    }

    /**
     * Update the dates of the following sessions in the dataSet by transferring the date from one date
     * to the one following.
     *
     * @param startDate
     * @param position
     */
    public void updateDataSetDates(String startDate, int position) {

        Calendar currentDateCal = Calendar.getInstance();
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            currentDateCal.setTime(databaseDateFormat.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only session boxes (header 0) advance the date; phase and week headers are passed over
        // without taking a day.
        for (int i = position; i < itemsData.size(); i++) {

            DesignerData data = itemsData.get(i);

            if (data.getHeader() == 0) {

                // With an empty start date no date fields are set, and the box is marked as having
                // no start date.
                if (startDate.length() > 0) {

                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM");

                    String startDateOuput = sdf1.format(currentDateCal.getTime());
                    String monthOuput = sdf2.format(currentDateCal.getTime());

                    Calendar cal1 = Calendar.getInstance();
                    String currentDate = databaseDateFormat.format(currentDateCal.getTime());
                    String todaysDate = databaseDateFormat.format(cal1.getTime());

                    if (currentDate.equals(todaysDate)) {

                        data.setIsCurrentDay(1);

                    } else {

                        data.setIsCurrentDay(0);

                    }

                    data.setDate(startDateOuput);
                    data.setMonth(monthOuput);
                    data.setFullDate(currentDate);
                    data.setTodaysDate(todaysDate);

                    data.setStartDateIsSet(1);

                } else {
                    data.setStartDateIsSet(0);
                }

                itemsData.set(i, data);
                currentDateCal.add(Calendar.DATE, 1);

            }

        }

    }

    /**
     * Get the size of the dataSet. Called by RecyclerView
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Show popup for more options.
     *
     * @param v
     * @param position
     */
    public void showPopup(View v, final int position) {

        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.popup_menu_tp_designer, popup.getMenu());

        //If copy and paste table has a session selected show the paste menu item, otherwise hide it
        MenuItem pasteMenuItem = popup.getMenu().findItem(R.id.popupPasteSession);
        // The paste item is shown only when the copy-and-paste row for section 1 says a session
        // has been copied.
        Cursor c = db.db.rawQuery("SELECT * FROM CopyAndPaste WHERE CP_Section_ID = 1", null);
        c.moveToFirst();

        if (c.getInt(c.getColumnIndex("Copy_Selected")) == 1) {
            pasteMenuItem.setVisible(true);
        } else {
            pasteMenuItem.setVisible(false);
        }

        c.close();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                DialogFragPickSess dialogTPName;
                final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();

                switch (item.getItemId()) {

                    case R.id.popupReplace:

                        dialogTPName = DialogFragPickSess.newInstance(
                                itemsData.get(position).getSessionID(), position,
                                SECTION_TRAINING_CALENDAR, REPLACE,
                                itemsData.get(position).getFullDate());
                        dialogTPName.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                        dialogTPName.show(manager,"dialogPickSess");

                        break;

                    case R.id.popupCopySession:

                        // Stores the copied session's type, id and status for section 1; nothing
                        // is copied from the exercise tables until a paste.
                        db.updateCopyAndPaste(CP_SECTION_SESSION, itemsData.get(position).getSessionTypeID(),
                                itemsData.get(position).getSessionID(), itemsData.get(position).getSessionStatusID());
                        //Session_Ex to transfer table is the same for all session types so Session_ID is passed in for all.
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();

                        break;

                    case R.id.popupPasteSession:

                        if (GlobalVariables.ProVersion) {

                            pasteSession(position);

                        } else {

                            // A paste fills a box, so free users are held to the same limit as
                            // when creating a session.
                            if (getSessionCount() >= GlobalVariables.MaxNoOfSessions) {

                                DialogFragUpgrade dialogFragUpgrade = DialogFragUpgrade.newInstance(0, 0);
                                dialogFragUpgrade.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                                dialogFragUpgrade.show(manager,"dialogFragUpgrade");

                            } else {
                                pasteSession(position);
                            }

                        }

                        break;

                    case R.id.popupRemove:

                        // Resets the box to empty with NO_SESSION; deleteSession first asks the user
                        // if the session has exercises.
                        deleteSession(position, NO_SESSION);

                        break;

                }
                return true;

            }

        });

        popup.show();

    }

    /**
     * Paste the session stored in the CopyAndPaste table into the session at the given position,
     * copying its exercises and, for gym sessions, their targets.
     *
     * @param position
     */
    public void pasteSession(int position) {

        Cursor c = db.db.rawQuery("SELECT * FROM CopyAndPaste WHERE CP_Section_ID = 1", null);
        c.moveToFirst();

        int copied_session_id = c.getInt(c.getColumnIndex("Session_ID"));
        int copied_session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));
        // A pasted session always gets status FINISHED (3), whatever the copied session's status
        // was.
        int copied_session_status_id = FINISHED;

        if (copied_session_type_id == SESSION_TESTING) {

            db.db.execSQL("INSERT INTO TestingSessions " +
                                "(Session_ID, Sequence_ID, Test_ID) " +
                            "SELECT " +
                            itemsData.get(position).getSessionID() + ", Sequence_ID, Test_ID"
                            + " FROM TestingSessions " +
                            "WHERE Session_ID = " + copied_session_id );

        } else if (copied_session_type_id == SESSION_GYM) {

            // Clearing the flag first means the rows inserted next are the only gym rows marked
            // 'True'.
            db.updateAllGymSessionCurrentInsertedToZero();

            db.db.execSQL("INSERT INTO GymSessions " +
                    "(Session_ID, Sequence_ID, Gym_Exercise_ID, Current_Inserted) " +
                    "SELECT " +
                    itemsData.get(position).getSessionID() + ", Sequence_ID, Gym_Exercise_ID, 'True'"
                    + " FROM GymSessions " +
                    "WHERE Session_ID = " + copied_session_id );

                Cursor sessionExToCopyC = db.db.rawQuery("SELECT * FROM GymSessions " +
                        "WHERE Session_ID = " + copied_session_id + " ORDER BY Sequence_ID", null);
                sessionExToCopyC.moveToFirst();

                // The new rows and the source rows are both ordered by Sequence_ID and walked in
                // step, so each new exercise gets the targets of the source row with the same
                // place in that order.
                Cursor sessionCurrentInsertedC = db.db.rawQuery("SELECT * FROM GymSessions " +
                        "WHERE Current_Inserted = 'True'" + " ORDER BY Sequence_ID", null);
                sessionCurrentInsertedC.moveToFirst();

                if (sessionCurrentInsertedC.getCount() > 0) {

                do {

                    Cursor targetsToCopyC = db.db.rawQuery("SELECT * FROM GymTargets " +
                            "WHERE Gym_Session_Ex_ID = " + sessionExToCopyC.getInt(sessionExToCopyC.getColumnIndex("_id")), null);
                    targetsToCopyC.moveToFirst();

                    if (targetsToCopyC.getCount() > 0) {

                        db.db.execSQL("INSERT INTO GymTargets " +
                                "(Gym_Session_Ex_ID, Target_Weight, Target_Set, Target_Reps) " +
                                "SELECT " +
                                sessionCurrentInsertedC.getInt(sessionCurrentInsertedC.getColumnIndex("_id")) + ", Target_Weight, Target_Set, Target_Reps"
                                + " FROM GymTargets " +
                                "WHERE Gym_Session_Ex_ID = " + sessionExToCopyC.getInt(sessionExToCopyC.getColumnIndex("_id")));


                    }

                    targetsToCopyC.close();

                    sessionExToCopyC.moveToNext();

                } while (sessionCurrentInsertedC.moveToNext());

                }

                sessionExToCopyC.close();

        } else if (copied_session_type_id == SESSION_RUNNING) {

            db.db.execSQL("INSERT INTO RunningSessions " +
                    "(Session_ID, Sequence_ID, Running_Exercise_ID, Target_Duration, Target_Distance, Target_Sets, Target_Reps, Target_Rest, Target_Level, [Target_Work:Rest]) " +
                    "SELECT " +
                    itemsData.get(position).getSessionID() + ", Sequence_ID, Running_Exercise_ID, " +
                    " Target_Duration, Target_Distance, Target_Sets, Target_Reps, Target_Rest, Target_Level, [Target_Work:Rest]"
                    + " FROM RunningSessions " +
                    "WHERE Session_ID = " + copied_session_id);

        } else if (copied_session_type_id == SESSION_RECOVERY) {

            db.db.execSQL("INSERT INTO RecoverySessions " +
                    "(Session_ID, Sequence_ID, Recovery_Exercise_ID, Target_Duration) " +
                    "SELECT " +
                    itemsData.get(position).getSessionID() + ", Sequence_ID, Recovery_Exercise_ID, Target_Duration"
                    + " FROM RecoverySessions " +
                    "WHERE Session_ID = " + copied_session_id);

        }

        // The database type and status are updated after the exercises are copied, and the box is
        // then rebuilt from those values.
        db.updateSessionTypeID(itemsData.get(position).getSessionID(), copied_session_type_id, copied_session_status_id);
        updateTPSession(copied_session_type_id, itemsData.get(position).getSessionID(), position, itemsData.get(position).getTp_name_id(), copied_session_status_id, itemsData.get(position).getFullDate());

    }

    /**
     * Return the count from the exercise join table (R-L-T-G)
     *
     * @param session_id
     * @return
     */
    public int getSessionWithExCount(int session_id) {

        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + session_id, null);
        c.moveToFirst();

        int current_session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));

        c.close();

        Cursor c1 = null;

        // Session type 0, or any type not listed here, has no exercise table and gives a count of
        // 0.
        if (current_session_type_id == SESSION_TESTING) {

            c1 = db.db.rawQuery("SELECT COUNT(*) FROM TestingSessions WHERE Session_ID = " + session_id, null);

        } else if (current_session_type_id == SESSION_GYM) {

            c1 = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = " + session_id, null);

        } else if (current_session_type_id == SESSION_RUNNING) {

            c1 = db.db.rawQuery("SELECT COUNT(*) FROM RunningSessions WHERE Session_ID = " + session_id, null);

        } else if (current_session_type_id == SESSION_RECOVERY) {

            c1 = db.db.rawQuery("SELECT COUNT(*) FROM RecoverySessions WHERE Session_ID = " + session_id, null);

        }

        int count = 0;

        if (c1 != null && c1.getCount() > 0) {

            c1.moveToFirst();

            count = c1.getInt(0);
            c1.close();

        }

        return count;

    }

    /** This class specifies the behavior of the viewHolder class when it is created and destroyed.
     *
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        RelativeLayout tp_header_row;
        TextView phase_number;
        TextView phase_title;
        ImageView phaseOverflow;

        public HeaderHolder(View itemView) {
            super(itemView);

            tp_header_row = (RelativeLayout) itemView.findViewById(R.id.tp_header_row);
            phase_number = (TextView) itemView.findViewById(R.id.phase_number);
            phase_title = (TextView) itemView.findViewById(R.id.phase_title);
            phaseOverflow = (ImageView) itemView.findViewById(R.id.phaseOverflow);

        }
    }

    /** This class specifies the behavior of the viewHolder class when it is created and destroyed.
     *
     */
    class WeekHeaderHolder extends RecyclerView.ViewHolder {

        RelativeLayout weekHeaderRL;
        TextView weekHeaderTV;

        public WeekHeaderHolder(View itemView) {
            super(itemView);

            weekHeaderRL = (RelativeLayout) itemView.findViewById(R.id.weekHeaderRL);
            weekHeaderTV = (TextView) itemView.findViewById(R.id.weekHeaderTV);

        }
    }

    /** This class specifies the behavior of the viewHolder class when it is created and destroyed.
     *
     */
    class BoxHolder extends RecyclerView.ViewHolder {

        LinearLayout dateLL;
        RelativeLayout tpDesignerBoxRl;
        TextView startDateMonthTV;
        TextView startDateDayTV;
        ImageView oneSession;
        ImageView sessionStatusIV;
        ImageView loggingSessionStatusIV;

        public BoxHolder(View itemView) {
            super(itemView);

            dateLL = (LinearLayout) itemView.findViewById(R.id.dateLL);
            tpDesignerBoxRl = (RelativeLayout) itemView.findViewById(R.id.tpDesignerBoxRl);
            startDateMonthTV = (TextView) itemView.findViewById(R.id.startDateMonthTV);
            startDateDayTV = (TextView) itemView.findViewById(R.id.startDateDayTV);
            oneSession = (ImageView) itemView.findViewById(R.id.oneSession);
            sessionStatusIV = (ImageView) itemView.findViewById(R.id.sessionStatusIV);
            loggingSessionStatusIV = (ImageView) itemView.findViewById(R.id.loggingSessionStatusIV);

        }
    }

    class NewWeekHolder extends RecyclerView.ViewHolder {

        RelativeLayout newWeekRL;

        public NewWeekHolder(View itemView) {
            super(itemView);

            newWeekRL = (RelativeLayout) itemView.findViewById(R.id.newWeekRL);

        }
    }

    /**
     * Replace a session with a new session type, or ask the user first if it already has exercises.
     */
    public void replaceSession(int position, int MS_SESSION_TYPE_ID, int session_status_id) {

        int session_id = itemsData.get(position).getSessionID();
        // The mode value is two more than the session type: MODE_MS_EMPTY 2 gives type 0 and
        // MODE_MS_GYM 4 gives type 2.
        int session_type_id = MS_SESSION_TYPE_ID - 2;
        String currentDate = itemsData.get(position).getFullDate();

        // A session that already has exercises is not changed here; the dialog asks the user
        // first.
        if (getSessionWithExCount(session_id) > 0) {

            final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
            DialogFragExAlreadyExist dialogFragExAlreadyExist = DialogFragExAlreadyExist.newInstance(session_id, MS_SESSION_TYPE_ID - 2, position, SECTION, currentDate);
            dialogFragExAlreadyExist.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
            dialogFragExAlreadyExist.show(manager, "dialogExAlreadyExist");

        } else {

            // An empty type is stored with status 0 (no session); any other type is stored with
            // status 1 (empty session).
            if (MS_SESSION_TYPE_ID - 2 == SESSION_EMPTY) {
                db.updateSessionTypeID(session_id, MS_SESSION_TYPE_ID - 2, NO_SESSION);
                SESSION_STATUS = NO_SESSION;
            } else {
                db.updateSessionTypeID(session_id, MS_SESSION_TYPE_ID - 2, EMPTY_SESSION);
                SESSION_STATUS = EMPTY_SESSION;
            }

            // The box shows the session_status_id passed in, which may differ from the status just
            // written to the database.
            itemsData.set(position,getSessionData(currentDate, itemsData.get(position).getTp_name_id(), session_status_id, session_type_id, session_id));
            notifyItemChanged(position);

        }

    }

    /**
     * Delete session and reset to empty.
     */
    public void deleteSession(int position, int session_status_id) {

        int session_id = itemsData.get(position).getSessionID();
        int session_type_id = SESSION_EMPTY;
        String currentDate = itemsData.get(position).getFullDate();

        if (getSessionWithExCount(session_id) > 0) {

            final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
            DialogFragExAlreadyExist dialogFragExAlreadyExist = DialogFragExAlreadyExist.newInstance(session_id, session_type_id, position, SECTION, currentDate);
            dialogFragExAlreadyExist.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
            dialogFragExAlreadyExist.show(manager, "dialogExAlreadyExist");

        } else {

            // The session is stored as type 0 with the given status.
            db.updateSessionTypeID(session_id, session_type_id, session_status_id);
            SESSION_STATUS = EMPTY_SESSION;

            itemsData.set(position,getSessionData(currentDate, itemsData.get(position).getTp_name_id(), session_status_id, session_type_id, session_id));
            notifyItemChanged(position);

        }

    }

    /**
     * Remove and empty session.
     *
     * @param position
     * @param MS_SESSION_TYPE_ID
     * @param session_status_id
     */
    public void removeSession(int position, int MS_SESSION_TYPE_ID, int session_status_id) {

        int session_id = itemsData.get(position).getSessionID();
        int session_type_id = MS_SESSION_TYPE_ID - 2;
        String currentDate = itemsData.get(position).getFullDate();

        // Unlike replaceSession, this does not check for exercises, so the caller must already
        // have dealt with them.
        if (MS_SESSION_TYPE_ID - 2 == SESSION_EMPTY) {
            db.updateSessionTypeID(session_id, MS_SESSION_TYPE_ID - 2, NO_SESSION);
            SESSION_STATUS = NO_SESSION;
        } else {
            db.updateSessionTypeID(session_id, MS_SESSION_TYPE_ID - 2, EMPTY_SESSION);
            SESSION_STATUS = EMPTY_SESSION;
        }

        itemsData.set(position, getSessionData(currentDate, itemsData.get(position).getTp_name_id(), session_status_id, session_type_id, session_id));
        notifyItemChanged(position);

    }

    /**
     * Replace the whole programme data set and refresh the list.
     */
    public void updateTP(ArrayList<DesignerData> data) {

        // The adapter takes the caller's list itself and redraws everything.
        this.itemsData = data;
        this.notifyDataSetChanged();

    }

    /**
     * Update a single session.
     */
    public void updateTPSession(int session_type_id, int sessionID, int position, int tp_name_id, int session_status_id, String currentDate) {

        itemsData.set(position, getSessionData(currentDate, tp_name_id, session_status_id, session_type_id, sessionID));
        notifyItemChanged(position);

    }

    /**
     * Update a single session's data without notifying the list.
     */
    public void updateSession(int session_type_id, int position, int tp_name_id, int session_status_id, String currentDate) {

        // The list is not notified here, so the caller must call a notify method itself for the
        // change to show.
        itemsData.set(position, getSessionData(currentDate, tp_name_id, session_status_id, session_type_id, itemsData.get(position).getSessionID()));

    }

    /**
     * Add a phase header in the grid.
     */
    public void addPhaseHeader(int position) {

        Cursor c = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
        c.moveToFirst();

        Cursor noOfPhasesCursor = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " +
                c.getInt(c.getColumnIndex("Training_Program_Name_ID")), null);
        noOfPhasesCursor.moveToFirst();

        Cursor noOfWeeksCursor = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = " +
                c.getInt(c.getColumnIndex("_id")), null);
        noOfWeeksCursor.moveToFirst();

        DesignerData data = new DesignerData();
        data.setHeader(TYPE_PHASE);
        data.setTp_name_id(c.getInt(c.getColumnIndex("Training_Program_Name_ID")));
        data.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        data.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
        // The phase number is the count of phases in the programme including the new one, so an
        // appended phase shows the next number.
        data.setPhaseNumber(noOfPhasesCursor.getInt(0));

        itemsData.add(data);

        // The row is always appended, so position should be the list size taken before the add.
        notifyItemInserted(position);

        c.close();
        noOfPhasesCursor.close();
        noOfWeeksCursor.close();

    }

    /**
     * Add a week header in the grid.
     */
    public void addWeekHeader(int position, int weekNumber) {

        DesignerData data = new DesignerData();
        data.setHeader(TYPE_SESSIONS);
        data.setPhaseNumber(weekNumber);

        itemsData.add(data);

        notifyItemInserted(position);

    }

    /**
     * Add the sessions to the dataSet begining at the first date.
     * @param c
     */
    public void addSession(int tp_name_id, Cursor c, int position) {

        do {

            String date = c.getString(c.getColumnIndex("Date"));
            int session_status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));
            int session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));
            int session_id = c.getInt(c.getColumnIndex("_id"));

            itemsData.add(getSessionData(date, tp_name_id, session_status_id, session_type_id, session_id));
            // Every row in this loop is announced at the same position, so the caller's position
            // should match the first added index.
            notifyItemInserted(position);

        } while (c.moveToNext());

    }

    /**
     * Add a new single session
     *
     * @param c
     */
    public void addSingleSession(int tp_name_id, Cursor c, int position) {

        String date = c.getString(c.getColumnIndex("Date"));
        int session_status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));
        int session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));
        int session_id = c.getInt(c.getColumnIndex("_id"));

        itemsData.add(getSessionData(date, tp_name_id, session_status_id, session_type_id, session_id));
        notifyItemInserted(position);

    }

    /**
     * Update data and section name.
     */
    public void updatePhase(int section_name_id, int position) {

        Cursor c = db.db.rawQuery("SELECT * FROM Phases WHERE [_id] = " + section_name_id, null);
        c.moveToFirst();

        Cursor noOfWeeksCursor = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = " +
                section_name_id, null);
        noOfWeeksCursor.moveToFirst();

        Cursor c1 = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE [_id] = " +
                c.getInt(c.getColumnIndex("Training_Program_Name_ID")), null);
        c1.moveToFirst();

        String startDateString = c1.getString(c1.getColumnIndex("Start_Date"));

        DesignerData data = new DesignerData();
        data.setHeader(TYPE_PHASE);
        data.setTp_name_id(c.getInt(c.getColumnIndex("Training_Program_Name_ID")));
        data.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        data.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
        // The number shown for the phase is its Sequence_ID here, not a running count.
        data.setPhaseNumber(c.getInt(c.getColumnIndex("Sequence_ID")));
        data.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));

        data.setDate(startDateString);
        itemsData.set(position, data);
        notifyItemChanged(position);

    }

    /**
     * Update the week when edited.
     *
     * @param section_name_id
     * @param position
     */
    public void updateWeek(int section_name_id, int position) {

        Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE [_id] = " + section_name_id, null);
        c.moveToFirst();

        DesignerData data = itemsData.get(position);
        data.setPhaseName(c.getString(c.getColumnIndex("Week_Name")));
        itemsData.set(position, data);

        notifyItemChanged(position);

    }

    /**
     * Build the data of a single session box: its date details and the icon for its type and status.
     */
    public DesignerData getSessionData(String date, int tp_name_id, int session_status_id, int session_type_id, int session_id) {


        DesignerData data = new DesignerData();



        // An empty date gives a box with no date fields and StartDateIsSet 0.
        if (date.length() > 0) {



            SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MMM");
            SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            // If the date cannot be parsed, the box shows today's date.
            try {
                cal.setTime(databaseDateFormat.parse(date));
            } catch (ParseException e) {
            }

            String startDateOuput = sdf1.format(cal.getTime());
            String monthOuput = sdf2.format(cal.getTime());
            String fullDateOutput = databaseDateFormat.format(cal.getTime());

            Calendar cal1 = Calendar.getInstance();
            String todaysDate = databaseDateFormat.format(cal1.getTime());

            data.setDate(startDateOuput);
            data.setMonth(monthOuput);
            data.setFullDate(fullDateOutput);
            data.setTodaysDate(todaysDate);

            if (fullDateOutput.equals(todaysDate)) {

                data.setIsCurrentDay(1);

            } else {

                data.setIsCurrentDay(0);

            }

            data.setStartDateIsSet(1);

        } else {
            data.setStartDateIsSet(0);
        }

        data.setTp_name_id(tp_name_id);
        data.setHeader(0); //set header to zero so that it's treated as an item
        data.setAm(0);
        data.setPm(0);
        data.setSessionTypeID(session_type_id);
        data.setSessionStatusID(session_status_id);
        data.setSessionID(session_id);

        // Status 0 always shows the empty icon whatever the type. For statuses 1 to 4, a type
        // outside 1 to 4 leaves the image unset.
        if (session_status_id == 0) { //No Session

            data.setSessionImage(R.drawable.empty_icon_part_finished_tc);

        } else if (session_status_id == 1) { //Empty Session

            if (session_type_id == 1) {

                data.setSessionImage(R.drawable.testing_session_icon_part_finished_tc);

            } else if (session_type_id == 2) {

                data.setSessionImage(R.drawable.gym_session_icon_part_finished_tc);

            } else if (session_type_id == 3) {

                data.setSessionImage(R.drawable.running_session_icon_part_finished_tc);

            } else if (session_type_id == 4) {

                data.setSessionImage(R.drawable.recovery_session_icon_part_finished_tc);

            }

        } else if (session_status_id == 2) { //Editing Session

            if (session_type_id == 1) {

                data.setSessionImage(R.drawable.testing_session_icon_tc_editing);

            } else if (session_type_id == 2) {

                data.setSessionImage(R.drawable.gym_session_icon_tc_editing);

            } else if (session_type_id == 3) {

                data.setSessionImage(R.drawable.running_session_icon_tc_editing);

            } else if (session_type_id == 4) {

                data.setSessionImage(R.drawable.recovery_session_icon_tc_editing);

            }

        } else if (session_status_id == 3) { // Logging

            if (session_type_id == 1) {

                data.setSessionImage(R.drawable.testing_session_icon_logging);

            } else if (session_type_id == 2) {

                data.setSessionImage(R.drawable.gym_session_icon_logging);

            } else if (session_type_id == 3) {

                data.setSessionImage(R.drawable.running_session_icon_logging);

            } else if (session_type_id == 4) {

                data.setSessionImage(R.drawable.recovery_session_icon_logging);

            }

        } else if (session_status_id == 4) { // Complete

            if (session_type_id == 1) {

                data.setSessionImage(R.drawable.testing_session_icon_complete);

            } else if (session_type_id == 2) {

                data.setSessionImage(R.drawable.gym_session_icon_complete);

            } else if (session_type_id == 3) {

                data.setSessionImage(R.drawable.running_session_icon_complete);

            } else if (session_type_id == 4) {

                data.setSessionImage(R.drawable.recovery_session_icon_complete);

            }

        }

        return data;
    }


}
