/*
 * Declares P2UserDataDB as an empty public class with no fields or methods.
 */
package com.beltetra.db;

public class P2UserDataDB {
}
