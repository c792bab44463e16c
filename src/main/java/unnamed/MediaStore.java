package unnamed;

/**
 * Media of a running game, released when the game closes.
 */
final class MediaStore {
    /**
     * Typed Object, so each user casts to whatever type it stored.
     */
    static Object music;
    static Object sounds;
    static Object fonts;

    private MediaStore() {
    }
}
