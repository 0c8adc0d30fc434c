/*
 * Plain holder for a target's name together with two string values saying whether a location and a
 * category are required. All three are set by the constructor and can be replaced through setters.
 */
package com.ebay.app.model.purchases;

public class PurchasableFeatureTarget {
    private String name;
    private String locationRequired;
    private String categoryRequired;

    /**
     * The location and category arguments are stored as locationRequired and categoryRequired.
     */
    public PurchasableFeatureTarget(String name, String location, String category){
        this.name = name;
        this.locationRequired = location;
        this.categoryRequired = category;
    }

    public String getCategoryRequired() {
        return categoryRequired;
    }

    public String getLocationRequired() {
        return locationRequired;
    }

    public String getName() {
        return name;
    }

    public void setCategoryRequired(String categoryRequired) {
        this.categoryRequired = categoryRequired;
    }

    public void setLocationRequired(String locationRequired) {
        this.locationRequired = locationRequired;
    }

    public void setName(String name) {
        this.name = name;
    }
}
