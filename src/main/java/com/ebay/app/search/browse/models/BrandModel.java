package com.ebay.app.search.browse.models;

/** One brand of the top-brands row: its name is also the value searched for. */
public class BrandModel {
    private final String name;

    public BrandModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
