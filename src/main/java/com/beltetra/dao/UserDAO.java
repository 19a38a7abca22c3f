/*
 * Declares a data-access class that has no fields or methods.
 */
package com.beltetra.dao;

public class UserDAO {
}
