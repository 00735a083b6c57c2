/*
 * Reuses FragmentTestDesigner's screen for a recovery session by overriding its hooks.
 * sessionsTable and designerTitle switch the table and the title, and picker opens
 * FragmentRecoveryEx. buildRows fills the inherited myData from RecoverySessions joined with
 * RecoveryExercises in Sequence_ID order. updateDB and deleteIfNotPresent write the list back when
 * the parent's onStop calls them. The rows are flat, with no title or header rows, so a row's
 * position maps straight to its sequence number.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.drameza.ingram89.m.traininglog.adapters.RecoveryDesignerAdapter;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

/**
 * Recovery session designer: the session's recovery exercises with their target duration, drag to
 * reorder, swipe to remove. The screen, its menu, button and lifecycle are FragmentTestDesigner's;
 * this class gives the RecoverySessions rows, the picker and how changes are written in onStop.
 */
public class FragmentRecoveryDesigner extends FragmentTestDesigner {

    /**
     * Takes the same four arguments as the parent, under the parent's keys, so the parent's
     * onCreate reads them: session id, session type id, date string and section.
     */
    public static FragmentRecoveryDesigner newInstance(int param1, int param2, String param3, int param4) {
        FragmentRecoveryDesigner fragment = new FragmentRecoveryDesigner();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String sessionsTable() {
        return "RecoverySessions";
    }

    @Override
    String designerTitle() {
        return "Recovery Targets";
    }

    @Override
    Fragment picker() {
        return FragmentRecoveryEx.newInstance(sessionID);
    }

    @Override
    RecyclerView.Adapter buildRows() {
        Cursor c = db.db.rawQuery("SELECT [RecoverySessions].*, [RecoveryExercises].[Recovery_Exercise] " +
                "FROM [RecoveryExercises] INNER JOIN [RecoverySessions] " +
                "ON [RecoverySessions].[Recovery_Exercise_ID] = [RecoveryExercises].[_id] " +
                "WHERE [RecoverySessions].[Session_ID] = ? ORDER BY [RecoverySessions].[Sequence_ID]", new String[]{"" + sessionID});
        while (c.moveToNext()) {
            data = new DesignerData();
            // Each row's id is its position at insertion (0, 1, 2 …), so ids are distinct within
            // the list.
            data.setId(myData.size());
            // can be swiped both left and right
            data.setSwipeReactionType(131074);
            // The RecoverySessions row id, not the exercise id, is what updateDB and
            // deleteIfNotPresent match and write.
            data.setRecoverySessionExID(c.getInt(c.getColumnIndex("_id")));
            data.setRecoveryExName(c.getString(c.getColumnIndex("Recovery_Exercise")));
            data.setRecoveryTargetDuration(c.getInt(c.getColumnIndex("Target_Duration")));
            myData.add(data);
        }
        c.close();
        return new RecoveryDesignerAdapter(getActivity(), myData, sessionID);
    }

    /**
     * Deletes the exercises swiped away and saves the list order and the target durations.
     */
    @Override
    public void updateDB() {
        // myData is created only in the parent's setupRV, which runs only for a non-empty session.
        // For an empty session it stays null and nothing is written.
        if (myData == null) {
            return;
        }
        // A stored row whose id no longer appears in myData was swiped away, and is deleted.
        Cursor recoveryCursor = db.db.rawQuery("SELECT _id FROM RecoverySessions WHERE Session_ID = ?", new String[]{"" + sessionID});
        while (recoveryCursor.moveToNext()) {
            deleteIfNotPresent(recoveryCursor.getInt(0));
        }
        recoveryCursor.close();

        for (int i = 0; i < myData.size(); i++) {
            // Position i becomes Sequence_ID i + 1, so the stored order follows the list. For
            // example, three rows after a drag are renumbered 1, 2, 3 in their new order.
            db.updateRecoveryTarget(myData.get(i).getRecoverySessionExID(), i + 1, myData.get(i).getRecoveryTargetDuration());
        }
    }

    @Override
    public void deleteIfNotPresent(int recovery_session_ex_id) {
        // A linear scan for each stored row, so the whole update grows with the square of the
        // session's row count.
        for (int i = 0; i < myData.size(); i++) {
            if (myData.get(i).getRecoverySessionExID() == recovery_session_ex_id) {
                return;
            }
        }
        db.deleteFromRecoverySession(recovery_session_ex_id);
    }
}
