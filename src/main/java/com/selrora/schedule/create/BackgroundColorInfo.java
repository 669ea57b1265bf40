/*
 * Holds a background color string with its label; only the color has a getter.
 */
package com.selrora.schedule.create;

public class BackgroundColorInfo {
    String label;
    String color;
    public BackgroundColorInfo(String color, String label){
        this.color=color;
        this.label=label;
    }
    public String getColor() {
        return color;
    }
}
