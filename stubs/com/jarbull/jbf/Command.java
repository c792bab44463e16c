/*
 * Stand-in for the maker's com.jarbull.jbf framework, which cannot be had: a command that the game
 * hands to ResourceManager.execute, naming its source and its action.
 */
package com.jarbull.jbf;

public final class Command {
    final Object source;
    final String action;

    public Command(Object source, String action) {
        this.source = source;
        this.action = action;
    }
}
