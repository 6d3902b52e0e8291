/*
 * Six edit-mode states; their ordinal order follows the declaration.
 */
package com.galnovik.launcher;

public enum EditState
{
	MENU, ARRANGE, WIDGETS, WALLPAPER, TRANSITION, SETTINGS;

    private EditState()
    {
    }
}
