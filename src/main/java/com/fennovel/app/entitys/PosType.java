package com.fennovel.app.entitys;

import com.fennovel.map.inft.MyLatLng;

import java.util.ArrayList;
import java.util.List;

/** A run of track points of one kind: IPT (posType "4") or not. */
public class PosType {
	public List<MyLatLng> list = new ArrayList<MyLatLng>();
	public boolean isIpt;
}
