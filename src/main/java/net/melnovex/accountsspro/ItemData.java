/*
 * Holds one entry's image id, display text and key, set once in the constructor and read back
 * through three getters.
 */
package net.melnovex.accountsspro;

public class ItemData {
    Integer imageId;
    String text;
    String key;

    public ItemData(Integer imageId, String text, String key) {
        this.imageId = imageId;
        this.text = text;
        this.key = key;
    }

    /**
     * getText returns the shown text; Getname returns the key.
     */
    public String getText() {
        return text;
    }

    public String Getname() {
        return key;
    }

    public Integer getImageId() {
        return imageId;
    }

}
