/*
 * Shows one training day's log as a single RecyclerView list that mixes seven kinds of exercise
 * rows with three levels of heading rows, all backed by one list of TPData objects.
 * getItemViewType reads each TPData's row type, or its heading level when the row type is not 0-6,
 * and onCreateViewHolder inflates the matching layout into one of ten holder classes.
 * onBindViewHolder then fills the holder from that TPData and attaches listeners that copy what
 * the user enters back into the same object. The list is the caller's own object, so those edits
 * land in TPData instances the caller still holds. Values are written back only when an EditText
 * loses focus or a checkbox is clicked, so text in the field that still has focus has not yet
 * reached its TPData.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.fragments.FragmentExerciseDescriptions;
import com.drameza.ingram89.m.traininglog.pojo.TPData;

import java.util.ArrayList;

/**
 * Holders are typed as the base RecyclerView.ViewHolder so one adapter can hand out ten unrelated
 * holder classes; onBindViewHolder tells them apart with instanceof checks.
 */
public class LoggingDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy, held in display order; every position passed to
     * getItemViewType, onBindViewHolder and delete indexes straight into it.
     */
    private ArrayList<TPData> itemsData;
    private AssetHelper db;

    private int SESSION_EMPTY = 0;
    private int SESSION_TESTING = 1;
    private int SESSION_GYM = 2;
    private int SESSION_RUNNING = 3;
    private int SESSION_RECOVERY = 4;
    private int CHOSEN_SESSION;

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; the seven row
     * ids equal the row types they stand for (0-6), and the headers take 7-9 so they never clash
     * with a row type.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    private static final int TYPE_3 = 2;
    private static final int TYPE_4 = 3;
    private static final int TYPE_5 = 4;
    private static final int TYPE_6 = 5;
    private static final int TYPE_7 = 6;
    private static final int TYPE_HEADER_1 = 7;
    private static final int TYPE_HEADER_2 = 8;
    private static final int TYPE_HEADER_3 = 9;

    /**
     * The context must be a MainActivity, because the click listener on a testing row casts it to
     * reach the support FragmentManager; any other Context would throw ClassCastException on that
     * click.
     */
    public LoggingDayAdapter(Context context, ArrayList<TPData> data, int chosenSession) {

        this.context = context;
        this.CHOSEN_SESSION = chosenSession;
        inflater = LayoutInflater.from(context);
        this.itemsData = data;
        db = new AssetHelper(context);
    }

    /**
     * The position must lie in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     * notifyItemRemoved, instead of a full refresh, animates only that row out and shifts the rows
     * below it up by one.
     */
    public void delete(int position) {
        itemsData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The final else catches TYPE_HEADER_3 and any unknown value, so it never returns null. Holder
     * numbers run one past the type values: viewType 7 (TYPE_HEADER_1) inflates
     * test_session_header1_rv into Type_8_Holder, and viewType 9 inflates header_3_rv into
     * Type_10_Holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_1) {
            View view = inflater.inflate(R.layout.log_testing_day_row_rv, parent, false);
            holder = new Type_1_Holder(view);
        } else if (viewType == TYPE_2) {
            View view = inflater.inflate(R.layout.log_gym_day_row_rv, parent, false);
            holder = new Type_2_Holder(view);
        } else if (viewType == TYPE_3) {
            View view = inflater.inflate(R.layout.log_running_day_row_1_rv, parent, false);
            holder = new Type_3_Holder(view);
        } else if (viewType == TYPE_4) {
            View view = inflater.inflate(R.layout.log_running_day_row_2_rv, parent, false);
            holder = new Type_4_Holder(view);
        } else if (viewType == TYPE_5) {
            View view = inflater.inflate(R.layout.log_running_day_row_3_rv, parent, false);
            holder = new Type_5_Holder(view);
        } else if (viewType == TYPE_6) {
            View view = inflater.inflate(R.layout.log_running_day_row_4_rv, parent, false);
            holder = new Type_6_Holder(view);
        } else if (viewType == TYPE_7) {
            View view = inflater.inflate(R.layout.log_recovery_day_row_rv, parent, false);
            holder = new Type_7_Holder(view);
        } else if (viewType == TYPE_HEADER_1) {
            View view = inflater.inflate(R.layout.test_session_header1_rv, parent, false);
            holder = new Type_8_Holder(view);
        } else if (viewType == TYPE_HEADER_2) {
            View view = inflater.inflate(R.layout.test_session_header2_rv, parent, false);
            holder = new Type_9_Holder(view);
        } else {
            View view = inflater.inflate(R.layout.header_3_rv, parent, false);
            holder = new Type_10_Holder(view);
        }

        return holder;
    }

    /**
     * Row type is tested before heading, so a TPData with row type 2 and heading 1 is drawn as a
     * running row, not a header. A row with row type 7 and heading 2 gives TYPE_HEADER_2 (8). A
     * row with row type 9 and heading 0 matches nothing and falls back to TYPE_1, so it is drawn
     * as a testing row.
     */
    @Override
    public int getItemViewType(int position) {
        // Row types 0-6 map directly; otherwise the heading level selects a header type
        return itemsData.get(position).getRowType() == 0 ? TYPE_1 : itemsData.get(position).getRowType() == 1 ? TYPE_2 : itemsData.get(position).getRowType() == 2 ? TYPE_3 : itemsData.get(position).getRowType() == 3 ? TYPE_4 : itemsData.get(position).getRowType() == 4 ? TYPE_5 :
            itemsData.get(position).getRowType() == 5 ? TYPE_6 : itemsData.get(position).getRowType() == 6 ? TYPE_7 :
            itemsData.get(position).getHeading() == 1 ? TYPE_HEADER_1 : itemsData.get(position).getHeading() == 2 ? TYPE_HEADER_2 : itemsData.get(position).getHeading() == 3 ? TYPE_HEADER_3 : TYPE_1;
    }

    /**
     * Fills the holder from the row at position and sets listeners that write to that row's own
     * TPData, so a delete above it does not send them to another row. Each setOn... call replaces
     * the listener left by an earlier bind, so a recycled holder only ever writes to the row it was
     * last bound to.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The final else casts to Type_10_Holder without a check; that holds because
        // onCreateViewHolder only ever builds these ten holder classes.
        if (holder instanceof Type_1_Holder) {
            final Type_1_Holder type1Holder = (Type_1_Holder) holder;

            // Held in a final local so the anonymous listeners below can capture this exact row
            // object.
            final TPData data = itemsData.get(position);

            // Every bind sets the text again, overwriting whatever a recycled holder last showed,
            // so text from another row does not linger in the name or result field.
            type1Holder.logTestingNameTV.setText(itemsData.get(position).getTestRowName());
            type1Holder.logTestingResultET.setText(itemsData.get(position).getTestResult());
            type1Holder.logTestingNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the container's content with the description for this row's test
                    // id, tagged "FragExDesc"; addToBackStack lets the back button return to the
                    // log list instead of leaving the screen.
                    FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();

                    fragmentTransaction.replace(R.id.container, FragmentExerciseDescriptions.newInstance(
                            data.getTestID(), ""), "FragExDesc");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });

            // Nothing is stored on each keystroke; the result text reaches the TPData only when
            // focus leaves the field.
            type1Holder.logTestingResultET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus changes fire both when the field gains and when it loses focus; only
                    // the loss is used, when the entry is finished.
                    if (!hasFocus) {
                        EditText logTestingResultET = (EditText) v;
                        data.setTestResult(logTestingResultET.getText().toString());
                    }
                }
            });
        } else if (holder instanceof Type_2_Holder) {
            final Type_2_Holder type2Holder = (Type_2_Holder) holder;

            final TPData data = itemsData.get(position);

            type2Holder.gymExTV.setText(itemsData.get(position).getGymExName());
            type2Holder.logGymWeightMLET.setText(itemsData.get(position).getGymWeightETResult());
            type2Holder.logGymRepsDurMLET.setText(itemsData.get(position).getGymRepsETResult());
            // Concatenating with an empty string makes the target a String, so setText shows it as
            // text; an int passed straight to setText would be read as a string resource id.
            type2Holder.logGymTargetWeightTV.setText("" + itemsData.get(position).getTargetWeight());
            type2Holder.logGymTargetSetsTV.setText("" + itemsData.get(position).getTargetSets());
            type2Holder.logGymTargetRepsTV.setText("" + itemsData.get(position).getTargetReps());

            // The two gym EditTexts each get their own listener writing a separate field, so
            // weight and reps are saved independently when each one loses focus.
            type2Holder.logGymWeightMLET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        EditText logGymWeightMLET = (EditText) v;
                        data.setGymWeightETResult(logGymWeightMLET.getText().toString());
                    }
                }
            });
            type2Holder.logGymRepsDurMLET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        EditText logGymRepsDurMLET = (EditText) v;
                        data.setGymRepsETResult(logGymRepsDurMLET.getText().toString());
                    }
                }
            });


        } else if (holder instanceof Type_3_Holder) {
            Type_3_Holder type3Holder = (Type_3_Holder) holder;

            final TPData data = itemsData.get(position);

            type3Holder.logRunningExTV.setText(itemsData.get(position).getRunningExName());
            type3Holder.logRunningDurationTV.setText("" + itemsData.get(position).getTargetDuration());
            // The checkbox takes its state from the row before any listener is set. A click
            // listener fires only on user clicks, so this setChecked call never writes back into
            // the row.
            type3Holder.logRunningCB.setChecked(itemsData.get(position).getCompleted());

            type3Holder.logRunningCB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // The checkbox's state after the click is copied straight into the row's
                    // completed flag, so ticking then unticking leaves it false.
                    if (cb.isChecked()) {
                        data.setCompleted(true);
                    } else {
                        data.setCompleted(false);
                    }
                }
            });

        } else if (holder instanceof Type_4_Holder) {
            Type_4_Holder type4Holder = (Type_4_Holder) holder;

            final TPData data = itemsData.get(position);

            type4Holder.RunningExBtn.setText(itemsData.get(position).getRunningExName());
            type4Holder.logRunningSetsTV.setText("" + itemsData.get(position).getTargetSets());
            type4Holder.logRunningRepsTV.setText("" + itemsData.get(position).getTargetReps());
            type4Holder.logRunningDistTV.setText("" + itemsData.get(position).getTargetDistance());
            // The saved result text is restored on each bind, so an entry made earlier reappears
            // after the row scrolls away and back.
            type4Holder.logRunningSetsRepsMLTV.setText(itemsData.get(position).getRunningRepsETResult());

            type4Holder.logRunningSetsRepsMLTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        EditText logRunningSetsRepsMLTV = (EditText) v;
                        data.setRunningRepsETResult(logRunningSetsRepsMLTV.getText().toString());
                    }
                }
            });

        } else if (holder instanceof Type_5_Holder) {

            Type_5_Holder type5Holder = (Type_5_Holder) holder;
            final TPData data = itemsData.get(position);

            type5Holder.exBtn.setText(itemsData.get(position).getRunningExName());
            type5Holder.logSetsTV.setText("" + itemsData.get(position).getTargetSets());
            type5Holder.logRepsTV.setText("" + itemsData.get(position).getTargetReps());
            // The rest target is passed to setText as it is, with no empty-string concatenation,
            // unlike the numeric targets around it.
            type5Holder.logRestDescTV.setText(itemsData.get(position).getTargetRest());
            type5Holder.logSetsRepsMLTV.setText(itemsData.get(position).getRunningRepsETResult());

            type5Holder.logSetsRepsMLTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        EditText logSetsRepsMLTV = (EditText) v;
                        data.setRunningRepsETResult(logSetsRepsMLTV.getText().toString());
                    }
                }
            });
        } else if (holder instanceof Type_6_Holder) {
            Type_6_Holder type6Holder = (Type_6_Holder) holder;
            final TPData data = itemsData.get(position);

            type6Holder.exBtn.setText(itemsData.get(position).getRunningExName());
            type6Holder.logSetsTV.setText("" + itemsData.get(position).getTargetSets());
            type6Holder.logMinTV.setText("" + itemsData.get(position).getTargetDuration());
            type6Holder.logLvlDescTV.setText("" + itemsData.get(position).getTargetLvl());
            type6Holder.logWorkRestDescTV.setText(itemsData.get(position).getTargetWR());
            // Both saved results are restored before the listeners are set, so a rebind shows the
            // reps and duration the user already entered.
            type6Holder.repsEt.setText(itemsData.get(position).getRunningRepsETResult());
            type6Holder.durationET.setText(itemsData.get(position).getRunningDurationETResult());

            // Reps and duration go to different setters; leaving one field saves only that field's
            // text.
            type6Holder.repsEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        EditText repsEt = (EditText) v;
                        data.setRunningRepsETResult(repsEt.getText().toString());
                    }
                }
            });
            type6Holder.durationET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        EditText durationET = (EditText) v;
                        data.setRunningDurationETResult(durationET.getText().toString());
                    }
                }
            });

        } else if (holder instanceof Type_7_Holder) {
            Type_7_Holder type7Holder = (Type_7_Holder) holder;
            final TPData data = itemsData.get(position);

        } else if (holder instanceof Type_8_Holder) {
            // Header rows only show their heading name and get no listeners, so they hold nothing
            // the user can edit.
            Type_8_Holder type8Holder = (Type_8_Holder) holder;

           TPData current = itemsData.get(position);
            type8Holder.testHeader1TV.setText(current.getHeadingName());

        } else if (holder instanceof Type_9_Holder){
            Type_9_Holder type9Holder = (Type_9_Holder) holder;

            TPData current = itemsData.get(position);
            type9Holder.testHeader2TV.setText(current.getHeadingName());

        } else {
            Type_10_Holder type10Holder = (Type_10_Holder) holder;

            TPData current = itemsData.get(position);
            type10Holder.testHeader3TV.setText(current.getHeadingName());
        }
    }

    /**
     * The count is read from the list on each call, so delete stays in step with the view; changes
     * made to the list elsewhere need their own notify call.
     */
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Views are looked up once when the holder is created, so each later bind only sets values and
     * does not repeat findViewById.
     */
    class Type_1_Holder extends RecyclerView.ViewHolder {
        TextView logTestingNameTV;
        EditText logTestingResultET;

        public Type_1_Holder(View itemView) {
            super(itemView);
            logTestingNameTV = (TextView) itemView.findViewById(R.id.logTestingNameTV);
            logTestingResultET = (EditText) itemView.findViewById(R.id.logTestingResultET);
        }
    }

    class Type_2_Holder extends RecyclerView.ViewHolder {
        TextView gymExTV;
        TextView logGymTargetWeightTV;
        TextView logGymTargetSetsTV;
        TextView logGymTargetRepsTV;
        EditText logGymWeightMLET;
        EditText logGymRepsDurMLET;

        public Type_2_Holder(View itemView) {
            super(itemView);

            gymExTV = (TextView) itemView.findViewById(R.id.gymExTV);
            logGymTargetWeightTV = (TextView) itemView.findViewById(R.id.logGymTargetWeightTV);
            logGymTargetSetsTV = (TextView) itemView.findViewById(R.id.logGymTargetSetsTV);
            logGymTargetRepsTV = (TextView) itemView.findViewById(R.id.logGymTargetRepsTV);
            logGymWeightMLET = (EditText) itemView.findViewById(R.id.logGymWeightMLET);
            logGymRepsDurMLET = (EditText) itemView.findViewById(R.id.logGymRepsDurMLET);
        }
    }

    class Type_3_Holder extends RecyclerView.ViewHolder {
        TextView logRunningExTV;
        TextView logRunningDurationTV;
        CheckBox logRunningCB;

        public Type_3_Holder(View itemView) {
            super(itemView);

            logRunningExTV = (TextView) itemView.findViewById(R.id.logRunningExTV);
            logRunningDurationTV = (TextView) itemView.findViewById(R.id.logRunningDurationTV);
            logRunningCB = (CheckBox) itemView.findViewById(R.id.logRunningCB);
        }
    }

    class Type_4_Holder extends RecyclerView.ViewHolder {
        TextView logRunningRestDescTV;
        Button RunningExBtn;
        TextView logRunningSetsTV;
        TextView logRunningRepsTV;
        TextView logRunningDistTV;
        EditText logRunningSetsRepsMLTV;

        public Type_4_Holder(View itemView) {
            super(itemView);

            RunningExBtn = (Button) itemView.findViewById(R.id.RunningExBtn);
            logRunningSetsTV = (TextView) itemView.findViewById(R.id.logRunningSetsTV);
            logRunningRepsTV = (TextView) itemView.findViewById(R.id.logRunningRepsTV);
            logRunningDistTV = (TextView) itemView.findViewById(R.id.logRunningDistTV);
            logRunningSetsRepsMLTV = (EditText) itemView.findViewById(R.id.logRunningSetsRepsMLTV);
        }
    }

    class Type_5_Holder extends RecyclerView.ViewHolder {
        ImageView logAgilityIV;
        Button exBtn;
        TextView logSetsTV;
        TextView logRepsTV;
        TextView logRestDescTV;
        EditText logSetsRepsMLTV;

        public Type_5_Holder(View itemView) {
            super(itemView);

            logAgilityIV = (ImageView) itemView.findViewById(R.id.logAgilityIV);
            exBtn = (Button) itemView.findViewById(R.id.exBtn);
            logSetsTV = (TextView) itemView.findViewById(R.id.logSetsTV);
            logRepsTV = (TextView) itemView.findViewById(R.id.logRepsTV);
            logRestDescTV = (TextView) itemView.findViewById(R.id.logRestDescTV);
            logSetsRepsMLTV = (EditText) itemView.findViewById(R.id.logSetsRepsMLTV);
        }
    }

    class Type_6_Holder extends RecyclerView.ViewHolder {
        Button exBtn;
        TextView logSetsTV;
        TextView logMinTV;
        TextView logLvlDescTV;
        TextView logWorkRestDescTV;
        EditText repsEt;
        EditText durationET;

        public Type_6_Holder(View itemView) {
            super(itemView);

            exBtn = (Button) itemView.findViewById(R.id.exBtn);
            logSetsTV = (TextView) itemView.findViewById(R.id.logSetsTV);
            logMinTV = (TextView) itemView.findViewById(R.id.logMinTV);
            logLvlDescTV = (TextView) itemView.findViewById(R.id.logLvlDescTV);
            logWorkRestDescTV = (TextView) itemView.findViewById(R.id.logWorkRestDescTV);
            repsEt = (EditText) itemView.findViewById(R.id.repsEt);
            durationET = (EditText) itemView.findViewById(R.id.durationET);
        }
    }

    class Type_7_Holder extends RecyclerView.ViewHolder {
        TextView logRecoveryExTV;
        TextView logRecoveryDurationTV;
        CheckBox logRecoveryCB;

        public Type_7_Holder(View itemView) {
            super(itemView);
            logRecoveryExTV = (TextView) itemView.findViewById(R.id.logRecoveryExTV);
            logRecoveryDurationTV = (TextView) itemView.findViewById(R.id.logRecoveryDurationTV);
            logRecoveryCB = (CheckBox) itemView.findViewById(R.id.logRecoveryCB);
        }
    }

    /**
     * The three header holders all look up R.id.testTV, so each header layout must contain a view
     * with that id. They are separate classes only so onBindViewHolder can tell the heading levels
     * apart with instanceof.
     */
    class Type_8_Holder extends RecyclerView.ViewHolder {
        TextView testHeader1TV;

        public Type_8_Holder(View itemView) {
            super(itemView);
            testHeader1TV = (TextView) itemView.findViewById(R.id.testTV);
        }
    }

    class Type_9_Holder extends RecyclerView.ViewHolder {
        TextView testHeader2TV;

        public Type_9_Holder(View itemView) {
            super(itemView);
            testHeader2TV = (TextView) itemView.findViewById(R.id.testTV);
        }
    }

    class Type_10_Holder extends RecyclerView.ViewHolder {
        TextView testHeader3TV;

        public Type_10_Holder(View itemView) {
            super(itemView);
            testHeader3TV = (TextView) itemView.findViewById(R.id.testTV);
        }
    }
}
