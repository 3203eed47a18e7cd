/*
 * Derives the main instrument panel's colours from four light inputs: instrument lights, panel
 * light and two flood lights. It builds on the Illuminator constructor, then replaces its flood
 * gradient and sensor value with ones that also account for panel light. It works out dark
 * overlays that fade as ambient light grows. Lettering colours follow the backlight preference.
 * Clock, RMI and hydraulic colours scale linearly with instrument light, the ambient sensor, or
 * their average.
 */
import java.awt.Color;
import java.awt.GradientPaint;

/**
 * Paint properties for main instruments
 */
class IllumMainPanel extends Illuminator
{
Color letteringColDark = new Color(0, 0, 0);
Color letteringColBright = new Color(0, 0, 0);
Color cDark = new Color(0, 0, 0);
Color cBrte = new Color(0, 0, 0);
Color cAisleRest = new Color(0, 0, 0);
Color clockDigits = new Color(0, 0, 0);
Color clockBlue = new Color(0, 0, 0);
Color clockPoiWhite = new Color(0, 0, 0);
Color rmiOrange = new Color(0, 0, 0);
Color rmiRed = new Color(0, 0, 0);
Color rmiGreen = new Color(0, 0, 0);
Color rmiWhite = new Color(0, 0, 0);
Color rmiBezEdge = new Color(0, 0, 0);
Color rmiFlag = new Color(0, 0, 0);
Color hydRed = new Color(0, 0, 0);
Color hydGreen = new Color(0, 0, 0);
Color hydOrange = new Color(0, 0, 0);
Color hydBlack = new Color(0, 0, 0);
Color hydGray = new Color(0, 0, 0);
int rmiBlackReference;

IllumMainPanel(int lights, int panelLight, int flood1, int flood2)
    {
    // Overhead is passed as 0, so the inherited allBrightness depends only on flood1 and flood2.
    // The inherited flood gradient is replaced at the next step.
    super(lights, 0, flood1, flood2);
    // Flood alpha is (panelLight - flood2/2)/20, floored at 0. For example, panelLight 1000 and
    // flood2 400 give 40. The gradient fades to transparent between y -740 and -633.
    int fl = (panelLight - flood2 / 2) / 20;
    if (fl < 0) fl = 0;
    floodPaint = new GradientPaint(0, -740, new Color(255, 173, 108, fl), 0, -633, new Color(255, 173, 108, 0));
    double darkF;
    fl = (int)(panelLight * 0.189);
    // darkF is about 1 with no flood light and reaches 0 once allBrightness is 0.447. It scales
    // the alpha of every dark overlay, so the overlays vanish in bright ambient light.
    if ((darkF = ((0.44721356 - allBrightness) * 2.2360682)) < 0) darkF = 0;
    cDark = new Color(0, 0, 0, (int)(190 * darkF));
    // oo peaks at fl 90 and falls off on both sides. For example, panelLight 476 gives fl 89 and
    // oo 31. Above fl 180 (panelLight about 952 or more) it is clamped to 0.
    int oo = fl < 90 ? fl : 180 - fl;
    oo = (int)(oo * 0.35f);
    if (oo < 0) oo = 0;
    // Overlay alpha drops as panel light rises. For example, fl 89 and darkF 1 give 101.
    cBrte = new Color(oo, (int)(oo * 0.4f), 0, (int)((190 - fl) * darkF));
    cAisleRest = new Color(oo, (int)(oo * 0.4f), 0, (int)((190 - fl / 2) * darkF));

    float domeLt = flood1 * 0.5f;
    float noPanBr = panelLight * 0.5f;
    // This is the same combined ambient measure as in Illuminator, but here panelLight fills the
    // slot that Illuminator fills from flood1.
    float noPanelBrightness = 0.0004f * (float)Math.sqrt(domeLt * domeLt + noPanBr * noPanBr + flood2 * flood2);
    // A nonzero whiteBacklight gives near-neutral lettering, where red and green are equal and
    // blue has its own coefficients. Otherwise the tint is warm, with red above green and green
    // above blue. Every channel is capped at 255.
    if (Preferences.whiteBacklight != 0)
        {
        int li = (int)(45 + noPanelBrightness * 153 + lights * 0.21);
        int b = (int)(40 + noPanelBrightness * 122 + lights * 0.215);
        if (li > 255) li = 255;
        if (b > 255) b = 255;
        letteringColDark = new Color(li, li, b);
        li = (int)(65 + noPanelBrightness * 255 + lights * 0.19);
        b = (int)(60 + noPanelBrightness * 204 + lights * 0.195);
        if (li > 255) li = 255;
        if (b > 255) b = 255;
        letteringColBright = new Color(li, li, b);
        }
    else
        {
        float i = noPanelBrightness * 120;
        int r = (int)(45 + i + lights * 0.25);
        int g = (int)(40 + i + lights * 0.17);
        int b = (int)(40 + i + lights * 0.14);
        if (r > 255) r = 255;
        if (g > 255) g = 255;
        if (b > 255) b = 255;
        letteringColDark = new Color(r, g, b);
        i = noPanelBrightness * 280;
        r = (int)(65 + i + lights * 0.23);
        g = (int)(60 + i + lights * 0.15);
        b = (int)(60 + i + lights * 0.12);
        if (r > 255) r = 255;
        if (g > 255) g = 255;
        if (b > 255) b = 255;
        letteringColBright = new Color(r, g, b);
        }

    // Replaces the inherited sensor value so that it includes panelLight. For example, panelLight
    // 1000 with no flood light gives 0.2 × 2.04125 = 0.408.
    sensor = noPanelBrightness * 2.04125f;

    // instr runs from 0 to 1 for lights 0 to 1000. At 1000, clockDigits becomes (255, 200, 160).
    float instr = lights / 1000f;
    clockDigits = new Color(90 + (int)(165f * instr), 60 + (int)(140f * instr), 40 + (int)(120f * instr));
    // Average of instrument lights and ambient sensor
    float i = (instr + sensor) / 2f;
    clockBlue = new Color(0, 35 + (int)(85f * i), 60 + (int)(190f * i));
    clockPoiWhite = new Color(55 + (int)(200f * i), 55 + (int)(200f * i), 55 + (int)(200f * i));
    rmiOrange = new Color(60 + (int)(194f * i), 30 + (int)(97f * i), 0);
    rmiRed = new Color(60 + (int)(194f * i), 20 + (int)(65f * i), 25 + (int)(70f * i));
    rmiGreen = new Color(20 + (int)(60f * i), 50 + (int)(160f * i), 0);
    rmiWhite = new Color(60 + (int)(190f * i), 60 + (int)(190f * i), 50 + (int)(160f * i));
    rmiBezEdge = new Color(30 + (int)(40f * i), 25 + (int)(35f * i), 20 + (int)(30f * i));
    rmiFlag = new Color(75 + (int)(180f * i), 30 + (int)(60f * i), 10);
    rmiBlackReference = 8 + (int)(15f * i);

    // Hydraulic colours follow instrument light only, unlike the RMI colours above, which also
    // respond to ambient light.
    hydRed = new Color(80 + (int)(175f * instr), 0, 0);
    hydGreen = new Color(0, 50 + (int)(140f * instr), 0);
    hydOrange = new Color(80 + (int)(175f * instr), 40 + (int)(90f * instr), 0);

    int j;
    // Grey levels rise with ambient light. For example, sensor 0.408 gives hydBlack 19 and hydGray
    // 30.
    j = (int)(sensor * 28) + 8;
    hydBlack = new Color(j, j, j);
    j = (int)(sensor * 32) + 17;
    hydGray = new Color(j, j, j);
    }

}
