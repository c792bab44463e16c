/*
 * Stand-in for the maker's version-check server, which cannot be had: it holds the newest version
 * of the game and tells whether a given version is older.
 */
package com.jarbull.jbf;

final class VersionServer {
    /** The newest version this stand-in knows. */
    static String newest = "1.0.0";

    private VersionServer() {
    }

    /** "Y" when a newer version exists, "N" when not, null when the version can't be read. */
    static String check(String version) {
        try {
            String a = version + ".";
            String b = newest + ".";
            while (a.length() > 0 && b.length() > 0) {
                int mine = Integer.parseInt(a.substring(0, a.indexOf('.')));
                int theirs = Integer.parseInt(b.substring(0, b.indexOf('.')));
                if (mine != theirs) {
                    return theirs > mine ? "Y" : "N";
                }
                a = a.substring(a.indexOf('.') + 1);
                b = b.substring(b.indexOf('.') + 1);
            }
            return b.length() > 0 ? "Y" : "N";
        } catch (RuntimeException e) {
            return null;
        }
    }
}
