package creator.eamp.cc.circle.ui.bean;

import java.io.Serializable;

/**
 * One picture of a post: its url (a local path before upload, the server url after), its size in
 * pixels as text, and its place in the post. Passed between screens in intent extras.
 */
public class ImageInfo implements Serializable {

    public String url;

    /**
     * Width and height are held as text, not numbers, so readers must parse them.
     */
    public String imageWidth;

    public String imageHeight;

    /**
     * The picture's place in the post. It defaults to 0.
     */
    public int sort;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
