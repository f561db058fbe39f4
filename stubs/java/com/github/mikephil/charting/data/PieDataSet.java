// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart, served only by
// JitPack): the slices of a pie with their colours (colour resources resolved against a context).
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private int[] colors = {Color.GRAY};

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    /** Values and icons are never drawn by the stand-in. */
    public void setDrawValues(boolean drawValues) {
    }

    public void setDrawIcons(boolean drawIcons) {
    }

    /** The colours of the slices in turn, given as colour resource ids. */
    public void setColors(int[] colorResources, Context context) {
        colors = new int[colorResources.length];
        for (int i = 0; i < colorResources.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorResources[i]);
        }
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
