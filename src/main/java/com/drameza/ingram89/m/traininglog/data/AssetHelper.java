/*
 * Wraps one SQLite database for a training log: the class opens it once, keeps the handle in db,
 * and exposes one method per insert, update or delete on its tables. No schema SQL lives here;
 * SQLiteAssetHelper supplies a database file packaged in the app's assets, and the string
 * constants name its tables and columns for this class and for callers that build their own
 * queries. Each method fills a ContentValues map or a where clause and makes a single call on db.
 * Inserts return the new row id, updates and deletes report whether any row changed. Programs,
 * phases, weeks and sessions link through id columns, so a parent's returned id is what the child
 * insert takes.
 */
package com.drameza.ingram89.m.traininglog.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Extending SQLiteAssetHelper means the first open takes the packaged database from the app's
 * assets instead of running create statements in this class.
 */
public class AssetHelper extends SQLiteAssetHelper {

	/**
	 * File name the helper opens on the device; the library also looks for the packaged copy under
	 * this name, so the two must match.
	 */
	private static final String DATABASE_NAME = "traininglogDB";
	/**
	 * Schema version handed to the helper; raising it makes the library treat the existing
	 * on-device file as older and run its upgrade handling.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * The Current_TP column and the Current_Inserted columns in later tables hold the strings
	 * "True" and "False", not 1 and 0, so any query on them must compare against those strings.
	 */
	public static final String DATABASE_TABLE_TP_NAMES="TrainingProgramNames";
	public static final String KEY_TP_NAMES_ID="_id";
	public static final String KEY_TP_NAMES_TP_TYPE_ID="TP_Type_ID";
	public static final String KEY_TP_NAMES_TPNAME="Training_Program_Name";
	public static final String KEY_TP_NAMES_START_DATE="Start_Date";
	public static final String KEY_TP_NAMES_CURRENT="Current_TP";
	public static final String KEY_TP_NAMES_PROGRAM_MODE="Program_Mode";
	public static final String KEY_TP_NAMES_DATE_CREATED="Date_Created";
	
	/**
	 * A phase points at its program through Training_Program_Name_ID and carries its position in
	 * Sequence_ID, set by insertPhase and changed by updatePhases.
	 */
	public static final String DATABASE_TABLE_PHASES="Phases";
	public static final String KEY_PHASES_ID="_id";
	public static final String KEY_PHASES_TP_NAME_ID="Training_Program_Name_ID";
	public static final String KEY_PHASES_PHASE_NAME="Phase_Name";
	public static final String KEY_PHASES_SEQUENCE_ID="Sequence_ID";
	public static final String KEY_PHASES_CURRENT_INSERTED="Current_Inserted";
	
	/**
	 * Phase_Name_ID holds the phase's _id, as deleteAllWeeksInPhase shows by matching it against a
	 * phase id.
	 */
	public static final String DATABASE_TABLE_WEEKS="Weeks";
	public static final String KEY_WEEKS_ID="_id";
	public static final String KEY_WEEKS_PHASE_NAME_ID="Phase_Name_ID";
	public static final String KEY_WEEKS_WEEK_NAME="Week_Name";
	public static final String KEY_WEEKS_SEQUENCE_ID="Sequence_ID";
	public static final String KEY_WEEKS_CURRENT_INSERTED="Current_Inserted";

	/**
	 * Am and Pm are written only by replaceSession, which resets both to 0; the other session
	 * methods leave them as they are.
	 */
	public static final String DATABASE_TABLE_SESSIONS="Sessions";
	public static final String KEY_SESSIONS_ID="_id";
	public static final String KEY_SESSIONS_WEEK_ID="Week_ID";
	public static final String KEY_SESSIONS_SEQUENCE_ID="Sequence_ID";
	public static final String KEY_SESSIONS_SESSION_TYPE_ID="Session_Type_ID";
	public static final String KEY_SESSIONS_SESSION_STATUS_ID="Session_Status_ID";
	public static final String KEY_SESSIONS_DATE="Date";
	public static final String KEY_SESSIONS_CURRENT_INSERTED="Current_Inserted";
	public static final String KEY_SESSIONS_AM="Am";
	public static final String KEY_SESSIONS_PM="Pm";
	public static final String KEY_SESSIONS_SESSION_COMPLETED="Complete";
	
	/**
	 * The four per-type session tables hold one row per exercise or test placed in a session,
	 * pointing at Sessions through Session_ID and ordered by Sequence_ID.
	 */
	public static final String DATABASE_TABLE_TESTING_SESSIONS="TestingSessions";
	public static final String KEY_TESTING_SESSIONS__ID="_id";
	public static final String KEY_TESTING_SESSIONS_SESSION_ID="Session_ID";
	public static final String KEY_TESTING_SESSIONS_TEST_ID="Test_ID";
	public static final String KEY_TESTING_SESSIONS_SEQUENCE_ID="Sequence_ID";
	
	public static final String DATABASE_TABLE_RUNNING_SESSIONS="RunningSessions";
	public static final String KEY_RUNNING_SESSIONS_ID="_id";
	public static final String KEY_RUNNING_SESSIONS_SESSION_ID="Session_ID";
	public static final String KEY_RUNNING_SESSIONS_EX_ID="Running_Exercise_ID";
	public static final String KEY_RUNNING_SESSIONS_SEQUENCE_ID="Sequence_ID";
	public static final String KEY_RUNNING_SESSIONS_TARGET_DURATION="Target_Duration";
	public static final String KEY_RUNNING_SESSIONS_TARGET_DISTANCE="Target_Distance";
	public static final String KEY_RUNNING_SESSIONS_TARGET_SETS="Target_Sets";
	public static final String KEY_RUNNING_SESSIONS_TARGET_REPS="Target_Reps";
	public static final String KEY_RUNNING_SESSIONS_TARGET_REST="Target_Rest";
	public static final String KEY_RUNNING_SESSIONS_TARGET_LVL="Target_Level";
	/**
	 * Square brackets are SQLite identifier quoting; ContentValues keys go into the generated SQL
	 * as written, so the brackets let a name with a colon through, and dropping them would break
	 * every statement that uses this column.
	 */
	public static final String KEY_RUNNING_SESSIONS_TARGET_WR="[Target_Work:Rest]";

	public static final String DATABASE_TABLE_RECOVERY_SESSIONS="RecoverySessions";
	public static final String KEY_RECOVERY_SESSIONS_ID="_id";
	public static final String KEY_RECOVERY_SESSIONS_SESSION_ID="Session_ID";
	public static final String KEY_RECOVERY_SESSIONS_EX_ID="Recovery_Exercise_ID";
	public static final String KEY_RECOVERY_SESSIONS_SEQUENCE_ID="Sequence_ID";
	public static final String KEY_RECOVERY_SESSIONS_TARGET_DURATION="Target_Duration";

