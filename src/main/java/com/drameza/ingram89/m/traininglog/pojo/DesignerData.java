/*
 * Holds, in one mutable bean, the values a training-log row or screen may need: plan and phase
 * details, session scheduling and status images, test headings, gym, running and recovery
 * exercises with targets, results and maxima, plus list settings such as view type, swipe reaction
 * and a drawable. Each private field has one getter and one setter that store and return the value
 * unchanged, with no validation, and a few fields are public or package-visible. No method reads
 * any field but its own, so setters may be called in any order.
 */
package com.drameza.ingram89.m.traininglog.pojo;

import android.graphics.drawable.Drawable;

/**
 * Has no declared constructor, so a new instance starts with every int at 0, every String and the
 * drawable null and checked false; untouched fields keep those defaults rather than signalling
 * absence, so consumers must know which subset a given instance was filled with.
 */
public class DesignerData {

    /**
     * Package-private, as is recoverySessionExID below, so classes in the same pojo package can
     * read or overwrite it without getRecoveryExID or setRecoveryExID; both paths reach the same
     * field.
     */
    int recoveryExID;
    int recoverySessionExID;

    /**
     * Returns the stored int unchanged; an instance whose flag was never set reports 0, so a
     * caller cannot tell an explicit 0 from an unset value.
     */
    public int getAreGoalsPresent() {
        return areGoalsPresent;
    }

    public void setAreGoalsPresent(int areGoalsPresent) {
        this.areGoalsPresent = areGoalsPresent;
    }

    private int areGoalsPresent;

    public int getGymTargetID() {
        return gymTargetID;
    }

    public void setGymTargetID(int gymTargetID) {
        this.gymTargetID = gymTargetID;
    }

    private int gymTargetID;

    public String getGoalTitles() {
        return goalTitles;
    }

    public void setGoalTitles(String goalTitles) {
        this.goalTitles = goalTitles;
    }

    /**
     * Holds one String exactly as given; nothing here splits, joins or trims it, and it stays null
     * until setGoalTitles is called.
     */
    private String goalTitles;
    private int gymGoalID;

    public int getGymGoalID() {
        return gymGoalID;
    }

    public void setGymGoalID(int gymGoalID) {
        this.gymGoalID = gymGoalID;
    }

    /**
     * Returns pb as stored text, null until setPB runs; any numeric comparison has to parse it
     * outside this class.
     */
    public String getPB() {
        return pb;
    }

    public void setPB(String pb) {
        this.pb = pb;
    }

    private String pb;

    private int tpID;

    /**
     * sequenceID is a plain int with no ordering enforced here; two instances may carry the same
     * value and nothing detects it.
     */
    private int sequenceID;

    /**
     * Holds a reference to an Android Drawable; setDrawable stores the given object itself and
     * getDrawable hands back that same object, so changes made to it are visible to every holder
     * of this bean.
     */
    private Drawable mDrawable;

    /**
     * viewType and swipeReactionType accept any int with no range check, so list code that reads
     * them must cope with whatever was stored, including the default 0.
     */
    private int viewType;

    private int swipeReactionType;

    /**
     * Id is reached only through getId and setId and is independent of tpID, sessionID and the
     * other identifiers below.
     */
    private int Id;

    private String dateCreated;

    /**
     * These counts are stored as given; nothing checks them against each other or keeps them
     * non-negative.
     */
    private int noOfWeeks;
    private int noOfPhases;
    private int noOfSessions;

    private String tpTitle;

    /**
     * The only boolean field; getChecked returns false until setChecked(true) is called.
     */
    private boolean checked;

    /**
     * value has no fixed meaning in this class; getValue returns whatever int setValue last
     * stored.
     */
    private int value;

    /**
     * title is public and also has getTitle and setTitle, so direct assignment and the setter
     * write the same field and either read sees the latest write.
     */
    public String title;
    /**
     * total1 to total4 are four separate String slots with one accessor pair each; nothing sums or
     * derives them here, they hold exactly what the matching setter received.
     */
    private String total1;
    private String total2;
    private String total3;
    private String total4;

