// Stand-in for MPAndroidChart 2.0 (served only by JitPack), written from the project's callers.
package com.github.mikephil.charting.components;

/** What the axes and the legend share: whether they are drawn, and their text size. */
public abstract class ComponentBase {

    private boolean mEnabled = true;
    private float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