	public static final String DATABASE_TABLE_GYM_SESSIONS="GymSessions";
	public static final String KEY_GYM_SESSIONS_ID="_id";
	public static final String KEY_GYM_SESSIONS_SESSION_ID="Session_ID";
	public static final String KEY_GYM_SESSIONS_EX_ID="Gym_Exercise_ID";
	public static final String KEY_GYM_SESSIONS_SEQUENCE_ID="Sequence_ID";
	/**
	 * Set to "True" only by insertInToGymSessionFull and cleared across the table by
	 * updateAllGymSessionCurrentInsertedToZero.
	 */
	public static final String KEY_GYM_SESSIONS_CURRENT_INSSERTED="Current_Inserted";
	public static final String KEY_GYM_SESSIONS_TARGET_WEIGHT="Target_Weight";
	public static final String KEY_GYM_SESSIONS_TARGET_SETS="Target_Sets";
	public static final String KEY_GYM_SESSIONS_TARGET_REPS="Target_Reps";
	
	public static final String DATABASE_TABLE_RUNNING_PROGRESS="RunningProgress";
	public static final String KEY_RUNNING_PROGRESS_ID="_id";
	public static final String KEY_RUNNING_PROGRESS_RUNNING_SESSION_EX_ID="Running_Session_Ex_ID";
	public static final String KEY_RUNNING_PROGRESS_REPS_RESULT="Reps";
	public static final String KEY_RUNNING_PROGRESS_DURATION_RESULT="Duration";
	/**
	 * Completed is given a Boolean, which Android binds as 1 or 0, unlike the "True"/"False"
	 * strings in the flag columns.
	 */
	public static final String KEY_RUNNING_PROGRESS_COMPLETED="Completed";
	public static final String KEY_RUNNING_PROGRESS_DATE="Date";
	
	public static final String DATABASE_TABLE_RECOVERY_PROGRESS="RecoveryProgress";
	public static final String KEY_RECOVERY_PROGRESS_ID="_id";
	public static final String KEY_RECOVERY_PROGRESS_RECOVERY_SESSION_EX_ID="Recovery_Session_Ex_ID";
	public static final String KEY_RECOVERY_PROGRESS_COMPLETED="Completed";
	public static final String KEY_RECOVERY_PROGRESS_DATE="Date";
	
	public static final String DATABASE_TABLE_GYM_PROGRESS="GymProgress";
	public static final String KEY_GYM_PROGRESS_ID="_id";
	public static final String KEY_GYM_PROGRESS_GYM_SESSION_EX_ID="Gym_Session_Ex_ID";
	public static final String KEY_GYM_PROGRESS_REPS_RESULT="Reps";
	public static final String KEY_GYM_PROGRESS_WEIGHT_RESULT="Weight";
	/**
	 * Bracketed for the same reason as the work:rest column: parentheses need quoting, and SET is
	 * an SQL keyword, so "[Set]" needs it as well.
	 */
	public static final String KEY_GYM_PROGRESS_REPS_INT="[Reps(int)]";
	public static final String KEY_GYM_PROGRESS_WEIGHT_INT="[Weight(int)]";
	public static final String KEY_GYM_PROGRESS_SET="[Set]";
	public static final String KEY_GYM_PROGRESS_SEQUENCE_ID="Sequence_ID";

	public static final String DATABASE_TABLE_TEST_PROGRESS="TestProgress";
	public static final String KEY_TEST_PROGRESS_ID="_id";
	public static final String KEY_TEST_PROGRESS_TEST_SESSION_EX_ID="Test_Session_Ex_ID";
	public static final String KEY_TEST_PROGRESS_RESULT="Result";
	public static final String KEY_TEST_PROGRESS_DATE="Date";
	
	/**
	 * Target rows are created bare by insertBlankTargetSet and then filled by updateTargets,
	 * updateTargetsWeight and updateTargetReps, all addressing the row's own _id.
	 */
	public static final String DATABASE_TABLE_GYM_TARGETS="GymTargets";
	public static final String KEY_GYM_TARGETS_ID="_id";
	public static final String KEY_GYM_TARGETS_GYM_SESSION_EX_ID="Gym_Session_Ex_ID";
	public static final String KEY_GYM_TARGETS_SET="Target_Set";
	public static final String KEY_GYM_TARGETS_WEIGHT="Target_Weight";
	public static final String KEY_GYM_TARGETS_REPS="Target_Reps";

	public static final String DATABASE_TABLE_GYM_EXERCISES="GymExercises";
	public static final String KEY_GYM_EXERCISES_ID="_id";
	public static final String KEY_GYM_EXERCISE="Gym_Exercise";
	
	public static final String DATABASE_TABLE_GYM_GOALS="GymGoals";
	public static final String KEY_GYM_GOALS_ID="_id";
	public static final String KEY_GYM_GOALS_GYM_EX_ID="Gym_Exercise_ID";
	public static final String KEY_GYM_GOALS_TABLE_RM_ID="RM_ID";
	public static final String KEY_GYM_GOALS_WEIGHT="Weight";
	public static final String KEY_GYM_GOALS_DATE_ADDED="Date_Added";
	public static final String KEY_GYM_GOALS_DATE_RECENT="Date_Recent_Viewed";
	public static final String KEY_GYM_GOALS_DATE_GOAL="Date_Goal";
	
	/**
	 * insertRM returns the _id of a row here, which is the value insertGymGoalsDates takes as
	 * rm_id.
	 */
	public static final String DATABASE_TABLE_GYM_GOALS_RM="GymGoalsRM";
	public static final String KEY_GYM_GOALS_RM_ID="_id";
	public static final String KEY_GYM_GOALS_RM_RM="RM";
	
	/**
	 * updateCopyAndPaste addresses rows by CP_Section_ID rather than by _id.
	 */
	public static final String DATABASE_TABLE_COPY_AND_PASTE="CopyAndPaste";
	public static final String KEY_COPY_AND_PASTE_ID="_id";
	public static final String KEY_COPY_AND_PASTE_CP_SECTION_ID="CP_Section_ID";
	public static final String KEY_COPY_AND_PASTE_PHASE_ID="Phase_ID";
	public static final String KEY_COPY_AND_PASTE_WEEK_ID="Week_ID";
	public static final String KEY_COPY_AND_PASTE_SESSION_TYPE_ID="Session_Type_ID";
	public static final String KEY_COPY_AND_PASTE_SESSION_ID="Session_ID";
	public static final String KEY_COPY_AND_PASTE_SESSION_STATUS_ID="Session_Status_ID";
	public static final String KEY_COPY_AND_PASTE_COPY_SELECTED="Copy_Selected";

