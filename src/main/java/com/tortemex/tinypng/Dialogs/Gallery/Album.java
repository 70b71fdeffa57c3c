/*
 * Holds one gallery folder's title, path and photo labels, exposed both as public final fields and
 * as getters.
 */
package com.tortemex.tinypng.Dialogs.Gallery;

import android.support.annotation.Keep;

import app.callbacks.Label;

import java.util.ArrayList;
import java.util.Collections;

@Keep
public class Album {

    public final String title;
    public final ArrayList<Label> photos;
    public final String path;

    public Album(
            String title, ArrayList<Label> photos, String path) {
        this.title = title;
        this.photos = photos;
        this.path = path;
        // The field shares the caller's list, so this reverses the caller's own list in place and
        // the caller sees the new order too.
        Collections.reverse(this.photos);
    }

    public String getPath() {
        return path;
    }

    public ArrayList<Label> getPhotos() {
        return photos;
    }

    public String getTitle() {
        return title;
    }
}
