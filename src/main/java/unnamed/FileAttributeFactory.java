/*
 * Supplies a FileAttribute when asked, and may fail with IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.attribute.FileAttribute;

public interface FileAttributeFactory {
    FileAttribute get() throws IOException;
}
