package net.sytavex.coach.bean;

/**
 * One choice of an arrow popup: an id and the name it shows.
 */
public class ItemSelectBean {
    private String itemId;
    private String itemName;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
