package com.valmetor.gbpassenger.utils;

/**
 * SwipeItemMangerImpl open or close actions.
 * Single: when any item is opened,others will be closed
 * Multiple: any item can be opened or closed
 */
public class Attributes {
    public enum Mode {Single, Multiple}
}
