/*
 * Constant messages for each stage and outcome of a version check, read statically since the class
 * cannot be instantiated.
 */
package unnamed;

/**
 * Texts of the version-check form, lines separated by ';'.
 */
final class CheckTexts {
    static final String start = "Checking for a new version...";
    static final String successA = "A new version is available.";
    /**
     * Two lines once split at ';'; successA shows only the first.
     */
    static final String successY = "A new version is available.;Choose Download to get it.";
    static final String successN = "You have the newest version.";
    static final String error = "The version check failed.;Please try again later.";

    private CheckTexts() {
    }
}
