/*
 * Callback that passes a clicked card's type string to its handler.
 */
package com.norvavik.oiltycoon.ui.listeners;

public interface OnCardClickListener {
    void onCardClick(String type);
}
