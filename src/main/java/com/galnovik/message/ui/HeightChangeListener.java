package com.galnovik.message.ui;

/**
 * Type of the layout's size listener; it declares no methods.
 */
public interface HeightChangeListener {
}
