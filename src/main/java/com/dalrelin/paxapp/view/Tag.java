package com.dalrelin.paxapp.view;

/**
 * A driver-rating tag: its text and whether it is picked.
 */
public class Tag {
    public String title;
    public boolean isChecked;

    public Tag() {
    }
}