    private int tp_name_id;
    private int sessionID;
    private int phaseNameID;
    private int phaseNumber;
    private String phaseName;
    /**
     * TestTitle, DBTestTitle and gymP1Title are public and have no accessors in this class, so
     * they can only be read or written as fields directly.
     */
    public String TestTitle;
    public String DBTestTitle;
    /**
     * box_id is reached through getBox_ID and setBox_ID and is separate from box, which getBox and
     * setBox use; writing one leaves the other unchanged.
     */
    private int box_id;
    private int header;
    private int box;
    private int sessionTypeID;
    private int sessionStatusID;
    /**
     * am and pm are independent ints; nothing makes them exclusive, so both can be nonzero at
     * once.
     */
    private int am;
    private int pm;
    private int session_complete;
    /**
     * session_image, designerSessionStatusImage and loggingSessionStatusImage are three of four
     * separate image ints; the fourth, session_status_image, is declared further down beside its
     * accessors.
     */
    private int session_image;
    private int designerSessionStatusImage;
    private int loggingSessionStatusImage;
    /**
     * date, month, todaysDate and fullDate are independent Strings with no parsing or format
     * check; setting one does not update the others.
     */
    private String date;
    private String month;
    private String todaysDate;
    private String fullDate;
    private int startDateIsSet;
    private int isCurrentDay;
    /**
     * targetDuration, duration and recoveryTargetDuration are three separate ints; setting one
     * leaves the other two as they were.
     */
    private int targetDuration;
    private String headingName;
    private int testID;
    private String testName;
    private String testingName;
    /**
     * isHeading1, isHeading2 and isTestRow are separate ints, so nothing prevents more than one
     * being nonzero; heading1Name, heading2Name and testRowName hold their text independently.
     */
    private int isHeading1;
    private int isHeading2;
    private int isTestRow;
    private String heading1Name;
    private String heading2Name;
    private String testRowName;
    private int gymExID;
    private String gymExName;
    public String gymP1Title;
    /**
     * weight, sets and reps are ints while targetWeight is a String, so actual and target weight
     * are held in different types and need conversion before comparison.
     */
    private int weight;
    private int sets;
    private int reps;
    private String targetArea;
    private int duration;
    private String targetWeight;
    private int targetSets;
    private int targetReps;
    private int targetDistance;
    private int gymSessionExID;
    /**
     * gymWeightResult and gymRepsResult are ints, gymWeightIntResult is held as a String and
     * gymRepsIntResult as an int, each with its own accessor pair.
     */
    private int gymWeightResult;
    private int gymRepsResult;
    private String gymWeightIntResult;
    private int gymRepsIntResult;
    private int gymProgressID;

    public int getTpID() {
        return tpID;
    }

    public void setTpID(int tpID) {
        this.tpID = tpID;
    }

    /**
     * mode accepts any int; no set of allowed values is enforced here.
     */
    private int mode;

    /**
     * The getters for these two Strings do not consult isProgressThere, so a caller relying on
     * that int has to check it separately.
     */
    private String progressWeightString;
    private String progressRepsString;
    private int isProgressThere;

    /**
     * runningSessionExID and runningExID are independent of the gym and recovery identifiers; each
     * has only its own accessor pair.
     */
    private int runningSessionExID;
    private int runningExID;

    /**
     * Reads heading, declared below; it is distinct from header and headingName, and each keeps
     * its own value.
     */
    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    private String runningExName;

    private int heading;
    /**
     * warmUpEx and coolDownEx are single Strings stored as given, null until their setters run.
     */
    private String warmUpEx;
    private String coolDownEx;

    public int getTargetDistance() {
        return targetDistance;
    }

    public void setTargetDistance(int targetDistance) {
        this.targetDistance = targetDistance;
    }

    /**
     * targetRest and targetWR are text while targetLvl is an int; none of them is derived from the
     * other target fields.
     */
    public String getTargetRest() {
        return targetRest;
    }

    public void setTargetRest(String targetRest) {
        this.targetRest = targetRest;
    }

    public int getTargetLvl() {
        return targetLvl;
    }

    public void setTargetLvl(int targetLvl) {
        this.targetLvl = targetLvl;
    }

    public String getTargetWR() {
        return targetWR;
    }

    public void setTargetWR(String targetWR) {
        this.targetWR = targetWR;
    }

    private String targetRest;
    private int targetLvl;
    private String targetWR;

