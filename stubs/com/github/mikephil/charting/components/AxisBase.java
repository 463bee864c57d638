// Stand-in for MPAndroidChart (not served on this machine's registries): what the two axis
// kinds share. An axis without a set minimum or maximum takes it from the data.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private boolean enabled = true;
    private Float minimum;
    private Float maximum;
    private int labelCount = 6;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
        minimum = min;
    }

    public void setAxisMaximum(float max) {
        maximum = max;
    }

    public float getAxisMinimum(float dataMin) {
        return minimum != null ? minimum : dataMin;
    }

    public float getAxisMaximum(float dataMax) {
        return maximum != null ? maximum : dataMax;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }
}
