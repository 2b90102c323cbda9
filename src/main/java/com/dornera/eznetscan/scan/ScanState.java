package com.dornera.eznetscan.scan;

final class ScanState {

   protected int status;
   protected long timestamp;
   protected int retries;
   protected int responses;


   private ScanState() {
      this.status = -1;
      this.responses = 0;
   }

   /**
    * The byte argument is ignored; status starts at -1 and responses at 0.
    */
   ScanState(byte b) {
      this();
   }
}
