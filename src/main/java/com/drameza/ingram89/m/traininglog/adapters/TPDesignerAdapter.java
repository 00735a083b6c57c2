/*
 * Shows one training program as a flat RecyclerView list of phase header rows, week header rows
 * and session box rows, read from the Phases, Weeks and Sessions tables through the AssetHelper
 * opened in the constructor. getDataSet walks phases in Sequence_ID order, each phase's weeks,
 * then each week's sessions, so list indices follow that nesting; the counting methods assume
 * seven session rows per week. Popup menus on phase headers and long-pressed session boxes change
 * the database directly, then patch itemsData with matching notify calls, or open dialog fragments
 * targeted at the fragment in R.id.container. Code that inserts copies clears each table's
 * Current_Inserted flag, inserts, then reads back the one row whose flag is 'True' to learn the
 * new id. FRAG_SECTION decides colors, date display and tap behavior.
 */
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

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragExAlreadyExist;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPickSess;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragRemoveSessions;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragTPEditorName;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymTargets;
import com.drameza.ingram89.m.traininglog.fragments.FragmentLoggingDay;
import com.drameza.ingram89.m.traininglog.fragments.FragmentMyTPs;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTPDesigner;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTPEditor;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

/**
 * Adapter with three view types chosen from each DesignerData's header flag; itemsData is the only
 * model, so an adapter position is always an index into that list, and every method that edits the
 * list must send the matching notify call itself.
 */
