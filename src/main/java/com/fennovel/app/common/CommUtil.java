/*
 * Keeps one BMapFactory for the whole process and always hands out that same instance.
 */
package com.fennovel.app.common;

import com.fennovel.map.baidu.BMapFactory;

public class CommUtil {
	private static final BMapFactory mMapFactory = new BMapFactory();

	public static BMapFactory getMapFactoryInstance() {
		return mMapFactory;
	}
}
