package com.dornera.core;

final class IdRange {
	final ModelDatabase session;
	int minId;
	int maxId;

	private IdRange(final ModelDatabase session) {
		super();
		this.session = session;
	}

	/**
	 * The byte parameter is never read; it only selects this constructor.
	 */
	IdRange(final ModelDatabase session, byte unused) {
		this(session);
	}
}
