package com.fennovel.app.modules.device;

/** The home tab when the web map is chosen: the same plain home screen. */
public class HomeFragmentWeb extends HomeFragment {
}
