package com.ebay.app.home.events;

/** Posted when the info icon of the home feed header is tapped, with the icon's window bounds. */
public class HeaderInfoClickedEvent {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public HeaderInfoClickedEvent(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
