/*
 * Declares an empty interface with no methods.
 */
package com.dalrelin.paxapp.helper;

public interface NoProguard {
}
