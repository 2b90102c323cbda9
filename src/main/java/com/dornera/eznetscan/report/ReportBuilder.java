/*
 * Accumulates plain report text: sections append a heading and a body, headings add a 40-character
 * '=' underline and a blank line, and build returns everything appended so far.
 */
package com.dornera.eznetscan.report;

public final class ReportBuilder {

   private StringBuilder text = new StringBuilder();


   private void appendNewline() {
      this.text.append('\n');
   }

   public final String build() {
      return this.text.toString();
   }

   /**
    * Each section starts on a new line, so heading "T" with body "B" appends "\nT\nB".
    */
   public final void addSection(String heading, String body) {
      this.appendNewline();
      this.text.append(heading);
      this.appendNewline();
      this.text.append(body);
   }

   public final void addHeading(String title, String content) {
      this.appendNewline();
      this.text.append(title);
      this.appendNewline();

      // underline of 40 '=' characters
      for(int i = 0; i < 40; ++i) {
         this.text.append('=');
      }

      this.appendNewline();
      this.appendNewline();
      this.text.append(content);
   }
}
