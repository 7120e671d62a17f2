/*
 * Script action whose script calls app.launchURL with the quoted value and true.
 */
package app.codec;

final class JavaScriptLaunchAction extends ScriptAction {

  JavaScriptLaunchAction(String value, boolean force) {
    setScript(StringUtils5.format("app.launchURL(\"{0}\", {1});", ScriptQuoter.quote(value, force), "true"));
  }
}
