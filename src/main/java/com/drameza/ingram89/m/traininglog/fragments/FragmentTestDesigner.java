/*
 * Edits the list of tests in one testing session and writes it back when the fragment stops.
 * onActivityCreated reads the session status into FINISHED and counts the session's rows in
 * sessionsTable(). It then either shows the empty hint or calls setupRV, which wraps the adapter
 * from buildRows for drag and swipe. myData and the scratch field data are shared with the hook
 * methods that subclasses override. In onStop, updateDB deletes rows no longer in myData and
 * renumbers the rest; unless the session is finished, updateSessionStatus then marks it empty or
 * editing from the remaining count.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.TestDesignerAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.ArrayList;

/**
 * Testing session designer, the testing twin of FragmentRunningDesigner: the session's tests by
 * category (title / header / item rows), drag within a category, swipe to remove. Changes are
 * written to TestingSessions in onStop. FragmentRecoveryDesigner reuses it through the
 * sessionsTable / designerTitle / picker / buildRows / updateDB hooks.
 */
public class FragmentTestDesigner extends Fragment {
    /**
     * View types of myData rows: a category title, a sub-header inside Body Composition, and a
     * test row. Only type 2 rows stand for TestingSessions rows.
     */
    private static final int ITEM_VIEW_TYPE_SECTION_TITLE = 0;
    private static final int ITEM_VIEW_TYPE_SECTION_HEADER = 1;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM = 2;
    /**
     * Package-visible so that subclasses' newInstance writes the same keys: session id, session
     * type id, current date string and section.
     */
    static final String ARG_PARAM1 = "param1";
    static final String ARG_PARAM2 = "param2";
    static final String ARG_PARAM3 = "param3";
    static final String ARG_PARAM4 = "param4";
    AssetHelper db;
    /**
     * Created only in setupRV, so it stays null for an empty session. buildRows appends to it, and
     * the adapter it returns shows this same list.
     */
    ArrayList<DesignerData> myData;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mWrappedAdapter;
    LinearLayout addDescLL;
    /**
     * Scratch holder for the row being built, reused by addTestHeader, addTests and a subclass's
     * buildRows.
     */
    DesignerData data;
    Button sessCompleteBtn;
    /**
     * True when Sessions.Session_Status_ID equals SESSION_FINISHED. setIsFinished refreshes it
     * after each status change made here.
     */
    Boolean FINISHED = false;
    private String currentDate;
    int sessionID;
    private int session_type_id;
    /**
     * Which screen opened the designer. It is compared with SECTION_TRAINING_CALENDAR (0) and
     * SECTION_TP_DESIGNER (4) to pick the button's behaviour.
     */
    private int SECTION;
    /**
     * Session_Status_ID values this class writes to Sessions: 1 empty, 2 editing, 3 finished.
     */
    private int EMPTY_SESSION = 1;
    private int SESSION_EDITING = 2;
    private int SESSION_FINISHED = 3;
    int SECTION_TRAINING_CALENDAR = 0;
    int SECTION_TP_DESIGNER = 4;

