package app.model;

public class ImageSize {
    public final int titleRes;
    public final int imageRes;
    public final int descriptionRes;


    /**
     * Arguments are ordered title, description, image, unlike the field order.
     */
    public ImageSize(int titleRes, int descriptionRes, int imageRes) {

        this.titleRes = titleRes;
        this.imageRes = imageRes;
        this.descriptionRes = descriptionRes;

    }


}
