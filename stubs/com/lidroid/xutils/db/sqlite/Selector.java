// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: which entity a DbUtils query reads.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	public final Class<?> entityType;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}
}
