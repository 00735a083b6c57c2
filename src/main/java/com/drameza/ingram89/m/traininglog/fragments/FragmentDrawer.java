/*
 * The fragment builds the drawer list from getMenu and registers itself as the adapter's
 * DrawerCallbacks. A tap comes back through onNavigationDrawerItemSelected into selectItem, which
 * highlights the row, closes the drawer and forwards the position to the activity. setup must be
 * called with the activity's DrawerLayout and Toolbar before resetActionBar is used, because that
 * method relies on the stored toggle and layout; selectItem instead checks the layout for null.
 * Other screens call resetActionBar to swap between the drawer icon and an Up arrow.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drameza.ingram89.m.traininglog.DrawerCallbacks;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.adapters.AdapterDrawer;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation drawer: row 0 title, rows 1-4 and 6 the top-level screens, row 5 a divider. The
 * chosen row goes on to the activity's DrawerCallbacks.
 */
public class FragmentDrawer extends Fragment implements DrawerCallbacks {

    /**
     * The host activity, cast in onAttach; it receives every selected position.
     */
    private DrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private AdapterDrawer mAdapter;

    public FragmentDrawer() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement DrawerCallbacks.
        mCallbacks = (DrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.drawerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter with a fresh menu list is built each time the view is created.
        mAdapter = new AdapterDrawer(getActivity(), getMenu());
        mAdapter.setNavigationDrawerCallbacks(this);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Builds one item per title, in titles order, so a list position equals the index in titles;
     * for example, position 2 is "My Training Programs". Adding or reordering titles shifts every
     * position the activity receives. Every item shares the same two icons.
     */
    public List<DesignerData> getMenu() {
        String[] titles = {"Training Log", "Calendar", "My Training Programs", "Progress", "Goals", "", "Settings"};
        List<DesignerData> items = new ArrayList<>();
        for (String title : titles) {
            DesignerData item = new DesignerData();
            item.title = title;
            item.iconId = R.drawable.drawer_icon;
            item.iconSelectedId = R.drawable.drawer_icon_selected;
            items.add(item);
        }
        return items;
    }

    public void setup(DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, 0, 0);
        // The toggle calls this listener only while its drawer indicator is disabled, that is,
        // after resetActionBar has shown the Up arrow; it pops the top back-stack entry.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Matches the toggle's icon to the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    public void selectItem(int position) {
        mAdapter.selectPosition(position);
        // The null check lets selection work before setup has been called; the activity callback
        // still fires.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Adapter taps go through selectItem, so they highlight the row, close the drawer and
        // notify the activity exactly as a programmatic selection does.
        selectItem(position);
    }

    /**
     * childAction shows the Up arrow, which pops the back stack, in place of the drawer toggle;
     * drawerLockMode is the DrawerLayout lock mode (0 unlocked, 1 locked closed).
     */
    public void resetActionBar(boolean childAction, int drawerLockMode) {
        if (childAction) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
        // The lock mode is applied in both branches, so a child screen that passes
        // LOCK_MODE_LOCKED_CLOSED also stops the drawer from being swiped open.
        mDrawerLayout.setDrawerLockMode(drawerLockMode);
    }
}
