/*
 * Resolves one host off the UI thread, either IPv4 text to a host name or a host name to an
 * address, showing a progress dialog from onPreExecute until onPostExecute reports to the
 * LookupCallback. setListener must be called before execute, since onPostExecute calls the
 * listener without a null check. A null result from the background work, produced by any
 * exception, becomes onHostUnresolved.
 */
package com.dornera.eznetscan.preferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.CommonUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostLookupTask extends AsyncTask {
	private LookupCallback listener;
	private boolean isIpAddress;
	private ProgressDialog progressDialog;
	private Context context;
	private String ipAddress;
	private String hostName;
	private InetAddress inetAdd;

	public HostLookupTask(Context context, String lookupKey,
			boolean isIpAddress) {
		this.context = context;
		this.isIpAddress = isIpAddress;
		if (isIpAddress) {
			ipAddress = lookupKey;
		} else {
			if (lookupKey.startsWith("http://")) {
				lookupKey = lookupKey.substring(7);
			} else if (lookupKey.startsWith("https://")) {
				lookupKey = lookupKey.substring(8);
			}
			hostName = lookupKey;
		}
	}

	private String resolveAddress() {

		String result = "";
		boolean exception = false;
		boolean nexception = false;
		try {
			if (isIpAddress) {
				char firstChar = ipAddress.charAt(0);
				if (Character.isDigit(firstChar)
						&& CommonUtils
								.matchesPattern(
										ipAddress,
										"^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$")) {
					byte values[] = new byte[4];
					String vals[] = ipAddress.split("[.]");
					for (int i = 0; i < vals.length; i++) {
						// byteValue keeps the low eight bits, the form getByAddress takes: "200"
						// becomes -56, the same bit pattern as unsigned 200.
						values[i] = new Integer(vals[i]).byteValue();
					}
					inetAdd = InetAddress.getByAddress(values);
					String hostName = inetAdd.getHostName();
					String name = inetAdd.getHostName();
					if (hostName.equals(name))
						nexception = true;
				}
			} else {
				inetAdd = InetAddress.getByName(hostName);
			}
		} catch (UnknownHostException e) {
			exception = true;
		} catch (Exception e) {
			exception = true;
		}
		// With nexception set the host name is returned; otherwise the resolved address text, or
		// null after any exception.
		if (nexception)
			result = inetAdd.getHostName();
		else {
			if (!exception)
				result = inetAdd.getHostAddress();
			else
				result = null;
		}
		return result;
	}

	public final void setListener(LookupCallback lookupCallback) {
		listener = lookupCallback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return resolveAddress();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result fills whichever half the input lacked, so on success the listener gets both
		// the entered value and the resolved one.
		if (result != null) {
			if (isIpAddress) {
				hostName = (String) result;
			} else {
				ipAddress = (String) result;
			}
			listener.onLookupResult(ipAddress, hostName);
		} else {
			listener.onHostUnresolved();
		}
		progressDialog.dismiss();
		progressDialog = null;
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(context);

		String messageText = CommonUtils.getString(context, R.string.progressDialogMessage)
				+ " "
				+ (isIpAddress ? ipAddress : hostName);
		progressDialog.setMessage(messageText);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
}
