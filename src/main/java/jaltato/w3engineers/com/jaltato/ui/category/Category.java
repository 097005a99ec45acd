package jaltato.w3engineers.com.jaltato.ui.category;

/**
 * One entry of the category list: the image's file name on the server and the name shown.
 */
public class Category {

    private String image;
    private String name;

    public Category(String image, String name) {
        this.image = image;
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