public class TPDesignerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code passed to setTargetFragment for every dialog this adapter shows, so the
     * fragment in R.id.container can tell its results apart.
     */
    public static final int DIALOG_FRAGMENT = 1;

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_WEEK_HEADER = 1;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 2;    // IF not Header, then inflate Box_Card View
    /**
     * Status last written to the database by replaceSession or removeSession: NO_SESSION when the
     * new type is empty, otherwise EMPTY_SESSION.
     */
    private int SESSION_STATUS;

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DesignerData> itemsData;

    /**
     * Overwritten on every box tap with the tapped row's session type and then compared with
     * SESSION_EMPTY.
     */
    private int SESSION_TYPE_ID = 0;

    /**
     * Values compared with FRAG_SECTION: 0 for the training calendar and 1 for the designer, which
     * also decides colors and which status image is bound.
     */
    private int SECTION_TRAINING_CALENDAR = 0;
    private int SECTION_TP_DESIGNER = 1;
    /**
     * Session type ids matching the Session_Type_ID column; 1 to 4 select the TestingSessions,
     * GymSessions, RunningSessions and RecoverySessions child tables elsewhere in this class, and
     * 0 means an empty slot.
     */
    private int SESSION_TESTING = 1;
    private int SESSION_GYM = 2;
    private int SESSION_RUNNING = 3;
    private int SESSION_RECOVERY = 4;
    private int SESSION_EMPTY = 0;
    /**
     * Mode argument for DialogFragPickSess; the Replace popup item passes REPLACE.
     */
    private int ADD_NEW = 0;
    private int REPLACE = 1;
    /**
     * Session status ids stored with a session: NO_SESSION goes with type 0, EMPTY_SESSION with a
     * typed session, and FINISHED (3) is the status a pasted session receives.
     */
    private int NO_SESSION = 0;
    private int EMPTY_SESSION = 1;
    private int EDITING = 2;
    private int FINISHED = 3;
    /**
     * Read from the program's Program_Mode column on each box tap; values above 1 make a tap
     * assign a session type directly, with the type being the mode minus 2, so MS_SESSION_EMPTY
     * (2) maps to type 0.
     */
    private int MS_SESSION_TYPE_ID;
    private int MS_SESSION_EMPTY = 2;
    /**
     * Running phase number used only while getDataSet builds the list; addPhaseHeader(Cursor)
     * stores it and then increments it, giving 1, 2, 3 in Sequence_ID order.
     */
    private int phaseNumber;
    private String todaysDate;
    /**
     * Result of the Clear Phase scan in the phase popup; reset to false before each scan.
     */
    private boolean exercisesExist;
    /**
     * CP_Section_ID written by Copy; the paste code reads back the CopyAndPaste row with
     * CP_Section_ID = 1.
     */
    private int CP_SECTION_SESSION = 1;
    /**
     * Header flag values stored in DesignerData: TYPE_PHASE marks a phase header and TYPE_SESSIONS
     * a week header, while session rows carry SESSION_EMPTY (0); the same two values tell
     * DialogFragRemoveSessions whether to delete or clear a phase.
     */
    private int TYPE_PHASE = 1;
    private int TYPE_SESSIONS = 2;
    /**
     * Level passed to the name dialog and FragmentTPEditor so they know whether they edit phases
     * or weeks.
     */
    private int SECTION_PHASE = 1;
    private int SECTION_WEEK = 2;
    /**
     * Single helper connection used for every query and write in this adapter.
     */
    private AssetHelper db;
    /**
     * Scratch row reused by addPhaseHeader(Cursor), addWeekHeader(int) and addSession(Cursor, int)
     * while building the list.
     */
    DesignerData data;
    /**
     * Offset from the phase header and current week id used by exercisesExist(int) while it walks
     * a phase's rows.
     */
    int count;
    int week_id;
    /**
     * Hint view shown again once deleteBlankPhase leaves the list with no phases.
     */
    LinearLayout tapToAddPhaseLL;
    private int FRAG_SECTION;


    /**
     * Keeps the caller's list by reference, so rows added or removed here also change the list the
     * caller holds.
     */
    public TPDesignerAdapter(Context context, ArrayList<DesignerData> data, int FRAG_SECTION,
                             LinearLayout tapToAddPhaseLL){
        this.context = context;
        inflater = LayoutInflater.from(context) ;
        itemsData = data;
        this.FRAG_SECTION = FRAG_SECTION;
        this.tapToAddPhaseLL = tapToAddPhaseLL;

        db = new AssetHelper(context);
        db.db.execSQL("PRAGMA foreign_keys = ON");
    }

    /**
     * Removes one row; every later row moves up one index, which notifyItemRemoved tells the
     * RecyclerView.
     */
    public void delete(int position) {
        itemsData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.tp_overview_header_rv, parent, false);
            holder = new HeaderHolder(v); }
        else if (viewType == TYPE_WEEK_HEADER){
            View v = inflater.inflate(R.layout.tp_current_designer_week_header_rv, parent, false);
            holder = new WeekHeaderHolder(v); }
        else{
            View v = inflater.inflate(R.layout.tp_overview_box_rv, parent, false);
            holder = new BoxHolder(v); }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the stored header flag to a view type: TYPE_PHASE gives the phase header,
        // TYPE_SESSIONS gives the week header, and anything else gives a session box.
        return itemsData.get(position).getHeader()==TYPE_PHASE ? TYPE_HEADER : itemsData.get(position).getHeader()==TYPE_SESSIONS ? TYPE_WEEK_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

         if (holder instanceof HeaderHolder) {
             HeaderHolder headerHolder = (HeaderHolder) holder;
             final DesignerData current = itemsData.get(position);
             // The number comes from the row: a 1-based counter from getDataSet, the phase count
             // from addPhaseHeader(int), or Sequence_ID from updatePhase.
             headerHolder.phase_number.setText(""+current.getPhaseNumber());
             headerHolder.phase_title.setText(current.getPhaseName());
             // Designer rows use the designer color set; any other section uses the main colors.
             if (FRAG_SECTION == SECTION_TP_DESIGNER) {
                 headerHolder.tp_header_row.setBackgroundColor(context.getResources().getColor(R.color.colorDesignerPrimaryLight));
             } else {
                 headerHolder.tp_header_row.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLight));
             }

             headerHolder.phaseOverflow.setOnClickListener(new View.OnClickListener() {

                 @SuppressWarnings("ResourceType")
                 @Override
                 public void onClick(View v) {
                     // A new popup, fragment manager and transaction are made on each tap; only
                     // the two reorder items commit the transaction.
                     PopupMenu popup = new PopupMenu(context, v);
                     popup.getMenuInflater().inflate(R.menu.popup_menu_phase_overflow, popup.getMenu());
                     final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                     final FragmentTransaction transaction = manager.beginTransaction();


                     popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                         @Override
                         public boolean onMenuItemClick(MenuItem item) {
                             switch (item.getItemId()) {

                                 case R.id.popupRename:

                                     // Rename opens the name dialog with the phase id, this
                                     // header's position, the program id and the phase's
                                     // Sequence_ID; the result goes to the fragment in
                                     // R.id.container.
                                     DialogFragTPEditorName dialogFragTPEditorName = DialogFragTPEditorName.newInstance(SECTION_TP_DESIGNER, SECTION_PHASE, itemsData.get(position).getPhaseNameID(), position, itemsData.get(position).getTp_name_id(), itemsData.get(position).getSequenceID());
                                     dialogFragTPEditorName.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                                     dialogFragTPEditorName.show(manager, "dialogFragTPEditorName");

                                     break;

                                 case  R.id.popupDuplicate :

                                     // Duplicate copies this phase with its weeks, sessions and
                                     // each session's exercises, appending every new row at the
                                     // end of the list; c gives the source phase's name.
                                     Cursor c = db.db.rawQuery
                                             ("SELECT * FROM Phases " +
                                                     "WHERE [_id] = " + itemsData.get(position).getPhaseNameID(), null);
                                     c.moveToFirst();

                                     // Counting the program's phases gives the copy the next
                                     // sequence: a program with 3 phases gets a copy with
                                     // Sequence_ID 4, shown last.
                                     Cursor c1 = db.db.rawQuery
                                             ("SELECT COUNT(*) FROM Phases " +
                                                     "WHERE Training_Program_Name_ID = " + itemsData.get(position).getTp_name_id(), null);
                                     c1.moveToFirst();

                                     // Clearing the flag first leaves the new phase as the only
                                     // one marked Current_Inserted, which addPhaseHeader(int) and
                                     // c3 below look up to find it.
                                     db.updateAllPhaseCurrentInsertedToZero();
                                     db.insertPhase(itemsData.get(position).getTp_name_id(),
                                                    c.getString(c.getColumnIndex("Phase_Name")),
                                                    c1.getInt(0) + 1);
                                     // itemsData.size() is the index the new header will occupy,
                                     // so the insert notification matches the append.
                                     addPhaseHeader(itemsData.size());

                                     c.close();

                                     // Source weeks of the phase being copied; each one produces
                                     // one new week header plus its session rows.
                                     Cursor c2 = db.db.rawQuery
                                             ("SELECT * FROM Weeks " +
                                                     "WHERE Phase_Name_ID = " + itemsData.get(position).getPhaseNameID(), null);
                                     c2.moveToFirst();

                                     // Numbers copied weeks from 1, naming them "Week 1", "Week 2"
                                     // and so on and using the number as their sequence.
                                     int weekCount = 1;
                                     if (c2.getCount() > 0){

                                         do{
                                             // Re-reads the new phase each pass because insertWeek
                                             // needs its id and the phase flag is never cleared
                                             // inside this loop.
                                             Cursor c3 = db.db.rawQuery
                                                     ("SELECT * FROM Phases " +
                                                             "WHERE Current_Inserted = 'True'", null);
                                             c3.moveToFirst();

                                             // Same flag pattern for weeks, so c5 below finds
                                             // exactly the week inserted here.
                                             db.updateAllWeekCurrentInsertedToZero();
                                             db.insertWeek(c3.getInt(c3.getColumnIndex("_id")),
                                                    "Week " + weekCount, weekCount);
                                             addWeekHeader(itemsData.size(), weekCount);

                                             // Sessions of the current source week; each becomes a
                                             // new session in the copied week with the same type
                                             // and status.
                                             Cursor c4 = db.db.rawQuery
                                                     ("SELECT * FROM Sessions " +
                                                             "WHERE Week_ID = " + c2.getInt(c2.getColumnIndex("_id")), null);
                                             c4.moveToFirst();

                                             // Sequence number for sessions inside the copied
                                             // week, restarting at 1 for each week.
                                             int sessionCount = 1;

                                              if (c4.getCount() > 0){

                                                  do{

                                                      // The source session's type decides which child
                                                      // table its exercises are copied from.
                                                      int session_type_id = c4.getInt(c4.getColumnIndex("Session_Type_ID"));

                                                      Cursor c5 = db.db.rawQuery
                                                              ("SELECT * FROM Weeks " +
                                                                      "WHERE Current_Inserted = 'True'", null);
                                                      c5.moveToFirst();

                                                      db.updateAllSessionCurrentInsertedToZero();
                                                      // The new session belongs to the new week, keeps the
                                                      // source type and status, and gets an empty string
                                                      // for the last argument.
                                                      db.insertSession(c5.getInt(c5.getColumnIndex("_id")),
                                                                       sessionCount,
                                                                       session_type_id,
                                                                       c4.getInt(c4.getColumnIndex("Session_Status_ID")),
                                                                       "");

                                                      Cursor c6 = null;
                                                      // c7 is the session just inserted; its id becomes
                                                      // the Session_ID of every copied child row, and
                                                      // addSingleSession appends its box at the list end.
                                                      Cursor c7 = db.db.rawQuery
                                                              ("SELECT * FROM Sessions " +
                                                                      "WHERE Current_Inserted = 'True'", null);
                                                      c7.moveToFirst();
                                                      int current_session_id = c7.getInt(c7.getColumnIndex("_id"));

                                                      addSingleSession(itemsData.get(position).getTp_name_id(), c7, itemsData.size());

                                                      // Testing sessions copy each Test_ID with its
                                                      // Sequence_ID.
                                                      if (session_type_id == 1){

                                                          c6 = db.db.rawQuery
                                                                  ("SELECT * FROM TestingSessions " +
                                                                          "WHERE Session_ID = " + c4.getInt(c4.getColumnIndex("_id")), null);
                                                          c6.moveToFirst();
                                                          if (c6.getCount() > 0){
                                                              do{
                                                                  db.insertInToTestingSession(current_session_id,
                                                                          c6.getInt(c6.getColumnIndex("Test_ID")),
                                                                          c6.getInt(c6.getColumnIndex("Sequence_ID")));
                                                              }while(c6.moveToNext());
                                                          }
                                                      }
                                                      else if (session_type_id == 2){
                                                          c6 = db.db.rawQuery
                                                                  ("SELECT * FROM GymSessions " +
                                                                          "WHERE Session_ID = " + c4.getInt(c4.getColumnIndex("_id")), null);
                                                          c6.moveToFirst();
                                                          if (c6.getCount() > 0){
                                                              do{
                                                                  // The flag is cleared for each exercise, so the id
                                                                  // returned by this insert is the new exercise that
                                                                  // the targets below are copied to.
                                                                  db.updateAllGymSessionCurrentInsertedToZero();
                                                                  long new_gym_sess_ex_id = db.insertInToGymSessionFull(current_session_id,
                                                                          c6.getInt(c6.getColumnIndex("Gym_Exercise_ID")),
                                                                          c6.getInt(c6.getColumnIndex("Sequence_ID")));
                                                                  // copy the targets of the source exercise to the new one
                                                                  db.copyGymTargets(new_gym_sess_ex_id, c6.getInt(c6.getColumnIndex("_id")));

                                                              }while(c6.moveToNext());
                                                          }
                                                      }
                                                      else if (session_type_id == 3){

                                                          // Running sessions copy the exercise, sequence and
                                                          // all target columns; "Target_Work:Rest" must be
                                                          // spelled exactly as the column name for
                                                          // getColumnIndex to find it.
                                                          c6 = db.db.rawQuery
                                                                  ("SELECT * FROM RunningSessions " +
                                                                          "WHERE Session_ID = " + c4.getInt(c4.getColumnIndex("_id")), null);
                                                          c6.moveToFirst();
                                                          if (c6.getCount() > 0){
                                                              do{
                                                                  db.insertInToRunningSessionFull(current_session_id,
                                                                                                    c6.getInt(c6.getColumnIndex("Running_Exercise_ID")),
                                                                                                    c6.getInt(c6.getColumnIndex("Sequence_ID")),
                                                                                                    c6.getInt(c6.getColumnIndex("Target_Duration")),
                                                                                                    c6.getInt(c6.getColumnIndex("Target_Distance")),
                                                                                                    c6.getInt(c6.getColumnIndex("Target_Sets")),
                                                                                                    c6.getInt(c6.getColumnIndex("Target_Reps")),
                                                                                                    c6.getInt(c6.getColumnIndex("Target_Rest")),
                                                                                                    c6.getInt(c6.getColumnIndex("Target_Level")),
                                                                                                    c6.getInt(c6.getColumnIndex("Target_Work:Rest")));

                                                              }while(c6.moveToNext());
                                                          }
                                                      }
                                                      else if (session_type_id == 4){
                                                          // Recovery sessions copy the exercise, its sequence
                                                          // and its target duration.
                                                          c6 = db.db.rawQuery
                                                                  ("SELECT * FROM RecoverySessions " +
                                                                          "WHERE Session_ID = " + c4.getInt(c4.getColumnIndex("_id")), null);
                                                          c6.moveToFirst();
                                                          if (c6.getCount() > 0){
                                                              do{
                                                                  db.insertInToRecoverySessionFull(current_session_id,
                                                                                                    c6.getInt(c6.getColumnIndex("Recovery_Exercise_ID")),
                                                                                                    c6.getInt(c6.getColumnIndex("Sequence_ID")),
                                                                                                    c6.getInt(c6.getColumnIndex("Target_Duration")));

                                                              }while(c6.moveToNext());
                                                          }
                                                      }
                                                      sessionCount++;

                                                      // Per-session cursors are closed on each pass so one
                                                      // pass does not hold cursors into the next.
                                                      if (c7 != null){
                                                          c7.close();
                                                      }
                                                      if (c6 != null){
                                                          c6.close();
                                                      }
                                                      c5.close();
                                                  }while(c4.moveToNext());
                                             }
                                             c4.close();
                                             c3.close();
                                             // Moves the week name and sequence on for the next
                                             // source week.
                                             weekCount++;
                                         }while(c2.moveToNext());
                                        c2.close();
                                     }

                                     c1.close();
                                     break;

                                 case  R.id.popupReorderPhase :

                                     // Reorder Phases opens the editor on the whole program at the
                                     // phase level; adding to the back stack lets Back return to
                                     // this list.
                                     transaction.replace(R.id.container, FragmentTPEditor.newInstance(SECTION_TP_DESIGNER, SECTION_PHASE, itemsData.get(position).getTp_name_id()), "FragmentTPEditor");
                                     transaction.addToBackStack(null);
                                     transaction.commit();

                                     break;

                                 case  R.id.popupReorderWeeks :

                                     // Reorder Weeks opens the same editor at the week level,
                                     // scoped to this phase's id.
                                     transaction.replace(R.id.container, FragmentTPEditor.newInstance(SECTION_TP_DESIGNER, SECTION_WEEK, itemsData.get(position).getPhaseNameID()), "FragmentTPEditor");
                                     transaction.addToBackStack(null);
                                     transaction.commit();

                                     break;
                                 case  R.id.popupClearPhase :

                                     // Clear Phase first scans the phase's sessions for exercises;
                                     // if any has some it asks through a dialog, otherwise it
                                     // empties every session at once.
                                     Cursor weekCursor = db.db.rawQuery
                                             ("SELECT * FROM Weeks " +
                                                     "WHERE Phase_Name_ID = " + itemsData.get(position).getPhaseNameID(), null);
                                     // A phase without weeks has nothing to clear.
                                     if (!weekCursor.moveToFirst()) {
                                         weekCursor.close();
                                         break;
                                     }

                                     exercisesExist = false;

                                     // count is an offset from this header: position+1 is the
                                     // first week header, and the count++ at the top of each week
                                     // skips that week's header. With two weeks of seven sessions,
                                     // the first week checks offsets 2 to 8 and the second checks
                                     // 10 to 16.
                                     int count = 1;

                                     do{
                                         count++;
                                         int week_id = weekCursor.getInt(0);
                                         Cursor sessionCursor = db.db.rawQuery
                                                 ("SELECT * FROM Sessions " +
                                                         "WHERE Week_ID = " + week_id, null);
                                         sessionCursor.moveToFirst();

                                         do {

                                             // The list row at position + count must be this
                                             // session's box, which holds as long as each week
                                             // header is followed by one row per session of that
                                             // week.
                                             if (getSessionWithExCount(itemsData.get(position + count).getSessionID()) > 0){
                                                 exercisesExist = true;
                                                 break;
                                             }
                                             else{
                                                 exercisesExist = false;
                                                 count++;
                                             }

                                         }while (sessionCursor.moveToNext());
                                        sessionCursor.close();
                                     }while(!exercisesExist && weekCursor.moveToNext());
                                    weekCursor.close();

                                     // TYPE_SESSIONS tells the dialog to clear the phase's
                                     // sessions rather than delete the phase.
                                     if (exercisesExist){
                                         FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                                         DialogFragRemoveSessions dialogFragRemoveSessions = DialogFragRemoveSessions.newInstance(SECTION_TP_DESIGNER, TYPE_SESSIONS, itemsData.get(position).getPhaseNameID(), position, itemsData.get(position).getSessionTypeID(), itemsData.get(position).getSessionStatusID());
                                         dialogFragRemoveSessions.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                                         dialogFragRemoveSessions.show(manager, "dialogFragRemoveSessions");
                                     }
                                     else {
                                         // Repeats the same offset walk, this time resetting every
                                         // session box in the phase.
                                         weekCursor = db.db.rawQuery
                                                 ("SELECT * FROM Weeks " +
                                                         "WHERE Phase_Name_ID = " + itemsData.get(position).getPhaseNameID(), null);
                                         weekCursor.moveToFirst();

                                         count = 1;

                                         do {
                                             count++;
                                             int week_id = weekCursor.getInt(0);
                                             Cursor sessionCursor = db.db.rawQuery
                                                     ("SELECT * FROM Sessions " +
                                                             "WHERE Week_ID = " + week_id, null);
                                             sessionCursor.moveToFirst();

                                             do {
                                                 // MS_SESSION_EMPTY - 2 gives type 0, so each
                                                 // session is reset to empty with status NO_SESSION.
                                                 replaceSession(position + count, MS_SESSION_EMPTY, NO_SESSION);
                                                 count++;
                                             } while (sessionCursor.moveToNext());
                                             sessionCursor.close();
                                         } while (weekCursor.moveToNext());
                                         weekCursor.close();
                                     }
                                     break;
                                 case  R.id.popupDeletePhase :

                                     // Delete Phase asks for confirmation with TYPE_PHASE when any
                                     // session still has exercises; a phase with none is removed
                                     // at once.
                                     if (exercisesExist(position)){
                                         FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                                         DialogFragRemoveSessions dialogFragRemoveSessions = DialogFragRemoveSessions.newInstance(SECTION_TP_DESIGNER, TYPE_PHASE, itemsData.get(position).getPhaseNameID(), position, itemsData.get(position).getSessionTypeID(), itemsData.get(position).getSessionStatusID());
                                         dialogFragRemoveSessions.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                                         dialogFragRemoveSessions.show(manager, "dialogFragRemoveSessions");
                                      }
                                     else{

                                         Cursor u = db.db.rawQuery
                                                 ("SELECT * FROM Phases " +
                                                         "WHERE Training_Program_Name_ID = " + itemsData.get(position).getTp_name_id(), null);
                                         u.moveToFirst();
                                         deleteBlankPhase(position);
                                     }
                                     break;
                             }
                             // Returning true marks the menu click as handled.
                             return true;
                         }
                     });
                     popup.show();
                 }
             });
         }
         else if (holder instanceof WeekHeaderHolder) {
             WeekHeaderHolder headerHolder = (WeekHeaderHolder) holder;
             final DesignerData current = itemsData.get(position);
             // A week header stores its week number in the phase number field, so week 2 shows
             // "W2".
             headerHolder.weekHeaderTV.setText("W"+current.getPhaseNumber());
             if (FRAG_SECTION == SECTION_TP_DESIGNER) {
                 headerHolder.weekHeaderRL.setBackgroundColor(context.getResources().getColor(R.color.colorDesignerPrimarySuperLight));
             } else {
                 headerHolder.weekHeaderRL.setBackgroundColor(context.getResources().getColor(R.color.colorPrimarySuperLight));
             }

         }
        else {
             BoxHolder boxHolder = (BoxHolder) holder;
             final DesignerData current = itemsData.get(position);

             int session_status_id = current.getSessionStatusID();

             // Images and dates are bound only when both am and pm are 0, which every session row
             // built in this file sets.
             if (current.getAm() == 0 && current.getPm() == 0) {
                 if (FRAG_SECTION == SECTION_TP_DESIGNER) {
                     // The designer hides the date strip and shows the designer status image.
                     boxHolder.dateLL.setVisibility(View.GONE);
                     boxHolder.oneSession.setImageResource(itemsData.get(position).getSessionImage());
                     boxHolder.sessionStatusIV.setBackgroundResource(itemsData.get(position).getDesignerSessionStatusImage());
                 } else {
                     boxHolder.dateLL.setVisibility(View.VISIBLE);
                     // The calendar shows the month on the first day of a month ("01") and on
                     // position 2, the first box after the phase header (0) and week header (1).
                     if (itemsData.get(position).getDate().equals("01") || position == 2) {
                         boxHolder.startDateMonthTV.setVisibility(View.VISIBLE);
                         boxHolder.startDateMonthTV.setText(itemsData.get(position).getMonth());
                     } else {
                         boxHolder.startDateMonthTV.setVisibility(View.GONE);
                     }
                     boxHolder.startDateDayTV.setVisibility(View.VISIBLE);
                     boxHolder.startDateDayTV.setText(itemsData.get(position).getDate());

                     boxHolder.oneSession.setImageResource(itemsData.get(position).getSessionImage());
                     boxHolder.loggingSessionStatusIV.setBackgroundResource(itemsData.get(position).getLoggingSessionStatusImage());
                 }
             }

             // A tap first reads the program's Program_Mode so the current mode decides what the
             // tap does.
             boxHolder.tpDesignerBoxRl.setOnClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View v) {

                     // If the query fails or finds no row, the exception is swallowed and
                     // MS_SESSION_TYPE_ID keeps its last value, 0 before any successful read.
                     try {

                         Cursor c = db.db.rawQuery
                                 ("SELECT * FROM TrainingProgramNames " +
                                         "WHERE _id = " + itemsData.get(position).getTp_name_id(), null);
                         c.moveToFirst();

                         MS_SESSION_TYPE_ID = c.getInt(c.getColumnIndex("Program_Mode"));

                         c.close();
                     }
                     catch (Exception e) {
                     }

                     SESSION_TYPE_ID = current.getSessionTypeID();
                     int session_id = current.getSessionID();

                     // Modes above 1 assign a type straight away: mode 2 empties the session with
                     // NO_SESSION, and mode 4, for example, gives type 2 (gym) with EMPTY_SESSION;
                     // replaceSession shows a dialog instead when exercises exist.
                     if (MS_SESSION_TYPE_ID > 1){
                         if (MS_SESSION_TYPE_ID == MS_SESSION_EMPTY){
                             replaceSession(position, MS_SESSION_TYPE_ID, NO_SESSION);
                         }
                         else{
                             replaceSession(position, MS_SESSION_TYPE_ID, EMPTY_SESSION);
                         }
                     }
                     else if (SESSION_TYPE_ID != SESSION_EMPTY) {
                         final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                         final FragmentTransaction transaction = manager.beginTransaction();

                         if (FRAG_SECTION == SECTION_TRAINING_CALENDAR) {
                             transaction.replace(R.id.container, FragmentLoggingDay.newInstance(session_id, SESSION_TYPE_ID, itemsData.get(position).getFullDate()), "FragRecoveryDay");
                             transaction.addToBackStack(null);
                             transaction.commit();
                         } else if (FRAG_SECTION == SECTION_TP_DESIGNER) {
                             transaction.replace(R.id.container, FragmentGymTargets.newInstance(session_id, SESSION_GYM, "", SECTION_TP_DESIGNER), "FragmentGymLog");
                             transaction.addToBackStack(null);
                             transaction.commit();
                         }
                     }
                     else if (FRAG_SECTION == SECTION_TP_DESIGNER) {
                         db.updateSessionTypeID(session_id, SESSION_GYM, EMPTY_SESSION);
                         FragmentManager manager1 = ((MainActivity) context).getSupportFragmentManager();
                         FragmentTransaction transaction1 = manager1.beginTransaction();
                         transaction1.replace(R.id.container, FragmentGymTargets.newInstance(session_id, SESSION_GYM, "", SECTION_TP_DESIGNER), "FragmentGymDesigner");
                         transaction1.addToBackStack("A_B_Tag");
                         transaction1.commit();
                     }
                 }
             });

             // The long press opens the session menu only in the designer; returning true consumes
             // it in every section.
             boxHolder.tpDesignerBoxRl.setOnLongClickListener(new View.OnLongClickListener() {
                 @Override
                 public boolean onLongClick(View v) {
                     if (FRAG_SECTION == SECTION_TP_DESIGNER){
                         showPopup(v, position);
                     }

                     return true;
                 }
             });
        }
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Counts are taken before deletePhase because both query rows it removes. A phase with 2 weeks
     * gives 1 + 2 + 14 = 17 rows, removed from position + 16 back to position so removing one
     * index never shifts the ones still to be removed.
     */
    public void deleteBlankPhase(int position){

        int itemCount = getPhaseItemCount(itemsData.get(position).getPhaseNameID());
        int followingItemCount = getFollowingItemCount(itemsData.get(position).getTp_name_id(), itemsData.get(position).getPhaseNameID());

        db.deletePhase(itemsData.get(position).getPhaseNameID());

        for (int i = position + itemCount - 1; i > position - 1; i--){
            itemsData.remove(i);
        }

        // Later rows are marked changed so their click listeners are rebound with their new
        // positions.
        if (followingItemCount > 0){
            notifyItemRangeChanged(position + itemCount, followingItemCount);
        }

        notifyItemRangeRemoved(position, itemCount);

        // Deleting the first phase with nothing after it leaves the list empty, so the add-phase
        // hint is shown again.
        if (position == 0 && followingItemCount == 0){
            tapToAddPhaseLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the same block as deleteBlankPhase but touches neither the database nor the
     * RecyclerView; the caller must send the notify calls, for example through
     * updateRemainingSessions.
     */
    public void removePhase (int position, int itemCount){

        for (int i = position + itemCount - 1; i > position - 1; i--){
            itemsData.remove(i);
        }
    }

    /**
     * Counts the list rows after the given phase: phase headers, week headers and seven session
     * rows per week for each later phase. Two later phases with 1 and 3 weeks give 2 + 4 + 28 =
     * 34.
     */
    public int getFollowingItemCount(int tp_name_id, int phase_name_id){

        Cursor c = db.db.rawQuery
                ("SELECT * FROM Phases " +
                        "WHERE Training_Program_Name_ID = " + tp_name_id + " ORDER BY Sequence_ID", null);
        c.moveToFirst();

        // Leaves the cursor on the given phase; if it is not found the cursor ends past the last
        // row, the next moveToNext fails and the result is 0.
        do{
            if (c.getInt(c.getColumnIndex("_id")) == phase_name_id){
                break;
            }
        }while (c.moveToNext());

        int phaseHeaderCount = 0;
        int weekHeaderCount = 0;
        int sessionCount = 0;

        if (c.moveToNext()){
            do{
                phaseHeaderCount++;
                Cursor c1 = db.db.rawQuery
                        ("SELECT * FROM Weeks " +
                                "WHERE Phase_Name_ID = " + c.getInt(c.getColumnIndex("_id")), null);
                c1.moveToFirst();
                weekHeaderCount += c1.getCount();
            }while(c.moveToNext());

            sessionCount = weekHeaderCount * 7;
        }
        return phaseHeaderCount + weekHeaderCount + sessionCount;
    }

    /**
     * Rows taken by one phase in the list: its header, one row per week and seven session rows per
     * week, so 3 weeks give 1 + 3 + 21 = 25.
     */
    public int getPhaseItemCount(int phase_name_id){

        int phaseHeaderCount = 1;

        Cursor c1 = db.db.rawQuery
                ("SELECT COUNT(*) FROM Weeks " +
                        "WHERE [Phase_Name_ID] = " + phase_name_id, null);
        c1.moveToFirst();

        int weeksCount = c1.getInt(0);
        int sessionCount = weeksCount * 7;

        int itemCount = phaseHeaderCount + weeksCount + sessionCount;

        return itemCount;
    }

    /**
     * Rebinds the rows after a removed block of itemCount rows starting at position, the same step
     * deleteBlankPhase takes itself.
     */
    public void updateRemainingSessions(int itemCount, int followingItemCount, int position){
        if (followingItemCount > 0){
            notifyItemRangeChanged(itemCount + position, followingItemCount);
        }
    }


    /**
     * Session box menu; Paste is shown only when the CopyAndPaste row for section 1 has
     * Copy_Selected = 1, so that row has to exist before a long press.
     */
    public void showPopup(View v, final int position){
        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.popup_menu_tp_designer, popup.getMenu());

        MenuItem pasteMenuItem = popup.getMenu().findItem(R.id.popupPasteSession);
        Cursor c2 = db.db.rawQuery("SELECT * FROM CopyAndPaste WHERE CP_Section_ID = 1", null);
        c2.moveToFirst();
        if (c2.getInt(c2.getColumnIndex("Copy_Selected")) == 1){
            pasteMenuItem.setVisible(true);
        } else{
            pasteMenuItem.setVisible(false);
        }
        c2.close();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                switch (item.getItemId()) {

                    case R.id.popupReplace:
                        // Replace opens the session picker with this row's session id and position
                        // in REPLACE mode.
                        DialogFragPickSess dialogTPName = DialogFragPickSess.newInstance(itemsData.get(position).getSessionID(), position, SECTION_TP_DESIGNER, REPLACE, "");
                        dialogTPName.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                        dialogTPName.show(manager, "dialogPickSess");

                        break;

                    case R.id.popupCopySession:
                        // Copy records only the session's type, id and status; its exercises are
                        // read from the source session at paste time.
                        db.updateCopyAndPaste(CP_SECTION_SESSION,
                                itemsData.get(position).getSessionTypeID(),
                                itemsData.get(position).getSessionID(),
                                itemsData.get(position).getSessionStatusID());

                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.popupPasteSession:

                        // Paste reads the copied session's id and type, copies its child rows into
                        // this row's session with INSERT ... SELECT, then stores the copied type
                        // with status FINISHED.
                        Cursor c1 = db.db.rawQuery("SELECT * FROM CopyAndPaste WHERE CP_Section_ID = 1", null);
                        c1.moveToFirst();
                        int copied_session_id = c1.getInt(c1.getColumnIndex("Session_ID"));
                        int copied_session_type_id = c1.getInt(c1.getColumnIndex("Session_Type_ID"));

                        int copied_session_status_id = FINISHED;

                        if (copied_session_type_id == 1){
                            db.db.execSQL("INSERT INTO TestingSessions (Session_ID, Sequence_ID, Test_ID) " +
                                            "SELECT " + itemsData.get(position).getSessionID() + ", Sequence_ID, Test_ID FROM TestingSessions WHERE Session_ID = " + copied_session_id);
                        }
                        else if(copied_session_type_id == 2){
                             // The gym rows are inserted already flagged 'True' after clearing the
                             // flag, so c3 lists only the new rows.
                             db.updateAllGymSessionCurrentInsertedToZero();
                            db.db.execSQL("INSERT INTO GymSessions (Session_ID, Sequence_ID, Gym_Exercise_ID, Current_Inserted) " +
                                            "SELECT " + itemsData.get(position).getSessionID() + ", Sequence_ID, Gym_Exercise_ID, 'True'  FROM GymSessions WHERE Session_ID = " + copied_session_id);

                            // c2 (source) and c3 (new) are both ordered by Sequence_ID and stepped
                            // together, so the nth new exercise receives the targets of the nth
                            // source exercise: targets of source A at sequence 1 go to the new row
                            // at sequence 1.
                            Cursor c2 = db.db.rawQuery
                                    ("SELECT * FROM GymSessions " +
                                            "WHERE Session_ID = " + copied_session_id + " ORDER BY Sequence_ID", null);
                            c2.moveToFirst();

                            Cursor c3 = db.db.rawQuery
                                    ("SELECT * FROM GymSessions " +
                                            "WHERE Current_Inserted = 'True' ORDER BY Sequence_ID", null);
                            c3.moveToFirst();

                            if (c2.getCount() > 0){
                                do{
                                    Cursor c4 = db.db.rawQuery
                                            ("SELECT * FROM GymTargets " +
                                                            "WHERE Gym_Session_Ex_ID = " + c2.getInt(c2.getColumnIndex("_id")), null); // Gym_Session_Ex_ID currently referring to GymSession_ID
                                    c4.moveToFirst();

                                    if (c4.getCount() > 0){
                                        db.db.execSQL("INSERT INTO GymTargets (Gym_Session_Ex_ID, Target_Weight, Target_Set, Target_Reps) SELECT " + c3.getInt(c3.getColumnIndex("_id")) + ", Target_Weight, Target_Set, Target_Reps FROM GymTargets WHERE Gym_Session_Ex_ID = " + c2.getInt(c2.getColumnIndex("_id")));
                                    }
                                    c4.close();
                                    c2.moveToNext();
                                }while(c3.moveToNext());
                            }
                            c2.close();
                            c3.close();


                        }
                        else if(copied_session_type_id == 3){
                            db.db.execSQL("INSERT INTO RunningSessions (Session_ID, Sequence_ID, Running_Exercise_ID, Target_Duration, Target_Distance, Target_Sets, Target_Reps, Target_Rest, Target_Level, [Target_Work:Rest]) " +
                                            "SELECT " + itemsData.get(position).getSessionID() + ", Sequence_ID, Running_Exercise_ID,  Target_Duration, Target_Distance, Target_Sets, Target_Reps, Target_Rest, Target_Level, [Target_Work:Rest] FROM RunningSessions WHERE Session_ID = " + copied_session_id);
                        }
                        else if(copied_session_type_id == 4){
                            db.db.execSQL("INSERT INTO RecoverySessions (Session_ID, Sequence_ID, Recovery_Exercise_ID, Target_Duration) " +
                                            "SELECT " + itemsData.get(position).getSessionID() + ", Sequence_ID, Recovery_Exercise_ID, Target_Duration FROM RecoverySessions WHERE Session_ID = " + copied_session_id);
                        }

                        // With the child rows copied, the session row gets the copied type and
                        // status and its list row is rebuilt to match.
                        db.updateSessionTypeID(itemsData.get(position).getSessionID(), copied_session_type_id, copied_session_status_id);
                        updateTPSession(copied_session_type_id, position, itemsData.get(position).getTp_name_id(), copied_session_status_id);

                        break;

                    case R.id.popupRemove:
                        // Remove resets the session to empty, or shows the exercises-exist dialog
                        // when it still has exercises.
                        replaceSession(position, MS_SESSION_EMPTY, NO_SESSION);

                        break;
                }
                return true;


            }
        });
        popup.show();
    }

    /**
     * Same offset walk as Clear Phase, using the count and week_id fields, and returns true at the
     * first session row whose session has exercises; a phase with no weeks returns false at once.
     */
    public boolean exercisesExist(int position){
        Cursor weekCursor = db.db.rawQuery
                ("SELECT * FROM Weeks " +
                        "WHERE Phase_Name_ID = " + itemsData.get(position).getPhaseNameID(), null);
        // A phase without weeks has no exercises.
        if (!weekCursor.moveToFirst()) {
            weekCursor.close();
            return false;
        }

        count = 1;

        // Assigned inside the inner do-while, which runs at least once per week, so it is set
        // before the outer loop condition reads it.
        boolean exercisesExist;

        do{
            count++;
            week_id = weekCursor.getInt(0);
            Cursor sessionCursor = db.db.rawQuery
                    ("SELECT * FROM Sessions " +
                            "WHERE Week_ID = " + week_id, null);
            sessionCursor.moveToFirst();

            do {
                if (getSessionWithExCount(itemsData.get(count + position).getSessionID()) > 0) {
                    exercisesExist = true;
                    break;
                } else {
                    exercisesExist = false;
                    count++;
                }

            } while (sessionCursor.moveToNext());
            sessionCursor.close();
        } while(!exercisesExist && weekCursor.moveToNext());
        weekCursor.close();

        return exercisesExist;
    }

    /**
     * Swaps in a new list and rebinds every row, so listeners pick up the new positions.
     */
    public void updateTP(ArrayList<DesignerData> data){
        itemsData = data;
        notifyDataSetChanged();
    }

    /**
     * Phases of a program in Sequence_ID order; the caller closes the cursor.
     */
    public Cursor tpPhaseQuery(int tp_name_id){
        return db.db.rawQuery
                ("SELECT * FROM Phases " +
                        "WHERE Training_Program_Name_ID = " + tp_name_id + " ORDER BY Sequence_ID", null);
    }

    /**
     * Weeks of a phase in Sequence_ID order; the caller closes the cursor.
     */
    public Cursor tpWeekQuery(int phase_name_id){
        return db.db.rawQuery
                ("SELECT * FROM Weeks " +
                        "WHERE Phase_Name_ID = " + phase_name_id + " ORDER BY Sequence_ID", null);
    }

    /**
     * Sessions of a week in Sequence_ID order; the caller closes the cursor.
     */
    public Cursor tpSessionQuery(int week_id){
        return db.db.rawQuery
                ("SELECT * FROM Sessions " +
                        "WHERE Week_ID = " + week_id + " ORDER BY Sequence_ID", null);
    }
    /**
     * Rebuilds itemsData from scratch as phase header, then for each week a week header and its
     * session rows, and returns that same list. Phases are numbered from 1 across the program and
     * weeks from 1 inside each phase; a week with no sessions adds only its header.
     */
    public ArrayList<DesignerData> getDataSet(int tp_name_id){

        itemsData = new ArrayList<>();

        Cursor c = tpPhaseQuery(tp_name_id);

        c.moveToFirst();

        phaseNumber = 1;

        do {
            addPhaseHeader(c, tp_name_id);

            Cursor c1 = tpWeekQuery(c.getInt(c.getColumnIndex("_id")));

            if (c1 != null && c1.getCount() > 0) {
                c1.moveToFirst();
                int weekID = 1;
                do {
                    addWeekHeader(weekID);
                    Cursor c2 = tpSessionQuery(c1.getInt(c1.getColumnIndex("_id")));

                    if (c2 != null && c2.getCount() > 0) {
                        c2.moveToFirst();
                        addSession(c2, tp_name_id);
                    }
                    weekID++;
                } while (c1.moveToNext());
                c1.close();
            }

        } while (c.moveToNext());
        c.close();

        return itemsData;
    }


    /**
     * Builds a header from the cursor's current phase row; no notify is sent because it is only
     * used during a full rebuild.
     */
    public void addPhaseHeader(Cursor c, int tp_name_id){

        data = new DesignerData();

        data.setHeader(TYPE_PHASE);
        data.setTp_name_id(tp_name_id);
        data.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        data.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
        data.setPhaseNumber(phaseNumber);
        data.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));

        itemsData.add(data);

        phaseNumber++;
    }

    /**
     * The week number goes in the phase number field, which the week header binder shows after
     * "W".
     */
    public void addWeekHeader(int weekID){

        data = new DesignerData();

        data.setHeader(TYPE_SESSIONS);
        data.setPhaseNumber(weekID);

        itemsData.add(data);
    }

    /**
     * Appends one session row for the cursor's current row and each row after it, so the caller
     * must have moved the cursor to the first row; images are set only in the designer section.
     */
    public void addSession(Cursor c, int tp_name_id){

        do{
            data = new DesignerData();
            int Session_Status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));

            data.setTp_name_id(tp_name_id);
            data.setHeader(SESSION_EMPTY);

            data.setAm(0);
            data.setPm(0);
            data.setSessionTypeID(c.getInt(c.getColumnIndex("Session_Type_ID")));
            data.setSessionStatusID(Session_Status_id);
            data.setSessionID(c.getInt(c.getColumnIndex("_id")));

            if (FRAG_SECTION == SECTION_TP_DESIGNER) {
                if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 1) {
                    data.setSessionImage(R.drawable.testing_session_icon_v2);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 2) {
                    data.setSessionImage(R.drawable.gym_session_icon_logging);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 3) {
                    data.setSessionImage(R.drawable.running_session_icon_v2);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 4) {
                    data.setSessionImage(R.drawable.recovery_session_icon_v2);
                } else {
                    data.setSessionImage(R.drawable.empty_icon_part_finished_tc);
                }

                // Status 0 gets resource 0, so no status image; a status with no branch here keeps
                // whatever default DesignerData gives.
                if (Session_Status_id == 0) {
                    data.setDesignerSessionStatusImage(0);
                } else if (Session_Status_id == 1) {
                    data.setDesignerSessionStatusImage(R.drawable.session_no_exercises);
                } else if (Session_Status_id == 3) {
                    data.setDesignerSessionStatusImage(R.drawable.session_editing);
                } else if (Session_Status_id == 4) {
                    data.setDesignerSessionStatusImage(R.drawable.session_finished);
                }
            }

            itemsData.add(data);

        }while(c.moveToNext());
    }

    /**
     * Looks up the session's type, then counts its child rows in that type's table: a gym session
     * with 5 GymSessions rows returns 5. A type outside 1 to 4 runs no count and returns 0.
     */
    public int getSessionWithExCount(int session_id){

        Cursor sessionCursor = db.db.rawQuery
                ("SELECT * FROM Sessions " +
                        "WHERE _id = " + session_id, null);
        sessionCursor.moveToFirst();

        int current_session_type_id = sessionCursor.getInt(sessionCursor.getColumnIndex("Session_Type_ID"));
        sessionCursor.close();

        Cursor countCursor = null;

        if (current_session_type_id == 1){
            countCursor = db.db.rawQuery
                    ("SELECT COUNT(*) FROM TestingSessions " +
                            "WHERE Session_ID = " + session_id, null);
        }
        else if (current_session_type_id == 2){
            countCursor = db.db.rawQuery
                    ("SELECT COUNT(*) FROM GymSessions " +
                            "WHERE Session_ID = " + session_id, null);
        }
        else if (current_session_type_id == 3){
            countCursor = db.db.rawQuery
                    ("SELECT COUNT(*) FROM RunningSessions " +
                            "WHERE Session_ID = " + session_id, null);
        }
        else if (current_session_type_id == 4){
            countCursor = db.db.rawQuery
                    ("SELECT COUNT(*) FROM RecoverySessions " +
                            "WHERE Session_ID = " + session_id, null);
        }

        int count = 0;
        if (countCursor != null && countCursor.getCount() > 0) {
            countCursor.moveToFirst();
            count = countCursor.getInt(0);
            countCursor.close();
        }
        return count;
    }

    /**
     * When the session has exercises, the change is handed to DialogFragExAlreadyExist with the
     * target type (MS_SESSION_TYPE_ID - 2); otherwise the type is written and the row rebuilt. The
     * stored status follows the type, while session_status_id picks only the status image: (p, 4,
     * EMPTY_SESSION) stores gym with status 1 and the no-exercises image.
     */
    public void replaceSession(int position, final int MS_SESSION_TYPE_ID, int session_status_id){

        final int session_id = itemsData.get(position).getSessionID();

        if (getSessionWithExCount(session_id) > 0){

            final FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
            DialogFragExAlreadyExist dialogFragExAlreadyExist = DialogFragExAlreadyExist.newInstance(session_id, MS_SESSION_TYPE_ID-2, position, FRAG_SECTION, "");
            dialogFragExAlreadyExist.setTargetFragment(manager.findFragmentById(R.id.container), DIALOG_FRAGMENT);
            dialogFragExAlreadyExist.show(manager, "dialogExAlreadyExist");
        }
        else{

            if (MS_SESSION_TYPE_ID-2 == SESSION_EMPTY){
                db.updateSessionTypeID(session_id, MS_SESSION_TYPE_ID-2, NO_SESSION);
                SESSION_STATUS = NO_SESSION;
            }
            else{
                db.updateSessionTypeID(session_id, MS_SESSION_TYPE_ID-2, EMPTY_SESSION);
                SESSION_STATUS = EMPTY_SESSION;
            }

            DesignerData data = new DesignerData();

            data.setTp_name_id(itemsData.get(position).getTp_name_id());
            data.setHeader(0);
            data.setAm(0);
            data.setPm(0);
            data.setSessionTypeID(MS_SESSION_TYPE_ID-2);
            data.setSessionStatusID(SESSION_STATUS);
            data.setSessionID(itemsData.get(position).getSessionID());

            if (MS_SESSION_TYPE_ID-2 == 1){
                data.setSessionImage(R.drawable.testing_session_icon_v2);
            }
            else if (MS_SESSION_TYPE_ID-2 == 2){
                data.setSessionImage(R.drawable.gym_session_icon_logging);
            }
            else if (MS_SESSION_TYPE_ID-2 == 3){
                data.setSessionImage(R.drawable.running_session_icon_v2);
            }
            else if (MS_SESSION_TYPE_ID-2 == 4){
                data.setSessionImage(R.drawable.recovery_session_icon_v2);
            }
            else{
                data.setSessionImage(R.drawable.empty_icon_part_finished_tc);
            }

            if (session_status_id == 0){
                data.setDesignerSessionStatusImage(0);
            }
            else if (session_status_id == 1){
                data.setDesignerSessionStatusImage(R.drawable.session_no_exercises);
            }
            else if (session_status_id == 3){
                data.setDesignerSessionStatusImage(R.drawable.session_editing);
            }
            else if (session_status_id == 4){
                data.setDesignerSessionStatusImage(R.drawable.session_finished);
            }

            itemsData.set(position, data);

            notifyItemChanged(position);
        }
    }


    /**
     * Rebuilds one session row from the given type and status without writing to the database; the
     * caller stores them first, as the paste code does.
     */
    public void updateTPSession(int session_type_id, int position, int tp_name_id, int session_status_id){

        DesignerData data = new DesignerData();

        data.setTp_name_id(tp_name_id);
        data.setHeader(0);
        data.setAm(0);
        data.setPm(0);
        data.setSessionTypeID(session_type_id);
        data.setSessionStatusID(session_status_id);
        data.setSessionID(itemsData.get(position).getSessionID());

        if (session_type_id == 1){
            data.setSessionImage(R.drawable.testing_session_icon_v2);
        }
        else if (session_type_id == 2){
            data.setSessionImage(R.drawable.gym_session_icon_logging);
        }
        else if (session_type_id == 3){
            data.setSessionImage(R.drawable.running_session_icon_v2);
        }
        else if (session_type_id == 4){
            data.setSessionImage(R.drawable.recovery_session_icon_v2);
        }
        else{
            data.setSessionImage(R.drawable.empty_icon_part_finished_tc);
        }

        if (session_status_id == 0){
            data.setDesignerSessionStatusImage(0);
        }
        else if (session_status_id == 1){
            data.setDesignerSessionStatusImage(R.drawable.session_no_exercises);
        }
        else if (session_status_id == 3){
            data.setDesignerSessionStatusImage(R.drawable.session_editing);
        }
        else if (session_status_id == 4){
            data.setDesignerSessionStatusImage(R.drawable.session_finished);
        }

        itemsData.set(position, data);

        notifyItemChanged(position);
    }

    /**
     * Writes the new type without checking for exercises, then rebuilds the row with
     * status-and-type images; the row keeps the passed session_status_id while SESSION_STATUS
     * records the stored one.
     */
    public void removeSession(int position, int MS_SESSION_TYPE_ID, int session_status_id){

        int session_id = itemsData.get(position).getSessionID();

        int session_type_id = MS_SESSION_TYPE_ID-2;

        if (MS_SESSION_TYPE_ID-2 == SESSION_EMPTY){
            db.updateSessionTypeID(session_id, MS_SESSION_TYPE_ID-2, NO_SESSION);
            SESSION_STATUS = NO_SESSION;
        }
        else{
            db.updateSessionTypeID(session_id, MS_SESSION_TYPE_ID-2, EMPTY_SESSION);
            SESSION_STATUS = EMPTY_SESSION;
        }

        DesignerData data = new DesignerData();

        data.setTp_name_id(itemsData.get(position).getTp_name_id());
        data.setHeader(0);
        data.setAm(0);
        data.setPm(0);
        data.setSessionTypeID(session_type_id);
        data.setSessionStatusID(session_status_id);
        data.setSessionID(itemsData.get(position).getSessionID());

        if (session_status_id == 0){ // Session Does Not Exist
            data.setSessionImage(R.drawable.empty_icon_part_finished_tc);
        }
        else if (session_status_id == 1){ // Empty Session
            if (session_type_id == 1){
                data.setSessionImage(R.drawable.testing_session_icon_part_finished_tc);
            }
            else if (session_type_id == 2){
                data.setSessionImage(R.drawable.gym_session_icon_part_finished_tc);
            }
            else if (session_type_id == 3){
                data.setSessionImage(R.drawable.running_session_icon_part_finished_tc);
            }
            else if (session_type_id == 4){
                data.setSessionImage(R.drawable.recovery_session_icon_part_finished_tc);
            }
        }
        else if (session_status_id == 2){ // Session Editing
            if (session_type_id == 1){
                data.setSessionImage(R.drawable.testing_session_icon_tc_editing);
            }
            else if (session_type_id == 2){
                data.setSessionImage(R.drawable.gym_session_icon_tc_editing);
            }
            else if (session_type_id == 3){
                data.setSessionImage(R.drawable.running_session_icon_tc_editing);
            }
            else if (session_type_id == 4){
                data.setSessionImage(R.drawable.recovery_session_icon_tc_editing);
            }
        }
        else if (session_status_id == 3){
            // Status 3 uses the logging icons and status 4 the complete icons; a session type
            // outside 1 to 4 with a nonzero status gets no image here.
            if (session_type_id == 1){
                data.setSessionImage(R.drawable.testing_session_icon_logging);
            }
            else if (session_type_id == 2){
                data.setSessionImage(R.drawable.gym_session_icon_logging);
            }
            else if (session_type_id == 3){
                data.setSessionImage(R.drawable.running_session_icon_logging);
            }
            else if (session_type_id == 4){
                data.setSessionImage(R.drawable.recovery_session_icon_logging);
            }
        }
        else if (session_status_id == 4){
            if (session_type_id == 1){
                data.setSessionImage(R.drawable.testing_session_icon_complete);
            }
            else if (session_type_id == 2){
                data.setSessionImage(R.drawable.gym_session_icon_complete);
            }
            else if (session_type_id == 3){
                data.setSessionImage(R.drawable.running_session_icon_complete);
            }
            else if (session_type_id == 4){
                data.setSessionImage(R.drawable.recovery_session_icon_complete);
            }
        }


        itemsData.set(position, data);

        notifyItemChanged(position);
    }

    /**
     * Appends a header for the phase marked Current_Inserted; its number is the program's phase
     * count, so a newly added fourth phase shows 4. The caller passes the current list size, which
     * is the new row's index.
     */
    public void addPhaseHeader(int position){

        Cursor c = db.db.rawQuery
                ("SELECT * FROM Phases " +
                        "WHERE Current_Inserted = 'True'", null);
        c.moveToFirst();

        Cursor c1 = db.db.rawQuery
                ("SELECT COUNT(*) FROM Phases " +
                        "WHERE Training_Program_Name_ID = " + c.getInt(c.getColumnIndex("Training_Program_Name_ID")), null);
        c1.moveToFirst();

        Cursor c2 = db.db.rawQuery
                ("SELECT COUNT(*) FROM Weeks " +
                        "WHERE Phase_Name_ID = " + c.getInt(c.getColumnIndex("_id")), null);
        c2.moveToFirst();

        DesignerData data = new DesignerData();

        data.setHeader(TYPE_PHASE);
        data.setTp_name_id(c.getInt(c.getColumnIndex("Training_Program_Name_ID")));
        data.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        data.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
        data.setPhaseNumber(c1.getInt(0));
        data.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));

        itemsData.add(data);

        notifyItemInserted(position);

        c.close();
        c1.close();
        c2.close();

    }

    /**
     * Appends a week header and announces it at the given position, which callers set to the list
     * size before the append.
     */
    public void addWeekHeader(int position, int weekNumber){

        DesignerData data = new DesignerData();

        data.setHeader(TYPE_SESSIONS);
        data.setPhaseNumber(weekNumber);


        itemsData.add(data);

        notifyItemInserted(position);

    }

    /**
     * Same as addSession(Cursor, int), but the FRAG_SECTION parameter, not the field, decides
     * whether images are set, and each appended row is announced with
     * notifyItemInserted(position).
     */
    public void addSession(int tp_name_id, int FRAG_SECTION, Cursor c, int position){

        do{

        DesignerData data = new DesignerData();

        int Session_Status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));

            data.setTp_name_id(tp_name_id);
            data.setHeader(SESSION_EMPTY);

            data.setAm(0);
            data.setPm(0);
            data.setSessionTypeID(c.getInt(c.getColumnIndex("Session_Type_ID")));
            data.setSessionStatusID(Session_Status_id);
            data.setSessionID(c.getInt(c.getColumnIndex("_id")));

            if (FRAG_SECTION == SECTION_TP_DESIGNER) {
                if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 1) {
                    data.setSessionImage(R.drawable.testing_session_icon_v2);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 2) {
                    data.setSessionImage(R.drawable.gym_session_icon_logging);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 3) {
                    data.setSessionImage(R.drawable.running_session_icon_v2);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 4) {
                    data.setSessionImage(R.drawable.recovery_session_icon_v2);
                } else {
                    data.setSessionImage(R.drawable.empty_icon_part_finished_tc);
                }

                if (Session_Status_id == 0) {
                    data.setDesignerSessionStatusImage(0);
                } else if (Session_Status_id == 1) {
                    data.setDesignerSessionStatusImage(R.drawable.session_no_exercises);
                } else if (Session_Status_id == 3) {
                    data.setDesignerSessionStatusImage(R.drawable.session_editing);
                } else if (Session_Status_id == 4) {
                    data.setDesignerSessionStatusImage(R.drawable.session_finished);
                }
            }

            itemsData.add(data);

            notifyItemInserted(position);

        }while(c.moveToNext());
    }

    /**
     * Appends one row for the cursor's current session and always sets the designer images,
     * whatever the section; used by Duplicate for each copied session.
     */
    public void addSingleSession(int tp_name_id, Cursor c, int position){

        DesignerData data = new DesignerData();

        int Session_Status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));

        data.setTp_name_id(tp_name_id);
        data.setHeader(SESSION_EMPTY);

        data.setAm(0);
        data.setPm(0);
        data.setSessionTypeID(c.getInt(c.getColumnIndex("Session_Type_ID")));
        data.setSessionStatusID(Session_Status_id);
        data.setSessionID(c.getInt(c.getColumnIndex("_id")));

        if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 1) {
            data.setSessionImage(R.drawable.testing_session_icon_v2);
        } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 2) {
            data.setSessionImage(R.drawable.gym_session_icon_logging);
        } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 3) {
            data.setSessionImage(R.drawable.running_session_icon_v2);
        } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 4) {
            data.setSessionImage(R.drawable.recovery_session_icon_v2);
        } else {
            data.setSessionImage(R.drawable.empty_icon_part_finished_tc);
        }

        if (Session_Status_id == 0) {
            data.setDesignerSessionStatusImage(0);
        } else if (Session_Status_id == 1) {
            data.setDesignerSessionStatusImage(R.drawable.session_no_exercises);
        } else if (Session_Status_id == 3) {
            data.setDesignerSessionStatusImage(R.drawable.session_editing);
        } else if (Session_Status_id == 4) {
            data.setDesignerSessionStatusImage(R.drawable.session_finished);
        }

        itemsData.add(data);

        notifyItemInserted(position);
    }


    /**
     * Rebuilds a phase header from the database after an edit; the displayed number becomes
     * Sequence_ID, and the program's Start_Date is stored as the row's date.
     */
    public void updatePhase(int section_name_id, int position) {

            Cursor c = db.db.rawQuery
                    ("SELECT * FROM Phases " +
                            "WHERE [_id] = " + section_name_id, null);
            c.moveToFirst();

            Cursor c2 = db.db.rawQuery
                    ("SELECT COUNT(*) FROM Weeks " +
                            "WHERE Phase_Name_ID = " + section_name_id, null);
            c2.moveToFirst();

            Cursor c1 = db.db.rawQuery
                    ("SELECT * FROM TrainingProgramNames " +
                            "WHERE [_id] = " + c.getInt(c.getColumnIndex("Training_Program_Name_ID")), null);
            c1.moveToFirst();

            String startDateString = c1.getString(c1.getColumnIndex("Start_Date"));

            DesignerData data = new DesignerData();

            data.setHeader(TYPE_PHASE);
            data.setTp_name_id(c.getInt(c.getColumnIndex("Training_Program_Name_ID")));
            data.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
            data.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
            data.setPhaseNumber(c.getInt(c.getColumnIndex("Sequence_ID"))); // currently using sequence to order the phases
            data.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));
            data.setDate(startDateString);

            itemsData.set(position, data);

            notifyItemChanged(position);

    }

    /**
     * Updates the existing row object in place, storing Week_Name in the phase name field, then
     * rebinds that row.
     */
    public void updateWeek(int section_name_id, int position) {

        Cursor c = db.db.rawQuery
                ("SELECT * FROM Weeks " +
                        "WHERE [_id] = " + section_name_id, null);
        c.moveToFirst();

        DesignerData data = itemsData.get(position);

        data.setPhaseName(c.getString(c.getColumnIndex("Week_Name")));

        itemsData.set(position, data);

        notifyItemChanged(position);

    }




    /**
     * Phase header views, looked up once per holder so binding does no view searches.
     */
    class HeaderHolder extends RecyclerView.ViewHolder{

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

    /**
     * Week header views: the colored row background and the "W" label.
     */
    class WeekHeaderHolder extends RecyclerView.ViewHolder{

        RelativeLayout weekHeaderRL;
        TextView weekHeaderTV;

        public WeekHeaderHolder(View itemView) {
            super(itemView);
            weekHeaderRL = (RelativeLayout) itemView.findViewById(R.id.weekHeaderRL);
            weekHeaderTV = (TextView) itemView.findViewById(R.id.weekHeaderTV);
        }
    }

    /**
     * Session box views; the designer binds sessionStatusIV and the calendar binds
     * loggingSessionStatusIV and the date labels.
     */
    class BoxHolder extends RecyclerView.ViewHolder{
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
}
