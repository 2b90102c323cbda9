package com.dornera.core;

final class SessionHandle {
	final ModelDatabase session;
	int valueA;
	int valueB;

	private SessionHandle(final ModelDatabase session) {
		super();
		this.session = session;
	}

	/**
	 * The byte parameter is never read; it only selects this constructor.
	 */
	SessionHandle(final ModelDatabase session, byte unused) {
		this(session);
	}
}
