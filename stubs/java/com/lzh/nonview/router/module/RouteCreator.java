/*
 * Stand-in for the router library (com.lzh.nonview.router), which no registry serves: a bundle
 * hands its URL-to-activity rules to the router through this interface.
 */
package com.lzh.nonview.router.module;

import java.util.Map;

public interface RouteCreator {

    Map<String, RouteMap> createRouteRules();
}
