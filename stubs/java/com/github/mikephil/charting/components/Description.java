// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart, served only by
// JitPack): the chart's description, which the stand-in never draws.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
