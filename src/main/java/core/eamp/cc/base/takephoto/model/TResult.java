package core.eamp.cc.base.takephoto.model;

import java.util.ArrayList;

/**
 * The images of one pick or capture; image is the first of them.
 */
public class TResult {

    private final ArrayList<TImage> images;
    private final TImage image;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
        // Null when the list is empty. The list is kept, not copied.
        this.image = images.isEmpty() ? null : images.get(0);
    }

    public static TResult of(ArrayList<TImage> images) {
        // A null list becomes an empty one, so getImages never returns null.
        return new TResult(images == null ? new ArrayList<TImage>() : images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return image;
    }
}
