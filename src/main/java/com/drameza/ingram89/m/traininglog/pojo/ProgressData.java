/*
 * Carries one progress entry: a session label, phase name and id, session type, a screen
 * indicator, and the recorded weight, reps, date and session as text. Each private field has its
 * own getter and setter that store and return values unchanged, and no field is derived from
 * another.
 */
package com.drameza.ingram89.m.traininglog.pojo;

public class ProgressData {

    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getInSessionScreen() {
        return inSessionScreen;
    }

    public void setInSessionScreen(int inSessionScreen) {
        this.inSessionScreen = inSessionScreen;
    }

    private int inSessionScreen;

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    private int sessionType;

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public int getPhaseNameID() {
        return phaseNameID;
    }

    public void setPhaseNameID(int phaseNameID) {
        this.phaseNameID = phaseNameID;
    }

    private String phaseName;
    private int phaseNameID;
    /**
     * Weight and reps are Strings, so no arithmetic happens here; callers parse them if they need
     * numbers, and unset values stay null.
     */
    private String progressWeight;
    private String progressReps;
    private String progressDate;
    public String getProgressWeight() {
        return progressWeight;
    }

    public void setProgressWeight(String progressWeight) {
        this.progressWeight = progressWeight;
    }

    public String getProgressReps() {
        return progressReps;
    }

    public void setProgressReps(String progressReps) {
        this.progressReps = progressReps;
    }

    public String getProgressDate() {
        return progressDate;
    }

    public void setProgressDate(String progressDate) {
        this.progressDate = progressDate;
    }

    public String getProgressSession() {
        return progressSession;
    }

    public void setProgressSession(String progressSession) {
        this.progressSession = progressSession;
    }

    /**
     * progressSession is separate from session; getSession and getProgressSession each read only
     * their own field.
     */
    private String progressSession;
}
