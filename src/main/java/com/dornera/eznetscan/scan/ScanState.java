/*
 * Holds a status, a timestamp, and retry and response counts; status starts at -1.
 */
package com.dornera.eznetscan.scan;

final class ScanState {

   protected int status;
   protected long timestamp;
   protected int retries;
   protected int responses;


   ScanState() {
      this.status = -1;
      this.responses = 0;
   }
}
