/*
 * Wraps an ad object of any type as a list item with item type 22.
 */
package model;

/**
 * A native ad row (type 22).
 */
public class AdItem extends Item {
    private Object ad;

    public AdItem(Object ad) {
        super(22);
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }
}
