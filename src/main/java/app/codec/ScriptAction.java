/*
 * Holds a script string given through setScript and writes it as the /JS entry of a PDF action
 * whose subtype is JavaScript.
 */
package app.codec;

/**
 * ScriptAction.&nbsp;&nbsp;A PDF action that runs JavaScript.
 *
 */
class ScriptAction extends PdfAction {
  private String script;

  @Override
  final void writeEntries(PdfContentWriter writer) throws Exception {
    // Writes the script as last set by setScript; it stays null if setScript was never called.
    writer.writeStringEntry("/JS", script, true);
  }

  final void setScript(String script) {
    this.script = script;
  }

  @Override
  final String getSubtype() {
    return "JavaScript";
  }

}
