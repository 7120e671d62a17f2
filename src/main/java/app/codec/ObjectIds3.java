/*
 * Constant object identifiers forming a tree below an enterprise arc, 1.3.6.1.4.1.22554. Each
 * constant is built with branch on a parent and reads as the parent's arcs followed by the branch
 * argument. Interface fields are implicitly public static final, so constants with and without
 * those modifiers behave the same. Because initializers run in declaration order, a parent must
 * stay above every constant built from it. The arcs come from the branch arguments, so trace those
 * arguments when mapping a name to its identifier.
 */
package app.codec;

public interface ObjectIds3 {
  ObjectIdentifier ROOT = new ObjectIdentifier("1.3.6.1.4.1.22554");

  ObjectIdentifier ROOT_ARC = ROOT.branch("1");
  ObjectIdentifier ROOT_ARC_ONE = ROOT_ARC.branch("1");
  /**
   * This is ROOT.1.2.1. ROOT_ARC_TWO_TWO through ROOT_ARC_TWO_FOUR are its siblings under
   * ROOT.1.2.
   */
  public static final ObjectIdentifier ROOT_ARC_TWO = ROOT_ARC.branch("2.1");
  public static final ObjectIdentifier ROOT_ARC_TWO_TWO = ROOT_ARC.branch("2.2");
  public static final ObjectIdentifier ROOT_ARC_TWO_THREE = ROOT_ARC.branch("2.3");
  public static final ObjectIdentifier ROOT_ARC_TWO_FOUR = ROOT_ARC.branch("2.4");

  public static final ObjectIdentifier ARC_ONE_ONE = ROOT_ARC_ONE.branch("1");
  public static final ObjectIdentifier ARC_ONE_TWO = ROOT_ARC_ONE.branch("2");
  public static final ObjectIdentifier TWO_ONE_ONE = ROOT_ARC_TWO.branch("1");
  public static final ObjectIdentifier TWO_ONE_TWO = ROOT_ARC_TWO.branch("2");
  /**
   * This is ROOT.1.1.2.1.2, reached through ROOT_ARC_ONE (ROOT.1.1) and ARC_ONE_TWO (ROOT.1.1.2).
   */
  public static final ObjectIdentifier ARC_TWO_ONE_ONE_TWO = ARC_ONE_TWO.branch("1.2");
  public static final ObjectIdentifier ARC_TWO_ONE_ONE_TWO_TWO = ARC_ONE_TWO.branch("1.22");
  public static final ObjectIdentifier ARC_TWO_ONE_ONE_FORTY_TWO = ARC_ONE_TWO.branch("1.42");
  /**
   * This is ROOT.1.2.1.2.1.2, which parallels the ARC_TWO_ONE_ONE set under the TWO_ONE_TWO
   * branch.
   */
  public static final ObjectIdentifier ARC_FIVE_ONE_TWO = TWO_ONE_TWO.branch("1.2");
  public static final ObjectIdentifier ARC_FIVE_ONE_TWO_TWO = TWO_ONE_TWO.branch("1.22");
  public static final ObjectIdentifier ARC_FIVE_ONE_FORTY_TWO = TWO_ONE_TWO.branch("1.42");

  /**
   * Second top-level arc, ROOT.2. The three groups below it are ROOT.2.1, ROOT.2.2 and ROOT.2.3.
   */
  public static final ObjectIdentifier ROOT_ARC_TWO_ONE_ROLE = ROOT.branch("2");

  public static final ObjectIdentifier ROOT_ARC_TWO_ONE_ONE = ROOT_ARC_TWO_ONE_ROLE.branch("1");
  public static final ObjectIdentifier ROOT_ARC_TWO_ONE_ONE_ONE = ROOT_ARC_TWO_ONE_ONE.branch("1");
  public static final ObjectIdentifier ROOT_ARC_TWO_ONE_ONE_TWO = ROOT_ARC_TWO_ONE_ONE.branch("2");
  public static final ObjectIdentifier ROOT_ARC_TWO_ONE_ONE_THREE = ROOT_ARC_TWO_ONE_ONE.branch("3");

  public static final ObjectIdentifier ROOT_ARC_TWO_TWO_ROLE = ROOT_ARC_TWO_ONE_ROLE.branch("2");
  public static final ObjectIdentifier ROOT_ARC_TWO_TWO_ONE = ROOT_ARC_TWO_TWO_ROLE.branch("1");
  public static final ObjectIdentifier ROOT_ARC_TWO_TWO_TWO = ROOT_ARC_TWO_TWO_ROLE.branch("2");
  public static final ObjectIdentifier ROOT_ARC_TWO_TWO_THREE = ROOT_ARC_TWO_TWO_ROLE.branch("3");
  public static final ObjectIdentifier ROOT_ARC_TWO_TWO_FOUR = ROOT_ARC_TWO_TWO_ROLE.branch("4");

  public static final ObjectIdentifier ROOT_ARC_TWO_THREE_ROLE = ROOT_ARC_TWO_ONE_ROLE.branch("3");
  public static final ObjectIdentifier ROOT_ARC_TWO_THREE_ONE = ROOT_ARC_TWO_THREE_ROLE.branch("1");
  public static final ObjectIdentifier ROOT_ARC_TWO_THREE_TWO = ROOT_ARC_TWO_THREE_ROLE.branch("2");
  public static final ObjectIdentifier ROOT_ARC_TWO_THREE_THREE = ROOT_ARC_TWO_THREE_ROLE.branch("3");
  public static final ObjectIdentifier ROOT_ARC_TWO_THREE_FOUR = ROOT_ARC_TWO_THREE_ROLE.branch("4");

  /**
   * Third top-level arc, ROOT.3, with one child, ROOT.3.1.
   */
  public static final ObjectIdentifier ROOT_ARC_THREE = ROOT.branch("3");
  public static final ObjectIdentifier ROOT_ARC_THREE_ONE = ROOT_ARC_THREE.branch("1");

}
