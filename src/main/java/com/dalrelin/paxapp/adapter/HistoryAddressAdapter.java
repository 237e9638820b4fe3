/*
 * Declares an empty class with no fields or methods.
 */
package com.dalrelin.paxapp.adapter;

public class HistoryAddressAdapter{
}
