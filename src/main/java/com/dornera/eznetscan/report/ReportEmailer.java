/*
 * Turns registered Reportable sources into a send-email Intent. Sources are held only through weak
 * references. createIntent writes each live source's section into one ReportBuilder text in
 * registration order, takes the subject from the first section's title, and appends the optional
 * signature as a final section.
 */
package com.dornera.eznetscan.report;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ReportEmailer extends ReportBase {

   /**
    * Created lazily by addSource; while it is null or empty, createIntent returns null.
    */
   private ArrayList sources;
   private String signature;
   private boolean hasSignature;

   public final Intent createIntent() {
      if(this.sources != null && this.sources.size() > 0) {
         ReportBuilder builder = new ReportBuilder();
         Reportable[] members = new Reportable[this.sources.size()];
         int i = 0;

         for(int count = members.length; i < count; ++i) {
            // Sources already collected by the garbage collector resolve to null and are skipped
            // below, as are sources that return no section.
            members[i] = (Reportable)((WeakReference)this.sources.get(i)).get();
         }

         // the subject is taken from the first member that provides a section
         String subject = "";
         boolean subjectSet = false;
         int j = 0;

         for(int count = members.length; j < count; ++j) {
            Reportable member = members[j];
            ReportSection section = member != null ? member.getSection() : null;
            if(section != null) {
               if(!subjectSet) {
                  subjectSet = true;
                  subject = section.getTitle();
               }

               section.writeTo(builder);
            }
         }

         // The empty heading makes the signature appear after a blank line.
         if(this.hasSignature) {
            builder.addSection("", this.signature);
         }

         // With no live section the subject stays empty and the text holds only the signature, if
         // one is set.
         Intent intent = new Intent(Intent.ACTION_SEND);
         intent.setType("message/rfc822");
         intent.putExtra(Intent.EXTRA_SUBJECT, subject);
         intent.putExtra(Intent.EXTRA_TEXT, builder.build());
         return intent;
      } else {
         return null;
      }
   }

   public final void addSource(Reportable member) {
      if(this.sources == null) {
         this.sources = new ArrayList();
      }

      this.sources.add(new WeakReference(member));
   }

   public final void setSignature(String sign) {
      // Null or empty values are ignored, leaving any earlier signature in place.
      if(sign != null && sign.length() > 0) {
         this.signature = sign;
         this.hasSignature = true;
      }

   }

   public final void removeSource(Reportable member) {
      if(this.sources != null) {
         // Only the first live source equal to member is removed; cleared references stay in the
         // list.
         int index = -1;
         int i = 0;

         while(true) {
            if(i < this.sources.size()) {
               Reportable source = (Reportable)((WeakReference)this.sources.get(i)).get();
               if(source == null || !source.equals(member)) {
                  ++i;
                  continue;
               }

               index = i;
            }

            if(index >= 0) {
               this.sources.remove(index);
            }
            break;
         }
      }

   }
}
