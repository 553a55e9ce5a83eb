/*
 * Callback pair for a label's selection flipping on or off, passing the same four values in both
 * directions.
 */
package com.pelmevex.app76899.wedgit.labelLayout;

/**
 * Hears a label of a selectable LabelLayout being selected or deselected, with the label's id,
 * name and its selected colours (colour and drawable resource ids).
 */
public interface OnLabelSelectedListener {

    void onLabelSelected(int id, String name, int textColor, int background);

    void onLabelDeselected(int id, String name, int textColor, int background);
}
