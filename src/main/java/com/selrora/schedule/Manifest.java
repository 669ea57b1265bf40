/*
 * Holds an empty nested permission class that declares no permissions.
 */
package com.selrora.schedule;

public final class Manifest
{
    public static final class permission
    {
    }
}
