package app.ui;

import com.tortemex.tinypng.MainFramgnets.CompressFragment;

import java.io.File;

/**
 * Holds the fragment and file for one compression; the class adds no methods of its own.
 */
public class CompressJob implements f.b.a.d_2 {
    public final CompressFragment fragment;
    public final File file;

    public CompressJob(final CompressFragment fragment, final File file) {
        this.fragment = fragment;
        this.file = file;
    }
}
