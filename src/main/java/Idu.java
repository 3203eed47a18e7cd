/*
 * Tracks a display unit's brightness sensor and its on-screen hot spot, and eases two sensor
 * values each frame. assignBrightnessCtrl binds a brightness control, a sensor index and a mouse
 * rectangle, then zeroes both values. runSensor is meant to run once per frame. It moves sensorAdd
 * toward 0 while the mouse is over the rectangle and toward 1 otherwise. It moves actSensor toward
 * a light level picked by sensorId. sensorUpd reports whether either value changed in that call.
 * drawIt does nothing here.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Generic IDU
 */
class Idu
{

// ------------------------------------------------------------------------------------------------

float delta = 1;
IntegratedDisplaySystem.Brightness brtVoltage = new IntegratedDisplaySystem.Brightness();
int sensorId;
Rectangle mouSensor = new Rectangle();
boolean assignBrightnessCtrlUpd;
boolean sensorUpd;
boolean visible = true;
float sensorAdd, actSensor;

    void setVisible(boolean visible)
        {
        this.visible = visible;
        }

    boolean isVisible()
        {
        return visible;
        }

    void drawIt(Graphics2D g2, Point panelOffset, boolean invertIcons) {}

    /**
     * Zeroing sensorAdd and actSensor makes a newly bound sensor start dark and then ramp up
     * through runSensor.
     */
    void assignBrightnessCtrl(IntegratedDisplaySystem.Brightness brt, int sensId, Rectangle mouSensor)
        {
        brtVoltage = brt;
        sensorId = sensId;
        this.mouSensor = mouSensor;
        assignBrightnessCtrlUpd = true;
        sensorAdd = actSensor = 0;
        }

    void runSensor()
        {
        // Values rise by delta/100 per call and fall by delta/6000, so a full 0-to-1 swing takes
        // about 100 accumulated time units upward and 6000 downward. At delta 16 that is 0.16 up
        // or about 0.0027 down per frame. The 500 cap bounds a single step after a long gap.
        delta = Core.deltaAcc > 500 ? 500 : Core.deltaAcc;
        sensorUpd = false;
        // While paused, delta is still refreshed, but neither value moves and sensorUpd stays
        // false.
        if (Core.isPaused()) return;

        if (PsxMouseMotion.getMouseFlag(mouSensor))
            {
            if (sensorAdd > 0)
                {
                if ((sensorAdd -= (delta / 6000f)) < 0) sensorAdd = 0;
                sensorUpd = true;
                }
            }
        else
            {  // Mouse not over sensor
            if (sensorAdd < 1)
                {
                if ((sensorAdd += (delta / 100f)) > 1)
                    {
                    sensorAdd = 1;
                    }
                sensorUpd = true;
                }
            }
        // sensorId 0 selects the left panel sensor, 2 the aisle ambient factor, and any other
        // value the right panel sensor.
        float f = sensorId == 0 ? Lights.mainPanIllumL.sensor : sensorId == 2 ? Lights.aisleAmbientFac : Lights.mainPanIllumR.sensor;
        // Clamping to f after each step stops actSensor from overshooting the target and swinging
        // back and forth.
        if (actSensor < f)
            {
            if ((actSensor += (float)delta / 100) > f) actSensor = f;
            sensorUpd = true;
            }
        else if (actSensor > f)
            {
            if ((actSensor -= (float)delta / 6000) < f) actSensor = f;
            sensorUpd = true;
            }
        }

    }
