package com.norvavik.oiltycoon.ui.listeners;

/**
 * Base listener for adapters.
 */
public interface BaseRecyclerListener {
}
