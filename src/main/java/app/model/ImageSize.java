package app.model;

public class ImageSize {
    public final int width;
    public final int height;
    public final int depth;


    /**
     * Arguments are ordered width, depth, height, unlike the field order.
     */
    public ImageSize(int width, int depth, int height) {

        this.width = width;
        this.height = height;
        this.depth = depth;

    }


}