	public static final String DATABASE_TABLE_EX_FILTER="ExerciseFilter";
	public static final String KEY_EX_FILTER_ID="_id";
	public static final String KEY_EX_FILTER_VALUE="Filter_Value";
	
	/**
	 * Treated as a single row: updateMeasurementUnit writes only the row with _id 1.
	 */
	public static final String DATABASE_TABLE_SETTINGS="Settings";
	public static final String KEY_SETTINGS_ID="_id";
	public static final String KEY_SETTINGS_MEASUREMENT_UNITS="Measurement_Units";
	
	/**
	 * One handle shared by every method and open to callers; it is set once in the constructor and
	 * nothing here closes or reopens it.
	 */
	public SQLiteDatabase db;

	public AssetHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening here makes construction do the disk work, including the first copy from assets,
		// and throw if the database cannot be opened; every method relies on db being set.
		db = getWritableDatabase();
	}

	/**
	 * ===========================================================
	 * Insert methods ===========================================================
	 * 
	 */
	

	/**
	 * section for creating training log
	 * 
	 */
	
	public long insertTpName(String tp_name, int tp_type_id,String date) {
		// Program_Mode always starts at 1 and changes only through updateProgramMode; Current_TP
		// and Start_Date are left out, so they hold the column default until updateCurrent and
		// updateStartDate write them.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TP_NAMES_TPNAME, tp_name);
		initialValues.put(KEY_TP_NAMES_TP_TYPE_ID, tp_type_id);
		initialValues.put(KEY_TP_NAMES_PROGRAM_MODE, 1);
		initialValues.put(KEY_TP_NAMES_DATE_CREATED, date);
		// insert returns the new _id, or -1 if SQLite rejects the row; that id is what insertPhase
		// expects as tp_name_id.
		return db.insert(DATABASE_TABLE_TP_NAMES, null, initialValues);
	}

	public long insertPhase(int tp_name_id, String phase_name,
			int sequence_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PHASES_TP_NAME_ID, tp_name_id);
		initialValues.put(KEY_PHASES_PHASE_NAME, phase_name);
		initialValues.put(KEY_PHASES_SEQUENCE_ID, sequence_id);
		// Marks the row as part of the latest batch; updateAllPhaseCurrentInsertedToZero has to
		// run before the batch, otherwise rows from earlier batches still read "True".
		initialValues.put(KEY_PHASES_CURRENT_INSERTED, "True");
		return db.insert(DATABASE_TABLE_PHASES, null, initialValues);
	}

	public long insertWeek(int phase_name_id, String week_name, int sequence_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_WEEKS_PHASE_NAME_ID, phase_name_id);
		initialValues.put(KEY_WEEKS_WEEK_NAME, week_name);
		initialValues.put(KEY_WEEKS_SEQUENCE_ID, sequence_id);
		// Same flag scheme as phases, cleared table-wide by updateAllWeekCurrentInsertedToZero.
		initialValues.put(KEY_WEEKS_CURRENT_INSERTED, "True");
		return db.insert(DATABASE_TABLE_WEEKS, null, initialValues);
	}
	
	/**
	 * Leaves Session_Type_ID and Session_Status_ID unset, unlike insertSession;
	 * updateSessionTypeID or replaceSession fills them later.
	 */
	public long insertSessions(int week_id, int sequence_id, String date) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SESSIONS_WEEK_ID, week_id);
		initialValues.put(KEY_SESSIONS_SEQUENCE_ID, sequence_id);
		initialValues.put(KEY_SESSIONS_DATE, date);
		initialValues.put(KEY_SESSIONS_CURRENT_INSERTED, "True");
		return db.insert(DATABASE_TABLE_SESSIONS, null, initialValues);
	}

	/**
	 * Full form of the session insert: type and status are stored at once along with the "True"
	 * batch flag.
	 */
	public long insertSession(int week_id, int sequence_id,
			int session_type_id, int session_status_id, String date) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SESSIONS_WEEK_ID, week_id);
		initialValues.put(KEY_SESSIONS_SEQUENCE_ID, sequence_id);
		initialValues.put(KEY_SESSIONS_SESSION_TYPE_ID, session_type_id);
		initialValues.put(KEY_SESSIONS_SESSION_STATUS_ID, session_status_id);
		initialValues.put(KEY_SESSIONS_DATE, date);
		initialValues.put(KEY_SESSIONS_CURRENT_INSERTED, "True");
		return db.insert(DATABASE_TABLE_SESSIONS, null, initialValues);
	}

	/**
	 * Writes the same columns as insertPhase except the flag, storing phase_number as Sequence_ID,
	 * so Current_Inserted keeps the column default rather than "True".
	 */
	public long insertPhaseDetails(int tp_name_id, String phase_name,
			int no_of_weeks, int phase_number) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PHASES_TP_NAME_ID, tp_name_id);
		initialValues.put(KEY_PHASES_PHASE_NAME, phase_name);
		initialValues.put(KEY_PHASES_SEQUENCE_ID, phase_number);
		return db.insert(DATABASE_TABLE_PHASES, null, initialValues);
	}

	/**
	 * Returns the TestingSessions _id, which updateTestSession and deleteFromTestingSession take
	 * as test_id.
	 */
	public long insertInToTestingSession(int session_id, int test_id,
			int sequence_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TESTING_SESSIONS_SESSION_ID, session_id);
		initialValues.put(KEY_TESTING_SESSIONS_TEST_ID, test_id);
		initialValues.put(KEY_TESTING_SESSIONS_SEQUENCE_ID, sequence_id);
		return db.insert(DATABASE_TABLE_TESTING_SESSIONS, null, initialValues);
	}

	/**
	 * Stores no Current_Inserted value; insertInToGymSessionFull below is the variant that marks
	 * the row "True".
	 */
	public long insertInToGymSession(int session_id, int gym_ex_id, int sequence_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GYM_SESSIONS_SESSION_ID, session_id);
		initialValues.put(KEY_GYM_SESSIONS_SEQUENCE_ID, sequence_id);
		initialValues.put(KEY_GYM_SESSIONS_EX_ID, gym_ex_id);
		return db.insert(DATABASE_TABLE_GYM_SESSIONS, null, initialValues);
	}
	
	/**
	 * The returned _id is what the GymTargets and GymProgress methods take as the gym session
	 * exercise id, for example as to_gym_sess_ex_id in copyGymTargets.
	 */
	public long insertInToGymSessionFull(int session_id, int gym_ex_id,
			int sequence_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GYM_SESSIONS_SESSION_ID, session_id);
		initialValues.put(KEY_GYM_SESSIONS_SEQUENCE_ID, sequence_id);
		initialValues.put(KEY_GYM_SESSIONS_EX_ID, gym_ex_id);
		initialValues.put(KEY_GYM_SESSIONS_CURRENT_INSSERTED, "True");
		return db.insert(DATABASE_TABLE_GYM_SESSIONS, null, initialValues);
	}

	/**
	 * Copies the targets of one GymSessions row onto another, e.g. the copy made when a session is
	 * duplicated.
	 */
	public void copyGymTargets(long to_gym_sess_ex_id, int from_gym_sess_ex_id) {
		// Each GymTargets row of the source is re-inserted with the target id and the same weight,
		// set and reps, getting a fresh _id. Example: a source with sets 1, 2 and 3 gives three
		// new rows under to_gym_sess_ex_id, with the source rows unchanged. A source with no rows
		// inserts nothing, and execSQL returns no count to show it.
		db.execSQL("INSERT INTO GymTargets (Gym_Session_Ex_ID, Target_Weight, Target_Set, Target_Reps) SELECT ?, Target_Weight, Target_Set, Target_Reps"
				+ " FROM GymTargets WHERE Gym_Session_Ex_ID = ?", new Object[]{to_gym_sess_ex_id, from_gym_sess_ex_id});
	}
	
	public long insertInToRunningSession(int session_id, int running_ex_id,
			int sequence_id) {
		// Only placement is stored; targets are written later by updateRunningSession or given up
		// front through insertInToRunningSessionFull.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RUNNING_SESSIONS_SESSION_ID, session_id);
		initialValues.put(KEY_RUNNING_SESSIONS_EX_ID, running_ex_id);
		initialValues.put(KEY_RUNNING_SESSIONS_SEQUENCE_ID, sequence_id);
		return db.insert(DATABASE_TABLE_RUNNING_SESSIONS, null, initialValues);
	}
	
	public long insertInToRunningSessionFull(int session_id, int running_ex_id,
			int sequence_id, int target_duration, int target_distance,
			int target_sets, int target_reps, int target_rest, int target_level, int target_work_rest) {
		// Every target is written in one insert; target_work_rest goes into the bracketed
		// work:rest column.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RUNNING_SESSIONS_SESSION_ID, session_id);
		initialValues.put(KEY_RUNNING_SESSIONS_EX_ID, running_ex_id);
		initialValues.put(KEY_RUNNING_SESSIONS_SEQUENCE_ID, sequence_id);
		initialValues.put(KEY_RUNNING_SESSIONS_TARGET_DURATION, target_duration);
		initialValues.put(KEY_RUNNING_SESSIONS_TARGET_DISTANCE, target_distance);
		initialValues.put(KEY_RUNNING_SESSIONS_TARGET_SETS, target_sets);
		initialValues.put(KEY_RUNNING_SESSIONS_TARGET_REPS, target_reps);
		initialValues.put(KEY_RUNNING_SESSIONS_TARGET_REST, target_rest);
		initialValues.put(KEY_RUNNING_SESSIONS_TARGET_LVL, target_level);
		initialValues.put(KEY_RUNNING_SESSIONS_TARGET_WR, target_work_rest);
		return db.insert(DATABASE_TABLE_RUNNING_SESSIONS, null, initialValues);
	}
	
	public long insertInToRecoverySession(int session_id, int recovery_ex_id,
			int sequence_id) {
		// Only placement is stored; the duration target is added later by updateRecoveryTarget.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RECOVERY_SESSIONS_SESSION_ID, session_id);
		initialValues.put(KEY_RECOVERY_SESSIONS_SEQUENCE_ID, sequence_id);
		initialValues.put(KEY_RECOVERY_SESSIONS_EX_ID, recovery_ex_id);
		return db.insert(DATABASE_TABLE_RECOVERY_SESSIONS, null, initialValues);
	}
	
	public long insertInToRecoverySessionFull(int session_id, int recovery_ex_id,
			int sequence_id, int target_duration) {
		// Same as insertInToRecoverySession plus the duration target in a single insert.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RECOVERY_SESSIONS_SESSION_ID, session_id);
		initialValues.put(KEY_RECOVERY_SESSIONS_SEQUENCE_ID, sequence_id);
		initialValues.put(KEY_RECOVERY_SESSIONS_EX_ID, recovery_ex_id);
		initialValues.put(KEY_RECOVERY_SESSIONS_TARGET_DURATION, target_duration);
		return db.insert(DATABASE_TABLE_RECOVERY_SESSIONS, null, initialValues);
	}
	
	public long insertInToTestProgress(int test_session_ex_id, String result, String date) {
		// Result and date are stored as strings exactly as given; no parsing happens here.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TEST_PROGRESS_TEST_SESSION_EX_ID, test_session_ex_id);
		initialValues.put(KEY_TEST_PROGRESS_RESULT, result);
		initialValues.put(KEY_TEST_PROGRESS_DATE, date);
		return db.insert(DATABASE_TABLE_TEST_PROGRESS, null, initialValues);
	}
	
	public long insertInToGymProgress(int gym_session_ex_id, String weight_result, String reps_result) {
		// Fills the string Weight and Reps columns, separate from the bracketed numeric columns
		// that updateGymProgressInt writes.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GYM_PROGRESS_GYM_SESSION_EX_ID, gym_session_ex_id);
		initialValues.put(KEY_GYM_PROGRESS_WEIGHT_RESULT, weight_result);
		initialValues.put(KEY_GYM_PROGRESS_REPS_RESULT, reps_result);
		return db.insert(DATABASE_TABLE_GYM_PROGRESS, null, initialValues);
	}
	
	public long insertInToRunningProgress(int running_session_ex_id, String reps_result, String duration_result, Boolean completed, String date) {
		// A null completed stores SQL NULL; true or false are stored as 1 or 0.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RUNNING_PROGRESS_RUNNING_SESSION_EX_ID, running_session_ex_id);
		initialValues.put(KEY_RUNNING_PROGRESS_REPS_RESULT, reps_result);
		initialValues.put(KEY_RUNNING_PROGRESS_DURATION_RESULT, duration_result);
		initialValues.put(KEY_RUNNING_PROGRESS_COMPLETED, completed);
		initialValues.put(KEY_RUNNING_PROGRESS_DATE, date);
		return db.insert(DATABASE_TABLE_RUNNING_PROGRESS, null, initialValues);
	}
	
	public long insertInToRecoveryProgress(int recovery_session_ex_id, Boolean completed, String date) {
		// Same Boolean handling as running progress: 1, 0 or NULL.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RECOVERY_PROGRESS_RECOVERY_SESSION_EX_ID, recovery_session_ex_id);
		initialValues.put(KEY_RECOVERY_PROGRESS_COMPLETED, completed);
		initialValues.put(KEY_RECOVERY_PROGRESS_DATE, date);
		return db.insert(DATABASE_TABLE_RECOVERY_PROGRESS, null, initialValues);
	}
	
	
	public long insertBlankProgressSet(int gym_session_ex_id, int sequence_id, int set) {
		// Creates a progress row with only exercise, sequence and set number; results arrive later
		// through updateGymProgressInt, updateGymProgressWeight or updateGymReps, addressed by the
		// returned _id.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GYM_PROGRESS_GYM_SESSION_EX_ID, gym_session_ex_id);
		initialValues.put(KEY_GYM_PROGRESS_SEQUENCE_ID, sequence_id);
		initialValues.put(KEY_GYM_PROGRESS_SET, set);
		return db.insert(DATABASE_TABLE_GYM_PROGRESS, null, initialValues);
	}
	
	public long insertBlankTargetSet(int gym_session_ex_id, int set) {
		// Weight and reps stay empty until updateTargets or the single-field target updates fill
		// this row by its returned _id.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GYM_TARGETS_GYM_SESSION_EX_ID, gym_session_ex_id);
		initialValues.put(KEY_GYM_TARGETS_SET, set);
		return db.insert(DATABASE_TABLE_GYM_TARGETS, null, initialValues);
	}
	
	public long insertRM(int rm) {
		// Returns the new _id to pass as rm_id when adding a goal.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GYM_GOALS_RM_RM, rm);
		return db.insert(DATABASE_TABLE_GYM_GOALS_RM, null, initialValues);
	}
	
	public long insertGymGoalsDates(int gym_ex_id, int rm_id, double weight, String date_added, String date_recent, String date_goal) {
		// Weight goes in as a double; the three dates are stored as strings in whatever format the
		// caller supplies.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GYM_GOALS_GYM_EX_ID, gym_ex_id);
		initialValues.put(KEY_GYM_GOALS_TABLE_RM_ID, rm_id);
		initialValues.put(KEY_GYM_GOALS_WEIGHT, weight);
		initialValues.put(KEY_GYM_GOALS_DATE_ADDED, date_added);
		initialValues.put(KEY_GYM_GOALS_DATE_RECENT, date_recent);
		initialValues.put(KEY_GYM_GOALS_DATE_GOAL, date_goal);
		return db.insert(DATABASE_TABLE_GYM_GOALS, null, initialValues);
	}
	
	public long addExToDB(String ex) {
		// Adds a name to the exercise list; the returned _id is what the gym session methods take
		// as gym_ex_id.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GYM_EXERCISE, ex);
		return db.insert(DATABASE_TABLE_GYM_EXERCISES, null, initialValues);
	}
	
	/**
	 * UPDATES
	 * 
	 */

	public boolean updatePhases(int phase_id, int sequence_id) {
		// The int id is concatenated into the clause; update returns the number of changed rows,
		// so false means no phase has this _id.
		String where = KEY_PHASES_ID + "=" + phase_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_PHASES_SEQUENCE_ID, sequence_id);
		return db.update(DATABASE_TABLE_PHASES, newValues, where, null) != 0;
	}
	
	public boolean updateWeeks(int week_id, int sequence_id) {
		// Same pattern as updatePhases: false means no week has this _id.
		String where = KEY_WEEKS_ID + "=" + week_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_WEEKS_SEQUENCE_ID, sequence_id);
		return db.update(DATABASE_TABLE_WEEKS, newValues, where, null) != 0;
	}
	
	public boolean updatePhaseName(int phase_id, String phase_name) {
		// Renames in place; weeks keep pointing at the phase's _id, so nothing else changes.
		String where = KEY_PHASES_ID + "=" + phase_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_PHASES_PHASE_NAME, phase_name);
		return db.update(DATABASE_TABLE_PHASES, newValues, where, null) != 0;
	}

	public boolean updateWeekName(int week_id, String week_name) {
		// Renames one week; its sessions still point at the same _id.
		String where = KEY_WEEKS_ID + "=" + week_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_WEEKS_WEEK_NAME, week_name);
		return db.update(DATABASE_TABLE_WEEKS, newValues, where, null) != 0;
	}

	/**
	 * A null where clause updates every row, so this returns false only when the table is empty;
	 * calling updateCurrent afterwards leaves exactly that one program "True".
	 */
	public boolean updateCurrentAllZero() {
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_TP_NAMES_CURRENT, "False");
		return db.update(DATABASE_TABLE_TP_NAMES, newValues, null, null) != 0;
	}
	
	/**
	 * After this every phase reads "False", so rows inserted next through insertPhase are the only
	 * ones with "True".
	 */
	public boolean updateAllPhaseCurrentInsertedToZero() {
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_PHASES_CURRENT_INSERTED, "False");
		return db.update(DATABASE_TABLE_PHASES, newValues, null, null) != 0;
	}
	
	/**
	 * Clears the week flag on every row; false only when Weeks is empty.
	 */
	public boolean updateAllWeekCurrentInsertedToZero() {
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_WEEKS_CURRENT_INSERTED, "False");
		return db.update(DATABASE_TABLE_WEEKS, newValues, null, null) != 0;
	}
	
	/**
	 * Clears the session flag on every row; false only when Sessions is empty.
	 */
	public boolean updateAllSessionCurrentInsertedToZero() {
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_SESSIONS_CURRENT_INSERTED, "False");
		return db.update(DATABASE_TABLE_SESSIONS, newValues, null, null) != 0;
	}
	
	/**
	 * Clears the gym session flag on every row before insertInToGymSessionFull marks a new batch.
	 */
	public boolean updateAllGymSessionCurrentInsertedToZero() {
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_SESSIONS_CURRENT_INSSERTED, "False");
		return db.update(DATABASE_TABLE_GYM_SESSIONS, newValues, null, null) != 0;
	}
	
	/**
	 * Sets only this row; without updateCurrentAllZero first, the previously current program also
	 * keeps "True".
	 */
	public boolean updateCurrent(int tp_name_id) {
		String where = KEY_TP_NAMES_ID + "=" + tp_name_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_TP_NAMES_CURRENT, "True");
		return db.update(DATABASE_TABLE_TP_NAMES, newValues, where, null) != 0;
	}
	
	public boolean updateTestProgress(int test_session_ex_id, String result, String date) {
		// Matches on Test_Session_Ex_ID, not on the progress row's _id, so every result row for
		// that entry is overwritten; false means none exists yet, the case insertInToTestProgress
		// covers.
		String where = KEY_TEST_PROGRESS_TEST_SESSION_EX_ID + "=" + test_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_TEST_PROGRESS_RESULT, result);
		newValues.put(KEY_TEST_PROGRESS_DATE, date);
		return db.update(DATABASE_TABLE_TEST_PROGRESS, newValues, where, null) != 0;
	}
	
	public boolean updateGymProgress(int gym_session_ex_id, String weight_result, String reps_result) {
		// Matches by exercise id, so every progress row of that exercise, for instance one per set
		// from insertBlankProgressSet, gets the same weight and reps strings.
		String where = KEY_GYM_PROGRESS_GYM_SESSION_EX_ID + "=" + gym_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_PROGRESS_WEIGHT_RESULT, weight_result);
		newValues.put(KEY_GYM_PROGRESS_REPS_RESULT, reps_result);
		return db.update(DATABASE_TABLE_GYM_PROGRESS, newValues, where, null) != 0;
	}
	
	public boolean updateGymProgressInt(int gym_progress_id, double weight_int_result, int reps_int_result) {
		// Addresses a single progress row by its _id, writing the weight as a double and the reps
		// as an int into the bracketed columns.
		String where = KEY_GYM_PROGRESS_ID + "=" + gym_progress_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_PROGRESS_WEIGHT_INT, weight_int_result);
		newValues.put(KEY_GYM_PROGRESS_REPS_INT, reps_int_result);
		return db.update(DATABASE_TABLE_GYM_PROGRESS, newValues, where, null) != 0;
	}
	
	public boolean updateGymProgressWeight(int gym_progress_id, double weight_int_result) {
		// Weight only; reps for the same row go through updateGymReps.
		String where = KEY_GYM_PROGRESS_ID + "=" + gym_progress_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_PROGRESS_WEIGHT_INT, weight_int_result);
		return db.update(DATABASE_TABLE_GYM_PROGRESS, newValues, where, null) != 0;
	}
	
	
	public boolean updateTargets(int gym_target_id, double weight, int reps) {
		// Addresses one target row by its _id, writing weight and reps together.
		String where = KEY_GYM_TARGETS_ID + "=" + gym_target_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_TARGETS_WEIGHT, weight);
		newValues.put(KEY_GYM_TARGETS_REPS, reps);
		return db.update(DATABASE_TABLE_GYM_TARGETS, newValues, where, null) != 0;
	}
	
	public boolean updateTargetsWeight(int gym_target_id, double weight) {
		// Weight only; reps for the same target row go through updateTargetReps.
		String where = KEY_GYM_TARGETS_ID + "=" + gym_target_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_TARGETS_WEIGHT, weight);
		return db.update(DATABASE_TABLE_GYM_TARGETS, newValues, where, null) != 0;
	}
	
	public boolean updateGymProgressSets(int gym_progress_id, int set) {
		// Rewrites the set number of one progress row, for example to close a gap after
		// deleteFromGymProrgess removes a set.
		String where = KEY_GYM_PROGRESS_ID + "=" + gym_progress_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_PROGRESS_SET, set);
		return db.update(DATABASE_TABLE_GYM_PROGRESS, newValues, where, null) != 0;
	}

	public boolean updateGymTargetsSets(int gym_target_id, int set) {
		// Rewrites the set number of one target row by its _id.
		String where = KEY_GYM_TARGETS_ID + "=" + gym_target_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_TARGETS_SET, set);
		return db.update(DATABASE_TABLE_GYM_TARGETS, newValues, where, null) != 0;
	}
	
	public boolean updateRunningProgress(int running_session_ex_id, String reps_result, String duration_result,  Boolean completed, String date) {
		// Matches by running session exercise id, so all progress rows for it receive the same
		// values; false means none exists, which insertInToRunningProgress covers.
		String where = KEY_RUNNING_PROGRESS_RUNNING_SESSION_EX_ID + "=" + running_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_RUNNING_PROGRESS_REPS_RESULT, reps_result);
		newValues.put(KEY_RUNNING_PROGRESS_DURATION_RESULT, duration_result);
		newValues.put(KEY_RUNNING_PROGRESS_COMPLETED, completed);
		newValues.put(KEY_RUNNING_PROGRESS_DATE, date);
		return db.update(DATABASE_TABLE_RUNNING_PROGRESS, newValues, where, null) != 0;
	}
	
	public boolean updateRecoveryProgress(int recovery_session_ex_id, Boolean completed, String date) {
		// Matches by recovery session exercise id; completed is bound as 1, 0 or NULL.
		String where = KEY_RECOVERY_PROGRESS_RECOVERY_SESSION_EX_ID + "=" + recovery_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_RECOVERY_PROGRESS_COMPLETED, completed);
		newValues.put(KEY_RECOVERY_PROGRESS_DATE, date);
		return db.update(DATABASE_TABLE_RECOVERY_PROGRESS, newValues, where, null) != 0;
	}
	
	public boolean updateRecoveryTarget(int recovery_session_ex_id, int sequence_id, int duration_target) {
		// Compares against the RecoverySessions row's own _id and writes sequence and duration
		// target together.
		String where = KEY_RECOVERY_SESSIONS_ID + "=" + recovery_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_RECOVERY_SESSIONS_SEQUENCE_ID, sequence_id);
		newValues.put(KEY_RECOVERY_SESSIONS_TARGET_DURATION, duration_target);
		return db.update(DATABASE_TABLE_RECOVERY_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateGymTarget(int gym_session_ex_id, double weight_target, int sets_target, int reps_target, int sequence_id) {
		// Writes the summary targets on the GymSessions row itself, separate from the per-set rows
		// in GymTargets.
		String where = KEY_GYM_SESSIONS_ID + "=" + gym_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_SESSIONS_TARGET_WEIGHT, weight_target);
		newValues.put(KEY_GYM_SESSIONS_TARGET_SETS, sets_target);
		newValues.put(KEY_GYM_SESSIONS_TARGET_REPS, reps_target);
		newValues.put(KEY_GYM_SESSIONS_SEQUENCE_ID, sequence_id);
		return db.update(DATABASE_TABLE_GYM_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateSessionTypeID(int session_id, int session_type_id, int Session_Status_id) {
		// Leaves Am and Pm untouched; replaceSession below is the variant that resets them.
		String where = KEY_SESSIONS_ID + "=" + session_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_SESSIONS_SESSION_TYPE_ID, session_type_id);
		newValues.put(KEY_SESSIONS_SESSION_STATUS_ID, Session_Status_id);
		return db.update(DATABASE_TABLE_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateTPName(int tp_name_id, String tp_name) {
		String where = KEY_TP_NAMES_ID + "=" + tp_name_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_TP_NAMES_TPNAME, tp_name);
		return db.update(DATABASE_TABLE_TP_NAMES, newValues, where, null) != 0;
	}
	
	public boolean replaceSession(int session_id, int session_type_id, int Session_Status_id) {
		// Same type and status change as updateSessionTypeID, plus Am and Pm reset to 0.
		String where = KEY_SESSIONS_ID + "=" + session_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_SESSIONS_SESSION_TYPE_ID, session_type_id);
		newValues.put(KEY_SESSIONS_SESSION_STATUS_ID, Session_Status_id);
		newValues.put(KEY_SESSIONS_AM, 0);
		newValues.put(KEY_SESSIONS_PM, 0);
		return db.update(DATABASE_TABLE_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateSessionStatus(int session_id, int Session_Status_id) {
		// Changes the status alone, keeping type, date and Am/Pm.
		String where = KEY_SESSIONS_ID + "=" + session_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_SESSIONS_SESSION_STATUS_ID, Session_Status_id);
		return db.update(DATABASE_TABLE_SESSIONS, newValues, where, null) != 0;
	}
	
	
	public boolean updateTestSession(int test_id, int sequence_id) {
		// Addresses the TestingSessions row by its own _id and changes only its position.
		String where = KEY_TESTING_SESSIONS__ID + "=" + test_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_TESTING_SESSIONS_SEQUENCE_ID, sequence_id);
		return db.update(DATABASE_TABLE_TESTING_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateRunningSession(int running_session_ex_id,int sequence_id, int target_distance, int target_duration, int target_sets, int target_reps, String target_rest, int target_lvl, String target_wr) {
		// Rewrites the sequence and every target column of one RunningSessions row, addressed by
		// its _id, in a single update.
		String where = KEY_RUNNING_SESSIONS_ID + "=" + running_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_RUNNING_SESSIONS_SEQUENCE_ID, sequence_id);
		newValues.put(KEY_RUNNING_SESSIONS_TARGET_DISTANCE, target_distance);
		newValues.put(KEY_RUNNING_SESSIONS_TARGET_DURATION, target_duration);
		newValues.put(KEY_RUNNING_SESSIONS_TARGET_SETS, target_sets);
		newValues.put(KEY_RUNNING_SESSIONS_TARGET_REPS, target_reps);
		newValues.put(KEY_RUNNING_SESSIONS_TARGET_REST, target_rest);
		newValues.put(KEY_RUNNING_SESSIONS_TARGET_LVL, target_lvl);
		newValues.put(KEY_RUNNING_SESSIONS_TARGET_WR, target_wr);
		return db.update(DATABASE_TABLE_RUNNING_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateProgramMode(int tp_name_id, int program_mode_id) {
		// The mode column starts at 1 from insertTpName; this is its only writer here.
		String where = KEY_TP_NAMES_ID + "=" + tp_name_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_TP_NAMES_PROGRAM_MODE, program_mode_id);
		return db.update(DATABASE_TABLE_TP_NAMES, newValues, where, null) != 0;
	}
	
	public boolean updateCopyAndPaste(int cp_section_id, int session_type_id, int session_id, int session_status_id) {
		// Every CopyAndPaste row in that section gets the session fields and Copy_Selected 1; a
		// section with no row returns false and gains none.
		String where = KEY_COPY_AND_PASTE_CP_SECTION_ID + "=" + cp_section_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_COPY_AND_PASTE_SESSION_TYPE_ID, session_type_id);
		newValues.put(KEY_COPY_AND_PASTE_SESSION_ID, session_id);
		newValues.put(KEY_COPY_AND_PASTE_SESSION_STATUS_ID, session_status_id);
		newValues.put(KEY_COPY_AND_PASTE_COPY_SELECTED, 1);
		return db.update(DATABASE_TABLE_COPY_AND_PASTE, newValues, where, null) != 0;
	}
	
	public boolean updateStartDate(int tp_name_id, String startDateString) {
		// The start date is stored as the given string; no format is checked here.
		String where = KEY_TP_NAMES_ID + "=" + tp_name_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_TP_NAMES_START_DATE, startDateString);
		return db.update(DATABASE_TABLE_TP_NAMES, newValues, where, null) != 0;
	}
	
	public boolean updateSessionDate(int session_id, String dateString) {
		// Sets one session's date string by its _id.
		String where = KEY_SESSIONS_ID + "=" + session_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_SESSIONS_DATE, dateString);
		return db.update(DATABASE_TABLE_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateTargetSets(int gym_session_ex_id, int value) {
		// Writes Target_Sets on the GymSessions row, which is independent of how many GymTargets
		// rows exist for it.
		String where = KEY_GYM_SESSIONS_ID + "=" + gym_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_SESSIONS_TARGET_SETS, value);
		return db.update(DATABASE_TABLE_GYM_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateTargetReps(int gym_target_id, int value) {
		// Reps only, on one GymTargets row by its _id.
		String where = KEY_GYM_TARGETS_ID + "=" + gym_target_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_TARGETS_REPS, value);
		return db.update(DATABASE_TABLE_GYM_TARGETS, newValues, where, null) != 0;
	}
	
	public boolean updateGymReps(int gym_progress_ex_id, int value) {
		// Writes the bracketed int reps column on one progress row by its _id.
		String where = KEY_GYM_PROGRESS_ID + "=" + gym_progress_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_PROGRESS_REPS_INT, value);
		return db.update(DATABASE_TABLE_GYM_PROGRESS, newValues, where, null) != 0;
	}
	
	public boolean updateGymSessionsSeqID(int gym_session_ex_id, int value) {
		// Changes only the position of one exercise within its session.
		String where = KEY_GYM_SESSIONS_ID + "=" + gym_session_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_SESSIONS_SEQUENCE_ID, value);
		return db.update(DATABASE_TABLE_GYM_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateExFilter(int filterTitle, int value) {
		// filterTitle is compared with the ExerciseFilter row's _id.
		String where = KEY_EX_FILTER_ID + "=" + filterTitle;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_EX_FILTER_VALUE, value);
		return db.update(DATABASE_TABLE_EX_FILTER, newValues, where, null) != 0;
	}
	
	public boolean updateGymEx(int gym_sess_ex_id, int gym_ex_id) {
		// Swaps the exercise while the GymSessions _id stays the same, so target and progress rows
		// keyed to that id stay linked.
		String where = KEY_GYM_SESSIONS_ID + "=" + gym_sess_ex_id;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_GYM_SESSIONS_EX_ID, gym_ex_id);
		return db.update(DATABASE_TABLE_GYM_SESSIONS, newValues, where, null) != 0;
	}
	
	public boolean updateMeasurementUnit(String measurementUnit) {
		// Always row 1; if Settings lacks that row nothing is written and false is returned.
		String where = KEY_SETTINGS_ID + "=1";
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_SETTINGS_MEASUREMENT_UNITS, measurementUnit);
		return db.update(DATABASE_TABLE_SETTINGS, newValues, where, null) != 0;
	}
	
	/**
	 * DELETES
	 * 
	 */

	public boolean deletePhases(int tp_name_id) {
		// Removes every phase of a program. Weeks and sessions under those phases go by ON DELETE
		// CASCADE only where the caller's connection has turned PRAGMA foreign_keys on.
		String where = KEY_PHASES_TP_NAME_ID + "= " + tp_name_id;
		// True when at least one phase was removed; a program with no phases or an unknown id
		// gives false.
		return db.delete(DATABASE_TABLE_PHASES, where, null) != 0;
	}

	public boolean deletePhase(int phase_id) {
		// This statement touches only Phases; the phase's weeks are removed by
		// deleteAllWeeksInPhase.
		String where = KEY_PHASES_ID + "= " + phase_id;
		return db.delete(DATABASE_TABLE_PHASES, where, null) != 0;
	}
	
	public boolean deleteAllWeeksInPhase(int phase_id) {
		// Removes every week whose Phase_Name_ID matches, false when the phase had none.
		String where = KEY_WEEKS_PHASE_NAME_ID + "= " + phase_id;
		return db.delete(DATABASE_TABLE_WEEKS, where, null) != 0;
	}
	
	public boolean deleteWeeks(int week_id) {
		// Removes one week by _id; only the Weeks table is touched.
		String where = KEY_WEEKS_ID + "= " + week_id;
		return db.delete(DATABASE_TABLE_WEEKS, where, null) != 0;
	}

	public boolean deleteWeek(int week_id) {
		// Runs the same statement as deleteWeeks.
		String where = KEY_WEEKS_ID + "= " + week_id;
		return db.delete(DATABASE_TABLE_WEEKS, where, null) != 0;
	}

	public boolean deleteSessions(int session_id) {
		// One Sessions row by _id; its exercise rows in the four per-type tables go through the
		// delete methods below that match on Session_ID.
		String where = KEY_SESSIONS_ID + "= " + session_id;
		return db.delete(DATABASE_TABLE_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteGymProgress(int gym_session_ex_id) {
		// Removes every progress row of one gym session exercise, one per set where blank sets
		// were created.
		String where = KEY_GYM_PROGRESS_GYM_SESSION_EX_ID + "= " + gym_session_ex_id;
		return db.delete(DATABASE_TABLE_GYM_PROGRESS, where, null) != 0;
	}

	public boolean deleteTP(int tp_name_id) {
		// Touches only TrainingProgramNames; the program's phases are removed by deletePhases.
		String where = KEY_TP_NAMES_ID + "= " + tp_name_id;
		return db.delete(DATABASE_TABLE_TP_NAMES, where, null) != 0;
	}
	
	public boolean deleteTestingSession(int session_id) {
		// Matches Session_ID, so every test in the session goes, whereas deleteFromTestingSession
		// removes one row by _id.
		String where = KEY_TESTING_SESSIONS_SESSION_ID + "= " + session_id;
		return db.delete(DATABASE_TABLE_TESTING_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteGymSession(int session_id) {
		// Removes all gym exercise rows of the session; their GymTargets and GymProgress rows are
		// outside this statement.
		String where = KEY_GYM_SESSIONS_SESSION_ID + "= " + session_id;
		return db.delete(DATABASE_TABLE_GYM_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteRunningSession(int session_id) {
		// Removes all running exercise rows of one session.
		String where = KEY_RUNNING_SESSIONS_SESSION_ID + "= " + session_id;
		return db.delete(DATABASE_TABLE_RUNNING_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteRecoverySession(int session_id) {
		// Removes all recovery exercise rows of one session.
		String where = KEY_RECOVERY_SESSIONS_SESSION_ID + "= " + session_id;
		return db.delete(DATABASE_TABLE_RECOVERY_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteFromTestingSession(int test_id) {
		// One TestingSessions row by its own _id.
		String where = KEY_TESTING_SESSIONS__ID + "= " + test_id;
		return db.delete(DATABASE_TABLE_TESTING_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteFromGymSession(int gym_session_ex_id) {
		// One GymSessions row by _id; targets and progress tied to it are removed by
		// deleteFromGymTargets and deleteGymProgress, not here.
		String where = KEY_GYM_SESSIONS_ID + "= " + gym_session_ex_id;
		return db.delete(DATABASE_TABLE_GYM_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteFromRunningSession(int running_session_ex_id) {
		// One RunningSessions row by its own _id.
		String where = KEY_RUNNING_SESSIONS_ID + "= " + running_session_ex_id;
		return db.delete(DATABASE_TABLE_RUNNING_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteFromRecoverySession(int recovery_session_ex_id) {
		// One RecoverySessions row by its own _id.
		String where = KEY_RECOVERY_SESSIONS_ID + "= " + recovery_session_ex_id;
		return db.delete(DATABASE_TABLE_RECOVERY_SESSIONS, where, null) != 0;
	}
	
	public boolean deleteFromGymProrgess(int gym_progress_id) {
		// One progress row, that is one set, by its _id; the remaining sets keep their numbers
		// until updateGymProgressSets changes them.
		String where = KEY_GYM_PROGRESS_ID + "= " + gym_progress_id;
		return db.delete(DATABASE_TABLE_GYM_PROGRESS, where, null) != 0;
	}
	
	public boolean deleteFromGymTargets(int gym_target_id) {
		// One target row by its _id; remaining set numbers are renumbered only through
		// updateGymTargetsSets.
		String where = KEY_GYM_TARGETS_ID + "= " + gym_target_id;
		return db.delete(DATABASE_TABLE_GYM_TARGETS, where, null) != 0;
	}
	
	public boolean deleteFromGymGoals(int gym_goal_id) {
		// One goal row by its _id; the GymGoalsRM row it refers to stays.
		String where = KEY_GYM_GOALS_ID + "= " + gym_goal_id;
		return db.delete(DATABASE_TABLE_GYM_GOALS, where, null) != 0;
	}
}
