/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.drameza.ingram89.m.traininglog;

public class CheckLicense {

}
