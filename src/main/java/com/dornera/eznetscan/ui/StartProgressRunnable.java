/*
 * Starts the progress animation for the first run, posted by PingFragment after setup.
 */
package com.dornera.eznetscan.ui;

final class StartProgressRunnable implements Runnable 
{
	final PingFragment fragment;

	StartProgressRunnable(PingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.progressAnimation.start();
	}
}
