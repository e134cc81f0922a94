/*
 * Declares an empty class with no fields or methods.
 */
package com.evrolix.tool;

public class Notification {

}
