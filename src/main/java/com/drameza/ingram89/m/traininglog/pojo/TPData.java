/*
 * A mutable value holder for a single entry that can carry test, gym, running and recovery
 * exercise data, heading flags and target values. Every member is a plain getter and setter pair
 * that stores or returns its field as it is, with no validation, copying or derived values.
 * Callers fill in only the subset that applies and must know which fields mean something for a
 * given instance.
 */
package com.drameza.ingram89.m.traininglog.pojo;

public class TPData {
    /**
     * Identifiers and measured values start at 0 until set, so a stored 0 cannot be told apart
     * from a field that was never filled in.
     */
    private int testID,
            testSessionExID,
            gymExID,
            gymSessionExID,
            runningSessionExID,
            weight,
            sets,
            reps,
            duration,
            recoverySessionExID;
    /**
     * The heading and result-row markers are ints rather than booleans, and nothing here limits
     * them to 0 and 1, so code that compares them must agree on the encoding.
     */
    private int isHeading1;
    private int isHeading2;
    private int isResultRow;
    /**
     * Target values are separate from the measured weight, sets, reps and duration above, and this
     * class never compares them or keeps them in step.
     */
    private int targetWeight;
    private int targetReps;
    private int targetSets;
    private int targetDistance;
    private int targetDuration;
    private int targetLvl;
    private String headingName;
    /**
     * Results are held as text rather than numbers, so the code that reads them must do any
     * parsing into weights, reps or durations.
     */
    private String runningRepsETResult;
    private String runningDurationETResult;
    private String testRowName;

    private String testName;

    private String heading1Name, heading2Name, testResult;
    /**
     * Boxed so it can be null: a new instance reports null rather than false, and unboxing
     * getCompleted() straight into a boolean throws NullPointerException until setCompleted has
     * been called with a value.
     */
    private Boolean completed;
    private String gymExName, runningExName;
    private String gymRepsETResult;
    private String gymWeightETResult;
    /**
     * Unlike the int targets, targetRest and targetWR are strings, so their content is stored
     * without any numeric check.
     */
    private String targetRest;
    private String targetWR;
    /**
     * This is the only field with a non-default start value, so -1 separates a row type that was
     * never assigned from any value a caller sets, including 0.
     */
    private int rowType = -1;
    /**
     * Independent of isHeading1 and isHeading2; setting one does not update the others.
     */
    private int heading;
    private String recoveryExName;

    public int getRowType() {
        return rowType;
    }

    /**
     * Accepts any int, including -1, which makes the row type read as unassigned again.
     */
    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public String getHeadingName() {
        return headingName;
    }

    public void setHeadingName(String headingName) {
        this.headingName = headingName;
    }

    public int getIsResultRow() {
        return isResultRow;
    }

    public void setIsResultRow(int isResultRow) {
        this.isResultRow = isResultRow;
    }

    /**
     * Returns null when setCompleted was never called or was passed null.
     */
    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public String getRunningRepsETResult() {
        return runningRepsETResult;
    }

    public void setRunningRepsETResult(String runningRepsETResult) {
        this.runningRepsETResult = runningRepsETResult;
    }

    public String getRunningDurationETResult() {
        return runningDurationETResult;
    }

    public void setRunningDurationETResult(String runningDurationETResult) {
        this.runningDurationETResult = runningDurationETResult;
    }

    public int getRunningSessionExID() {
        return runningSessionExID;
    }

    public void setRunningSessionExID(int runningSessionExID) {
        this.runningSessionExID = runningSessionExID;
    }

    public int getTestID() {
        return testID;
    }

    /**
     * Stores the argument into testID; the different parameter name does not change the behaviour.
     */
    public void setTestID(int test_id) {
        this.testID = test_id;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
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

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public int getTestSessionExID() {
        return testSessionExID;
    }

    public void setTestSessionExID(int testSessionExID) {
        this.testSessionExID = testSessionExID;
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

    /**
     * Setters store whatever they receive, so a negative weight, sets or reps value is kept
     * unchanged.
     */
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

    public String getGymWeightETResult() {
        return gymWeightETResult;
    }

    public void setGymWeightETResult(String gymWeightETResult) {
        this.gymWeightETResult = gymWeightETResult;
    }

    public int getGymSessionExID() {
        return gymSessionExID;
    }

    public void setGymSessionExID(int gymSessionExID) {
        this.gymSessionExID = gymSessionExID;
    }

    public String getGymRepsETResult() {
        return gymRepsETResult;
    }

    public void setGymRepsETResult(String gymRepsETResult) {
        this.gymRepsETResult = gymRepsETResult;
    }

    public int getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(int targetWeight) {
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

    public String getRunningExName() {
        return runningExName;
    }

    public void setRunningExName(String runningExName) {
        this.runningExName = runningExName;
    }

    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public int getTargetDistance() {
        return targetDistance;
    }

    public void setTargetDistance(int targetDistance) {
        this.targetDistance = targetDistance;
    }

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

    public int getRecoverySessionExID() {
        return recoverySessionExID;
    }

    public void setRecoverySessionExID(int recoverySessionExID) {
        this.recoverySessionExID = recoverySessionExID;
    }

    public String getRecoveryExName() {
        return recoveryExName;
    }

    public void setRecoveryExName(String recoveryExName) {
        this.recoveryExName = recoveryExName;
    }
}
