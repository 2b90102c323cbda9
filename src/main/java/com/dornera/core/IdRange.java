package com.dornera.core;

final class IdRange {
	final ModelDatabase session;
	int minId;
	int maxId;

	IdRange(final ModelDatabase session) {
		super();
		this.session = session;
	}
}
