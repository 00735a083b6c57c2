/*
 * A dialog that picks the Monday on which a training program's week begins. On done, it reads the
 * date picker and moves the date to the Monday of that week. It then compares that Monday with a
 * reference week: the Start_Date of the TrainingProgramNames row with _id 1, or the current week's
 * Monday when that column is null. If the chosen Monday is earlier, a toast is shown and the
 * dialog stays open. Otherwise the program id and the Monday as "yyyy-MM-dd" go to the host, and
 * the dialog closes.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogFragChooseStart extends DialogFragment
		implements View.OnClickListener {

	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	/**
	 * Bundle keys: param1 carries the program name id sent back in the callback, and param2 fills
	 * the param2 field.
	 */
	private static final String ARG_PARAM2 = "param2";

	AssetHelper db;
	Communicator communicator;

	DatePicker startDate;
	Button cancelBtn,doneBtn;
	private int tp_name_id;
	private int param2;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment DialogFragChooseStart.
	 */
	public static DialogFragChooseStart newInstance(int param1, int param2) {
		DialogFragChooseStart fragment = new DialogFragChooseStart();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public DialogFragChooseStart() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			tp_name_id = getArguments().getInt(ARG_PARAM1);
			param2 = getArguments().getInt(ARG_PARAM2);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement Communicator.
		communicator = (Communicator) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // onClick reads its reference date through this helper's db field, so the helper must
        // exist before done can be tapped.
        db = new AssetHelper(getActivity());

		View view = inflater.inflate(R.layout.dialog_frag_choose_start_date, null);
		getDialog().setTitle("WEEK BEGINNING");

		startDate = (DatePicker) view.findViewById(R.id.datePicker2);

		cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		doneBtn = (Button) view.findViewById(R.id.doneBtn);

		cancelBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {

		if(v == cancelBtn) {
			dismiss();
		} else if(v == doneBtn){
			// Build a date string from the date picker
			String startDateString = startDate.getYear()+"-"+(startDate.getMonth()+1)+"-"+ startDate.getDayOfMonth();

			// Get the Monday of the selected week
			Calendar cal = Calendar.getInstance();
			// The same pattern parses the picker string and formats the results, so every string
			// that is compared or sent comes out zero-padded.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				cal.setTime(sdf.parse(startDateString));
			} catch (ParseException e) {
				// If parsing fails, cal keeps the current time, and the current week's Monday is
				// used instead.
				e.printStackTrace();
			}
			// Weeks run Monday to Sunday, whatever the locale's first day, so a Sunday gives
			// the Monday before it.
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			// Formatting drops the time of day, so the Monday that is compared and sent is a bare
			// date.
			String weekBeginningString = sdf.format(cal.getTime());

			// Check the start week is not before the training calendar start week
			String logQuery = "SELECT * FROM TrainingProgramNames WHERE _id = 1";
			// Reads the row with _id 1; moveToNext's result is not checked, so an empty table
			// makes getString throw.
			Cursor c = db.db.rawQuery(logQuery, null);
			c.moveToNext();
			String calStartDateString = c.getString(c.getColumnIndexOrThrow("Start_Date"));
			c.close();

			// With no Start_Date stored, the reference becomes the Monday of the current week
			// rather than a stored start.
			if(calStartDateString == null){
				// The same Monday-first rule applies, so on a Sunday the current week begins six
				// days earlier.
				Calendar cal1 = Calendar.getInstance();
				cal1.setFirstDayOfWeek(Calendar.MONDAY);
				cal1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				String currentWeekBeginning = sdf.format(cal1.getTime());

				Date trainingCalStart = null;
				Date trainingProgStart = null;
				try {
					// Both dates pass through format and then parse, so each lands at midnight and
					// two picks in the same week compare equal.
					trainingCalStart = sdf.parse(currentWeekBeginning);
				} catch (ParseException e) {
				}
				try {
					trainingProgStart = sdf.parse(weekBeginningString);
				} catch (ParseException e) {
				}

				// If either parse yields null, neither the toast nor the callback runs, and the
				// dialog stays open.
				if(trainingProgStart != null && trainingCalStart != null){
					// Only a strictly earlier Monday is rejected; picking the reference week
					// itself passes.
					if(trainingProgStart.getTime() < trainingCalStart.getTime()){
						Toast.makeText(getActivity(), "Start week ("
								+ weekBeginningString + ") cannot be before the " +
								"Training Calendar start week (" + calStartDateString + ")", Toast.LENGTH_LONG).show();
					} else {
						communicator.onDialogFragChooseStart(tp_name_id, weekBeginningString);
						dismiss();
					}
				}

			} else {

				Date trainingCalStart = null;
				Date trainingProgStart = null;
				try {
					// The stored Start_Date is parsed with the same yyyy-MM-dd pattern. If it does
					// not parse, the null check below stops both the toast and the callback.
					trainingCalStart = sdf.parse(calStartDateString);
				} catch (ParseException e) {
				}
				try {
					trainingProgStart = sdf.parse(weekBeginningString);
				} catch (ParseException e) {
				}

				if(trainingProgStart != null && trainingCalStart != null){
					// As in the other branch, a Monday equal to the stored start is accepted and
					// one before it is rejected.
					if(trainingProgStart.getTime() < trainingCalStart.getTime()){
						Toast.makeText(getActivity(), "Please choose a start date from the current week or later.", Toast.LENGTH_LONG).show();
					} else {
						communicator.onDialogFragChooseStart(tp_name_id, weekBeginningString);
						dismiss();
					}
				}

			}
		}
	}

	public interface Communicator{
		/**
		 * weekBeginningString is always a Monday formatted as "yyyy-MM-dd".
		 */
		void onDialogFragChooseStart(int tp_name_id, String weekBeginningString);
	}

	@Override
	public void onResume() {
		// Casts the host to MainActivity; when getTracker returns null, no analytics hit is sent.
		super.onResume();

		// Get tracker.
		Tracker t = ((MainActivity) getActivity()).getTracker();

		// Set screen name.
		if (t != null) {
			t.enableAdvertisingIdCollection(true);
			t.setScreenName(this.getClass().getSimpleName());
			// Send a screen view.
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

}
