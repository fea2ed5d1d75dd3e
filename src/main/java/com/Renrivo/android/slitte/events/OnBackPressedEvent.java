package com.Renrivo.android.slitte.events;

/**
 * Posted by the main screen when back is pressed.
 */
public class OnBackPressedEvent {
}
