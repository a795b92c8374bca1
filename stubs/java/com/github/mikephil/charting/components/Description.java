// Small stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app's calls.
package com.github.mikephil.charting.components;

/** Text drawn in the chart's bottom-right corner when enabled and not empty. */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
