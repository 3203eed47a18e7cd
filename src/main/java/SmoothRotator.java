/**
* This utility class helps to smoothly rotate objects (from one angle to another), 
* in the 0 -- 6.28 radians = 0 -- 360 degrees range.<br>
* It can be used with non-modulo values too, and doesn't distinguish cw and ccw 
* directions.<br>
* Typical usage:<br>
* <code>
* smoothRotatorX = new SmoothRotator(3, 11);<br>
* // in Paintcycle:<br>
* smoothRotatorX.setTargetAngle(<i>&lt;newtargetangle&gt;</i>);<br>
* if(smoothRotatorX.runIt(delta)) {<br>
*    core.repaint();<br>
* }<br>
* rotAngle = (float)smoothRotatorX.getSmoothedAngle();<br>
* // ... then change drawing accordingly.<br>
* </code><br>
* On repaint, core's paint cycle will call setTargetAngle() and respectively 
* getSmoothedAngle(). The displayed image is redrawn at target angle.<br>
* Note that the rotation is indepent from the paint refresh rate.<br>
*/
class SmoothRotator {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  private static final double PI_TWICE = 2d * Math.PI;
  private static final double DEG2RAD = Math.PI / 180d;

  double angle;
  double angleEx;
  double tolerance;
  double abs;
  double rate;
  double damper;
  double rateLimit = 1d;

  /**
   * creates a smooth rotator.
   * @param tolDegrees the angle (difference) when it's seen as equal, as degrees number (not radians)
   * @param damp the factor applied to the rate per period
   */
  SmoothRotator(double tolDegrees, double damp) {
    // Tolerance is stored in radians; 3 degrees gives about 0.0524.
    tolerance = tolDegrees * DEG2RAD;
    damper = damp;
  }

  /**
   * creates a smooth rotator.
   * @param tolDegrees the angle (difference) when it's seen as equal, as degrees number (not radians)
   * @param damp the factor applied to the rate per period
   * @param limit the maximum rate to avoid too fast movements
   */
  SmoothRotator(double tolDegrees, double damp, double limit) {
    tolerance = tolDegrees * DEG2RAD;
    damper = damp;
    rateLimit = limit;
  }

  /**
   * returns values always in 0 -- 2*pi range.
   */
  double getPositive(double value) {
    // Example: -0.5 becomes 5.783.
    value %= PI_TWICE;
    if(value < 0) {
      value += PI_TWICE;
    }
    return value;
  }

  /**
   * set the target angle in the 0 - 2*pi range.
   * @param target it can also be bigger values, it will be corrected.
   */
  void setTargetAngle(double target) {
    angle = getPositive(target);
  }

  /**
   * returns the angle the direction to be rotated at.
   */
  double getSmoothedAngle() {
    // The remainder keeps its sign, so a current angle shifted below zero comes back negative.
    return angleEx % PI_TWICE;
  }

  /**
   * runs the smooth rotation. Should be called during Thread refresh.
   * @param delta the time the refresh's take - to calculate the amount of rotation at frame rate independence.
   * @return true, if we are not yet ready with the rotation. Then it also means, we should
   * repaint to continue the rotation.
   */
  boolean runIt(float delta) {
    abs = Math.abs(angle - angleEx);
    // If target and current differ by more than pi, the current angle is shifted by a full turn so
    // the move is never longer than pi. For example, target 0.1 and current 6.2 make current
    // -0.083.
    if(abs > Math.PI) {   // take the shorter way round
      if(angle < angleEx) {
        angleEx -= PI_TWICE;
      } else {
        angleEx += PI_TWICE;
      }
    }
    if(angleEx < angle) {
      rate = angle - angleEx;
      if(rate < -rateLimit) {
    	rate = -rateLimit;
      } else if(rate > rateLimit) {
    	rate = rateLimit;
      }
      // The step is the clamped rate times delta times damper, so a longer frame moves further and
      // the speed does not depend on frame rate.
      angleEx += rate * delta * damper;
      if(angleEx > angle - tolerance) {
        // Within tolerance the current angle snaps to the target, which also drops any full-turn
        // shift added above.
        angle = getPositive(angle);
        angleEx = angle;
      }
      // abs was measured before this step, so the call that snaps still returns true once if the
      // gap had exceeded tolerance.
      return abs > tolerance;
    }
    if(angleEx > angle) {
      rate = angle - angleEx;
      if(rate < -rateLimit) {
    	rate = -rateLimit;
      } else if(rate > rateLimit) {
    	rate = rateLimit;
      }
      angleEx += rate * delta * damper;
      if(angleEx < angle + tolerance) {
        angle = getPositive(angle);
        angleEx = angle;
      }
      return abs > tolerance;
    }
    return false;
  }
}
