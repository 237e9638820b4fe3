/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.valmetor.gbpassenger.adapter;

public class PoiItemHisAdapterNew {
}
