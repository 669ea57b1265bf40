/*
 * Declares GAUtils with an empty inner ScreenName class holding no members.
 */
package com.selrora.schedule.ga;

public class GAUtils {
    public class ScreenName {

    }
}
