package com.valremex.mfaces.listeners;

/**
 * Marks the screens that handle the drawer's clicks; nothing is called through it.
 */
public interface ClickListener {
}