    public int getRecoveryExID() {
        return recoveryExID;
    }

    public void setRecoveryExID(int recoveryExID) {
        this.recoveryExID = recoveryExID;
    }

    public String getRecoveryExName() {
        return recoveryExName;
    }

    public void setRecoveryExName(String recoveryExName) {
        this.recoveryExName = recoveryExName;
    }

    /**
     * setIsRecoveryP1Ex names its parameter isRecoveryEx but assigns that value to the
     * package-private isRecoveryP1Ex.
     */
    public int getIsRecoveryP1Ex() {
        return isRecoveryP1Ex;
    }

    public void setIsRecoveryP1Ex(int isRecoveryEx) {
        isRecoveryP1Ex = isRecoveryEx;
    }

    public int getRecoveryTargetDuration() {
        return recoveryTargetDuration;
    }

    public void setRecoveryTargetDuration(int recoveryTargetDuration) {
        this.recoveryTargetDuration = recoveryTargetDuration;
    }

    public int getRecoverySessionExID() {
        return recoverySessionExID;
    }

    public void setRecoverySessionExID(int recoverySessionExID) {
        this.recoverySessionExID = recoverySessionExID;
    }

    private String recoveryExName;
    /**
     * isRecoveryP1Ex and recoveryTargetDuration have default access like recoveryExID, so
     * same-package code can bypass the accessors.
     */
    int isRecoveryP1Ex;
    int recoveryTargetDuration;

    public int getIsPBSet() {
        return isPBSet;
    }

    public void setIsPBSet(int isPBSet) {
        this.isPBSet = isPBSet;
    }

    /**
     * isPBSet is stored apart from pb; setPB does not change it, so the two can disagree unless
     * the caller sets both.
     */
    private int isPBSet;

    /**
     * get1RM through set10RM map digit-led names onto oneRM, threeRM, fiveRM, eightRM and tenRM,
     * since a Java identifier cannot begin with a digit; each is an independent int and none is
     * computed from another.
     */
    public int get1RM() {
        return oneRM;
    }

    public void set1RM(int oneRM) {
        this.oneRM = oneRM;
    }

    public int get3RM() {
        return threeRM;
    }

    public void set3RM(int threeRM) {
        this.threeRM = threeRM;
    }

    public int get5RM() {
        return fiveRM;
    }

    public void set5RM(int fiveRM) {
        this.fiveRM = fiveRM;
    }

    public int get8RM() {
        return eightRM;
    }

    public void set8RM(int eightRM) {
        this.eightRM = eightRM;
    }

    public int get10RM() {
        return tenRM;
    }

    public void set10RM(int tenRM) {
        this.tenRM = tenRM;
    }

    private int oneRM;
    private int threeRM;
    private int fiveRM;
    private int eightRM;
    private int tenRM;

    /**
     * RM and RMID are separate from the five numbered fields above; setting RM changes none of
     * them.
     */
    public int getRM() {
        return RM;
    }

    public void setRM(int RM) {
        this.RM = RM;
    }

    public int getRMID() {
        return RMID;
    }

    public void setRMID(int RMID) {
        this.RMID = RMID;
    }

    private int RM;
    private int RMID;

    /**
     * tp_name_id is separate from tpID; getTp_name_id and getTpID each return only their own
     * field.
     */
    public int getTp_name_id() {
        return tp_name_id;
    }

