/*
 * Directory-listing filter that keeps only regular files whose names end in .png, .jpg or .jpeg,
 * in any letter case.
 */
package app.storage;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the image files the compressors take: png, jpg and jpeg.
 */
public class ImageFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // A fixed locale keeps the lowercasing independent of the device language.
        String name = file.getName().toLowerCase(Locale.US);
        // isFile rejects directories even when their names look like images, for example a folder
        // named x.png.
        return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
    }
}
