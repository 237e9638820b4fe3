/*
 * Declares an empty class with no fields or methods.
 */
package com.dalrelin.paxapp.helper;

public class MyCarEvaluator {
}
