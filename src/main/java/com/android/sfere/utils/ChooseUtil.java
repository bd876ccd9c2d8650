/*
 * Declares ChooseUtil, a public class with no members.
 */
package com.android.sfere.utils;

public class ChooseUtil {

}
