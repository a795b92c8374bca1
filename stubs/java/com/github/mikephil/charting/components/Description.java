// Small stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app's calls.
package com.github.mikephil.charting.components;

/** The chart description; the app only switches it off, so it is never drawn. */
public class Description extends ComponentBase {
}
