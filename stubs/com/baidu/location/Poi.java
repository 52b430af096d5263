// Stand-in for the Baidu location SDK (com.baidu.location), a device service that can't be had here.
package com.baidu.location;

public class Poi {
    private String name;

    public String getName() {
        return name;
    }
}
