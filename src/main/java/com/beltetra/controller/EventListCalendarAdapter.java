package com.beltetra.controller;

/**
 * Declares no members; it does nothing as written.
 */
public class EventListCalendarAdapter
{
}
