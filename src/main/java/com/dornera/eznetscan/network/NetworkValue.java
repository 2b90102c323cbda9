/*
 * A plain pair of an integer code and a text, set and read through accessors with no checks.
 */
package com.dornera.eznetscan.network;

public final class NetworkValue {

	private int code;
	private String text;

	public final String getText() {
		return text;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final int getCode() {
		return code;
	}

}
