// Stand-in for MPAndroidChart (not served on this machine's registries): the chart's caption.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
