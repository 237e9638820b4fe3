/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.dalrelin.paxapp.bean.data;

public class Relogion {
}
