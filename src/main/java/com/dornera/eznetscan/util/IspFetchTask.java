/*
 * Runnable that performs one HTTP GET and passes the response body as a string to an IspCallback.
 * IspLookup runs it on a new thread, so the callback fires on that thread.
 */
package com.dornera.eznetscan.util;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class IspFetchTask implements Runnable {

	private final IspCallback callback;

	IspFetchTask(IspCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {

		DefaultHttpClient client = new DefaultHttpClient();
		try{
			
			HttpEntity entity = client.execute(new HttpGet("http://isp-lookup.example/isp.php")).getEntity();
			
			if(entity != null){
				
				String isp = EntityUtils.toString(entity);
				callback.onIspReceived(isp);
			}
			
		}catch(Exception e){}finally{
			// All exceptions are swallowed, so on failure the callback is never called; the
			// connection manager is shut down in every case.
			client.getConnectionManager().shutdown();
		}
	}
}
