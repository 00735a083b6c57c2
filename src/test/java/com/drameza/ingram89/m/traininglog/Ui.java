package com.drameza.ingram89.m.traininglog;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

/** Test helper: starts MainActivity, taps views and reads the app's database. */
public class Ui {

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Turns the screen: saves the activity's state and starts a new MainActivity from it. */
    public static MainActivity rotate(MainActivity activity) {
        Bundle state = new Bundle();
        // This saves the state as a real configuration change would, and the new activity receives
        // it through setup(state) so its fragments are restored.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        idle();
        return rotated;
    }

    public static void idle() {
        // Queued main-thread work, such as fragment transactions and click handlers, runs only
        // when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment screen(MainActivity activity) {
        // This returns null when nothing is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The drawer's list of rows. */
    public static RecyclerView drawer(MainActivity activity) {
        // The drawer fragment's root view must itself be the RecyclerView, or the cast fails.
        return (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer).getView();
    }

    /** Lays the list out on a 1080 px wide screen, tall enough for every row. */
    public static void layout(RecyclerView list) {
        // AT_MOST lets the list grow to its content height, so every row gets a ViewHolder. Any
        // rows below 20000 px would not be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Lays the list out and taps the row at the adapter position. */
    public static void clickRow(RecyclerView list, int position) {
        layout(list);
        // The holder is null when the position is not laid out or is beyond the adapter, and then
        // this throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Sends one touch event at (x, y) of the list. */
    public static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the meta state is 0. Callers must send DOWN
        // before MOVE and UP themselves.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so nothing may keep a reference to it.
        event.recycle();
    }

    /** The first column of the first row of the query, as text (null when there is no row). */
    public static String query(MainActivity activity, String sql, String... args) {
        // Each call opens its own helper.
        AssetHelper helper = new AssetHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The cursor closes at the end of the try, before the finally closes the helper.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // Aggregates come back as text, for example COUNT(*) gives "4", and callers parse them
            // when they need a number.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            helper.close();
        }
    }
}
