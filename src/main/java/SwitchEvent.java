/*
 * all switches with variable degree: 0...x
 */

abstract class SwitchEvent {

  /**
   * Current position, from 0 up to the switch's highest step.
   */
  int val;

  /**
   * Does nothing; subclasses override it to act on a new value.
   */
  void switching( int value ) { /* dummy*/ }
}
