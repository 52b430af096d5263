// Stand-in for the Baidu location SDK (com.baidu.location), a device service that can't be had here.
package com.baidu.location;

public class LocationClientOption {
}