    public void setTp_name_id(int tp_name_id) {
        this.tp_name_id = tp_name_id;
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public int getPhaseNumber() {
        return phaseNumber;
    }

    public void setPhaseNumber(int phaseNumber) {
        this.phaseNumber = phaseNumber;
    }

    public int getPhaseNameID() {
        return phaseNameID;
    }

    public void setPhaseNameID(int phaseNameID) {
        this.phaseNameID = phaseNameID;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public int getBox_ID() {
        return box_id;
    }

    public void setBox_ID(int box_id) {
        this.box_id = box_id;
    }

    public int getHeader() {
        return header;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }

    public int getSessionTypeID() {
        return sessionTypeID;
    }

    public void setSessionTypeID(int sessionTypeID) {
        this.sessionTypeID = sessionTypeID;
    }

    public int getSessionStatusID() {
        return sessionStatusID;
    }

    public void setSessionStatusID(int sessionStatusID) {
        this.sessionStatusID = sessionStatusID;
    }

    public int getAm() {
        return am;
    }

    public void setAm(int am) {
        this.am = am;
    }

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }

    public int getSession_complete() {
        return session_complete;
    }

    public void setSession_complete(int session_complete) {
        this.session_complete = session_complete;
    }

    public int getSessionImage() {
        return session_image;
    }

    public void setSessionImage(int session_image) {
        this.session_image = session_image;
    }

    /**
     * Reads session_status_image, not session_image, so getSessionImage and getSessionStatusImage
     * return different values unless both setters were given the same number.
     */
    public int getSessionStatusImage() {
        return session_status_image;
    }

    public void setSessionStatusImage(int session_status_image) {
        this.session_status_image = session_status_image;
    }

    private int session_status_image;

    public int getDesignerSessionStatusImage() {
        return designerSessionStatusImage;
    }

    public void setDesignerSessionStatusImage(int designerSessionStatusImage) {
        this.designerSessionStatusImage = designerSessionStatusImage;
    }

    public int getLoggingSessionStatusImage() {
        return loggingSessionStatusImage;
    }

    public void setLoggingSessionStatusImage(int loggingSessionStatusImage) {
        this.loggingSessionStatusImage = loggingSessionStatusImage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTodaysDate() {
        return todaysDate;
    }

    public void setTodaysDate(String todaysDate) {
        this.todaysDate = todaysDate;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }

    public int getStartDateIsSet() {
        return startDateIsSet;
    }

    public void setStartDateIsSet(int startDateIsSet) {
        this.startDateIsSet = startDateIsSet;
    }

    public int getIsCurrentDay() {
        return isCurrentDay;
    }

    public void setIsCurrentDay(int isCurrentDay) {
        this.isCurrentDay = isCurrentDay;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public String getHeadingName() {
        return headingName;
    }

    public void setHeadingName(String headingName) {
        this.headingName = headingName;
    }

    public int getTestID() {
        return testID;
    }

    public void setTestID(int testID) {
        this.testID = testID;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestingName() {
        return testingName;
    }

    public void setTestingName(String testingName) {
        this.testingName = testingName;
    }

    public int getIsHeading1() {
        return isHeading1;
    }

    public void setIsHeading1(int isHeading1) {
        this.isHeading1 = isHeading1;
    }

    public int getIsHeading2() {
        return isHeading2;
    }

    public void setIsHeading2(int isHeading2) {
        this.isHeading2 = isHeading2;
    }

    public int getIsTestRow() {
        return isTestRow;
    }

    public void setIsTestRow(int isTestRow) {
        this.isTestRow = isTestRow;
    }

    public String getHeading1Name() {
        return heading1Name;
    }

    public void setHeading1Name(String heading1Name) {
        this.heading1Name = heading1Name;
    }

    public String getHeading2Name() {
        return heading2Name;
    }

    public void setHeading2Name(String heading2Name) {
        this.heading2Name = heading2Name;
    }

    public String getTestRowName() {
        return testRowName;
    }

    public void setTestRowName(String testRowName) {
        this.testRowName = testRowName;
    }

    public int getGymExID() {
        return gymExID;
    }

    public void setGymExID(int gymExID) {
        this.gymExID = gymExID;
    }

    public String getGymExName() {
        return gymExName;
    }

    public void setGymExName(String gymExName) {
        this.gymExName = gymExName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSets() {
        return sets;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(String targetWeight) {
        this.targetWeight = targetWeight;
    }

    public int getTargetSets() {
        return targetSets;
    }

    public void setTargetSets(int targetSets) {
        this.targetSets = targetSets;
    }

    public int getTargetReps() {
        return targetReps;
    }

    public void setTargetReps(int targetReps) {
        this.targetReps = targetReps;
    }

    public int getGymSessionExID() {
        return gymSessionExID;
    }

    public void setGymSessionExID(int gymSessionExID) {
        this.gymSessionExID = gymSessionExID;
    }

    public int getGymWeightResult() {
        return gymWeightResult;
    }

    public void setGymWeightResult(int gymWeightResult) {
        this.gymWeightResult = gymWeightResult;
    }

    public int getGymRepsResult() {
        return gymRepsResult;
    }

    public void setGymRepsResult(int gymRepsResult) {
        this.gymRepsResult = gymRepsResult;
    }

    public String getGymWeightIntResult() {
        return gymWeightIntResult;
    }

    public void setGymWeightIntResult(String gymWeightIntResult) {
        this.gymWeightIntResult = gymWeightIntResult;
    }

    public int getGymRepsIntResult() {
        return gymRepsIntResult;
    }

    public void setGymRepsIntResult(int gymRepsIntResult) {
        this.gymRepsIntResult = gymRepsIntResult;
    }

    public int getGymProgressID() {
        return gymProgressID;
    }

    public void setGymProgressID(int gymProgressID) {
        this.gymProgressID = gymProgressID;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getProgressWeightString() {
        return progressWeightString;
    }

    public void setProgressWeightString(String progressWeightString) {
        this.progressWeightString = progressWeightString;
    }

    public String getProgressRepsString() {
        return progressRepsString;
    }

    public void setProgressRepsString(String progressRepsString) {
        this.progressRepsString = progressRepsString;
    }

    public int getIsProgressThere() {
        return isProgressThere;
    }

    public void setIsProgressThere(int isProgressThere) {
        this.isProgressThere = isProgressThere;
    }

    public String getTargetArea() {
        return targetArea;
    }

    public void setTargetArea(String targetArea) {
        this.targetArea = targetArea;
    }

    public int getRunningSessionExID() {
        return runningSessionExID;
    }

    public void setRunningSessionExID(int runningSessionExID) {
        this.runningSessionExID = runningSessionExID;
    }

    public int getRunningExID() {
        return runningExID;
    }

    public void setRunningExID(int runningExID) {
        this.runningExID = runningExID;
    }

    public String getRunningExName() {
        return runningExName;
    }

    public void setRunningExName(String runningExName) {
        this.runningExName = runningExName;
    }

    public String getWarmUpEx() {
        return warmUpEx;
    }

    public void setWarmUpEx(String warmUpEx) {
        this.warmUpEx = warmUpEx;
    }

    public String getCoolDownEx() {
        return coolDownEx;
    }

    public void setCoolDownEx(String coolDownEx) {
        this.coolDownEx = coolDownEx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getNoOfWeeks() {
        return noOfWeeks;
    }

    public void setNoOfWeeks(int noOfWeeks) {
        this.noOfWeeks = noOfWeeks;
    }

    public int getNoOfPhases() {
        return noOfPhases;
    }

    public void setNoOfPhases(int noOfPhases) {
        this.noOfPhases = noOfPhases;
    }

    public int getNoOfSessions() {
        return noOfSessions;
    }

    public void setNoOfSessions(int noOfSessions) {
        this.noOfSessions = noOfSessions;
    }

    public String getTpTitle() {
        return tpTitle;
    }

    public void setTpTitle(String tpTitle) {
        this.tpTitle = tpTitle;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getSwipeReactionType() {
        return swipeReactionType;
    }

    public void setSwipeReactionType(int swipeReactionType) {
        this.swipeReactionType = swipeReactionType;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public int getSequenceID() {
        return sequenceID;
    }

    public void setSequenceID(int sequenceID) {
        this.sequenceID = sequenceID;
    }

    /**
     * iconId and iconSelectedId are public ints with no accessors; an instance that never had them
     * assigned holds 0 in both.
     */
    public int iconId;
    public int iconSelectedId;

    public String getTotal1() {
        return total1;
    }

    public void setTotal1(String total1) {
        this.total1 = total1;
    }

    public String getTotal2() {
        return total2;
    }

    public void setTotal2(String total2) {
        this.total2 = total2;
    }

    public String getTotal3() {
        return total3;
    }

    public void setTotal3(String total3) {
        this.total3 = total3;
    }

    public String getTotal4() {
        return total4;
    }

    public void setTotal4(String total4) {
        this.total4 = total4;
    }

    /**
     * Like the other int flags, isDesigner accepts any value, not only 0 and 1.
     */
    public int getIsDesigner() {
        return isDesigner;
    }

    public void setIsDesigner(int isDesigner) {
        this.isDesigner = isDesigner;
    }

    private int isDesigner;
}
