/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.beltetra.model;

public class P2Contact {

}
