/*
 * Declares an empty PreferenceHelper class with no fields or methods.
 */
package com.jalriren.cashmoney20;

public class PreferenceHelper{
}
