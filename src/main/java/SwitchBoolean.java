/*
 * all switches with binary state: on/off
 */

class SwitchBoolean {

  /**
   * True while the switch is on; false by default.
   */
  boolean on;
}
