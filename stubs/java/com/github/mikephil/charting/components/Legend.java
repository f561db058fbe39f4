// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart, served only by
// JitPack): the chart's legend, which the stand-in never draws.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
