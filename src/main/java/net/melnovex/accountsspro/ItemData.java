package net.melnovex.accountsspro;

public class ItemData {
    Integer imageId;
    String id;
    String name;

    public ItemData(Integer imageId, String id, String name) {
        this.imageId = imageId;
        this.id = id;
        this.name = name;
    }

    /**
     * getText returns the id, not the name; Getname returns the name.
     */
    public String getText() {
        return id;
    }

    public String Getname() {
        return name;
    }

    public Integer getImageId() {
        return imageId;
    }

}