    public static FragmentTestDesigner newInstance(int param1, int param2, String param3, int param4) {
        FragmentTestDesigner fragment = new FragmentTestDesigner();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM1);
            session_type_id = getArguments().getInt(ARG_PARAM2);
            currentDate = getArguments().getString(ARG_PARAM3);
            SECTION = getArguments().getInt(ARG_PARAM4);
        }
        // Without this, onCreateOptionsMenu is not called and the add action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same views as the running designer
        return inflater.inflate(R.layout.fragment_running_designer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(designerTitle());
        db = new AssetHelper(getActivity());
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.runningDesignerRV);
        addDescLL = (LinearLayout) getActivity().findViewById(R.id.addDescLL);
        sessCompleteBtn = (Button) getActivity().findViewById(R.id.sessionCompleteBtn);

        // FINISHED must be read before setupSessionCompleteBtn, which picks the Resume or Finished
        // behaviour from it.
        setIsFinished();

        // Only the row count in sessionsTable() decides between the list and the empty hint, so a
        // subclass's table is counted the same way.
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM " + sessionsTable() + " WHERE Session_ID = ?", new String[]{"" + sessionID});
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        if (count > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            addDescLL.setVisibility(View.GONE);
            setupRV();
            sessCompleteBtn.setVisibility(View.VISIBLE);
            setupSessionCompleteBtn();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            addDescLL.setVisibility(View.VISIBLE);
            sessCompleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_session_designer, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_ex:
                // The picker replaces this fragment and goes on the back stack. Leaving calls
                // onStop, which saves the edits first. Coming back with Back runs
                // onActivityCreated again, so the list is rebuilt from the database, including
                // rows the picker added.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment picker = picker();
                transaction.replace(R.id.container, picker, picker.getClass().getSimpleName());
                transaction.addToBackStack(null);
                transaction.commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    String sessionsTable() {
        return "TestingSessions";
    }

    String designerTitle() {
        return "Testing Targets";
    }

    /** The screen the add action opens to pick what goes into the session. */
    Fragment picker() {
        return FragmentTestsP1.newInstance(sessionID);
    }

    public void setupSessionCompleteBtn() {
        final Button btn = sessCompleteBtn;

        // From the calendar, the button marks the session finished and opens FragmentLoggingDay
        // for it. From the program designer, it switches between finished and editing. With any
        // other SECTION the button gets no listener.
        if (SECTION == SECTION_TRAINING_CALENDAR) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.updateSessionStatus(sessionID, SESSION_FINISHED);
                    setIsFinished();
                    Toast.makeText(getActivity(), "Workout started!", Toast.LENGTH_SHORT).show();

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.container, FragmentLoggingDay.newInstance(sessionID, session_type_id, currentDate), "FragLoggingDay");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        } else if (SECTION == SECTION_TP_DESIGNER) {
            if (FINISHED) {
                btn.setText("Resume");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        db.updateSessionStatus(sessionID, SESSION_EDITING);
                        setIsFinished();
                        btn.setText("Finished");
                        Toast.makeText(getActivity(), "Workout resumed!", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                btn.setText("Finished");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        db.updateSessionStatus(sessionID, SESSION_FINISHED);
                        setIsFinished();
                        Toast.makeText(getActivity(), "Workout finished!", Toast.LENGTH_SHORT).show();
                        // Popping the back stack leaves the designer, and its onStop then saves
                        // the list.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }
        }
    }

    public void setIsFinished() {
        // A Sessions row with this id must exist, since the result of moveToFirst is not checked
        // before getInt.
        Cursor c = db.db.rawQuery("SELECT Session_Status_ID FROM Sessions WHERE _id = ?", new String[]{"" + sessionID});
        c.moveToFirst();
        FINISHED = c.getInt(0) == SESSION_FINISHED;
        c.close();
    }

    public void setupRV() {
        // The order matters here. The managers are created first, then buildRows fills myData. The
        // adapter is wrapped first for drag and then for swipe, and the wrapped adapter is set on
        // the list before the managers attach.
        mLayoutManager = new LinearLayoutManager(getActivity());

        // touch guard manager  (this class is required to suppress scrolling while drag-n-drop animations are running)
        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z3_9));

        // swipe manager
        mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

        // A new list on each call, so rows never pile up when the view is rebuilt.
        myData = new ArrayList<DesignerData>();
        RecyclerView.Adapter myItemAdapter = buildRows();

        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter);      // wrap for dragging
        mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mWrappedAdapter);      // wrap for swiping

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        mRecyclerView.setItemAnimator(animator);

        if (!supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
            mRecyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z1_9)));
        }
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));

        // priority: TouchActionGuard > Swipe > DragAndDrop
        mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
    }

    @Override
    public void onPause() {
        // The drag manager exists only after setupRV, which runs exactly when the list is made
        // visible, so an empty session skips cancelDrag.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerViewDragDropManager.cancelDrag();
        }

        // Focus is moved onto dummyET, away from whichever view held it, before the fragment
        // pauses.
        EditText et = (EditText) getActivity().findViewById(R.id.dummyET);
        et.requestFocus();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Managers are released first, then the RecyclerView's animator and adapter, then the
        // wrapper chain. Each reference is set to null so that a recreated view starts again from
        // setupRV.
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        if (mRecyclerViewSwipeManager != null) {
            mRecyclerViewSwipeManager.release();
            mRecyclerViewSwipeManager = null;
        }

        if (mRecyclerViewTouchActionGuardManager != null) {
            mRecyclerViewTouchActionGuardManager.release();
            mRecyclerViewTouchActionGuardManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mLayoutManager = null;

        super.onDestroyView();
    }

    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Fills myData with the session's rows and returns the adapter that shows them.
     */
    RecyclerView.Adapter buildRows() {
        // Body composition tests are listed under their General / Girth / Skinfold headers
        Cursor c = getTestCursor("Body_Composition");
        // This cursor only checks that some body composition test exists. The rows are listed
        // through the General, Girth and Skinfold queries, each under its own header.
        if (c.getCount() > 0) {
            addTestHeader(ITEM_VIEW_TYPE_SECTION_TITLE, "Body Composition");
            String[] bodyCompDBArray = {"General", "Girth", "Skinfold"};
            for (int i = 0; i < bodyCompDBArray.length; i++) {
                Cursor c1 = getTestCursor(bodyCompDBArray[i]);
                if (c1.getCount() > 0) {
                    addTestHeader(ITEM_VIEW_TYPE_SECTION_HEADER, bodyCompDBArray[i]);
                    addTests(c1);
                }
                c1.close();
            }
        }
        c.close();

        // testsDBArray holds Tests column names and testsNameArray their display titles, matched
        // by index.
        String[] testsDBArray = {"Flexibility", "Agility", "Max_Power", "Max_Strength", "Sprint", "Local_Muscular_Endurance", "Anaerobic", "Aerobic"};
        String[] testsNameArray = {"Flexibility", "Agility", "Max Power", "Max Strength", "Sprint", "Local Muscular Endurance", "Anaerobic", "Aerobic"};
        // Each category is queried on its own, so a test flagged in two columns appears under both
        // titles.
        for (int i = 0; i < testsDBArray.length; i++) {
            c = getTestCursor(testsDBArray[i]);
            if (c.getCount() > 0) {
                addTestHeader(ITEM_VIEW_TYPE_SECTION_TITLE, testsNameArray[i]);
                addTests(c);
            }
            c.close();
        }
        return new TestDesignerAdapter(getActivity(), myData);
    }

    /**
     * The session's tests flagged in the given Tests column, in session order.
     */
    public Cursor getTestCursor(String testColumn) {
        // testColumn is pasted into the SQL as a column name; in this class it only ever comes
        // from the fixed arrays in buildRows. The Test_Session_Ex_ID alias exposes the
        // TestingSessions row id next to the Tests columns.
        return db.db.rawQuery("SELECT [Tests].*, [TestingSessions].[_id] AS [Test_Session_Ex_ID] " +
                "FROM [Tests] INNER JOIN [TestingSessions] ON [TestingSessions].[Test_ID] = [Tests].[_id] " +
                "WHERE [TestingSessions].[Session_ID] = ? AND [" + testColumn + "] = 1 " +
                "ORDER BY [TestingSessions].[Sequence_ID]", new String[]{"" + sessionID});
    }

    public void addTestHeader(int viewType, String headingName) {
        data = new DesignerData();
        // Ids follow list position at insertion, counting headers and tests alike.
        data.setId(myData.size());
        data.setViewType(viewType);
        data.setHeadingName(headingName);
        myData.add(data);
    }

    public void addTests(Cursor c) {
        while (c.moveToNext()) {
            data = new DesignerData();
            data.setId(myData.size());
            // can be swiped both left and right
            data.setSwipeReactionType(131074);
            data.setViewType(ITEM_VIEW_TYPE_SECTION_ITEM);
            // TestingSessions row id, as AssetHelper's updateTestSession / deleteFromTestingSession take it
            data.setTestID(c.getInt(c.getColumnIndex("Test_Session_Ex_ID")));
            data.setTestRowName(c.getString(c.getColumnIndex("Test_Name")));
            myData.add(data);
        }
    }

    public void updateSessionStatus(int session_id) {
        // Runs after updateDB, so it counts what is left: any rows give SESSION_EDITING (2), and
        // none gives EMPTY_SESSION (1).
        Cursor c1 = db.db.rawQuery("SELECT COUNT(*) FROM " + sessionsTable() + " WHERE Session_ID = ?", new String[]{"" + session_id});
        c1.moveToFirst();
        int count = c1.getInt(0);
        c1.close();
        if (count > 0) {
            db.updateSessionStatus(session_id, SESSION_EDITING);
        } else {
            db.updateSessionStatus(session_id, EMPTY_SESSION);
        }
    }

    /**
     * Deletes the tests swiped away and renumbers each category's tests in list order.
     */
    public void updateDB() {
        if (myData == null) {
            return;
        }
        // Stored rows missing from myData were swiped away, and deleteIfNotPresent removes them.
        Cursor testCursor = db.db.rawQuery("SELECT _id FROM TestingSessions WHERE Session_ID = ?", new String[]{"" + sessionID});
        while (testCursor.moveToNext()) {
            deleteIfNotPresent(testCursor.getInt(0));
        }
        testCursor.close();

        // Numbering restarts at 1 after every title or header row. For example, rows Title, a, b,
        // Header, c get a = 1, b = 2 and c = 1.
        int sequence_id = 1;
        for (int i = 0; i < myData.size(); i++) {
            if (myData.get(i).getViewType() == ITEM_VIEW_TYPE_SECTION_ITEM) {
                db.updateTestSession(myData.get(i).getTestID(), sequence_id);
                sequence_id++;
            } else {
                sequence_id = 1;
            }
        }
    }

    public void deleteIfNotPresent(int test_session_ex_id) {
        for (int i = 0; i < myData.size(); i++) {
            // Only item rows are compared, since title and header rows carry no test id.
            if (myData.get(i).getViewType() == ITEM_VIEW_TYPE_SECTION_ITEM && myData.get(i).getTestID() == test_session_ex_id) {
                return;
            }
        }
        db.deleteFromTestingSession(test_session_ex_id);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving runs on every stop, including when the picker replaces this screen, so the picker
        // and the rebuilt list start from the saved rows.
        updateDB();
        // A finished session keeps its status; otherwise it becomes empty or editing from the
        // saved row count.
        if (!FINISHED) {
            updateSessionStatus(sessionID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires MainActivity as host; a null tracker skips the hit.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
