package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads resources of the MIDlet's jar.
 */
final class ResourceLoader {
    private ResourceLoader() {
    }

    /**
     * The resource as UTF-8 text.
     * @throws IOException when the resource is missing or can't be read
     */
    static String readText(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        // getResourceAsStream gives null for a resource it cannot find, and this turns that into
        // the same IOException a failed read gives.
        if (in == null) {
            throw new IOException("missing " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded only after all are read, so a UTF-8 character split across two
        // 1024-byte reads still decodes whole.
        return new String(out.toByteArray(), "UTF-8");
    }
}
