package com.bellavan.medic.checkroom.utils;

/**
 * The temperature chart's x labels: x index i is labelled values[i], as XAxisValueFormatter does.
 */
public class MyXFormatter extends XAxisValueFormatter {
    public MyXFormatter(String[] values) {
        super(values);
    }
}
