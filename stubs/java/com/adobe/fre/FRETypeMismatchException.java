package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's checked exception of the same name.
 */
public class FRETypeMismatchException extends Exception {
}
