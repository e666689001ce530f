/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.bellelio.ramadan.calendar.fragments;

public class AdBanner {

}
