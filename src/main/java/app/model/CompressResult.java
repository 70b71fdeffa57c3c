/*
 * Immutable record of one processed file and whether its compression succeeded.
 */
package app.model;

import java.io.File;

public class CompressResult {
    public final File file;
    public final boolean success;

    public CompressResult(final File f, final boolean result) {
        this.file = f;
        this.success = result;
    }
}
