/*
 * Read-only holder for a route string; no constructor or setter here assigns it, and toString
 * prints it.
 */
package com.rennolix.tjp.yunzhong.router.model;

public class RouterBaseModel {

    private String route;

    public String getRoute() {
        return route;
    }

    @Override
    public String toString() {
        return "RouterBaseModel{" +
                "route='" + route + '\'' +
                '}';
    }
}
