/*
 * Holds the user mode enum; SlitteActivity starts in User and switches through toggleMode.
 */
package com.Renrivo.android.slitte;

public class Globals {
    public enum eUserModes {
        Admin,
        User
    }
}
