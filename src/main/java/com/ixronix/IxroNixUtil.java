/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixronix;

public class IxroNixUtil {
}
